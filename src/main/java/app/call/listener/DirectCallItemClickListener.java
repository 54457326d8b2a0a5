/*
 * Passes the tapped row position to the static DirectCallActivity.onPhraseClick. The clicked view
 * and row id are not used, so the position alone identifies the item.
 */
package app.call.listener;

import android.view.View;
import android.widget.AdapterView;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

public final class DirectCallItemClickListener implements AdapterView.OnItemClickListener{
    public final DirectCallActivity activity;

    public DirectCallItemClickListener(DirectCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        DirectCallActivity.onPhraseClick(this.activity, position);
    }
}
