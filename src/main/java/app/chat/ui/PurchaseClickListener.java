/*
 * Click listener that opens the purchase screen from the main page.
 */
package app.chat.ui;

import android.content.Intent;
import android.view.View;

import com.telnono.realtime.randomlivevideochat.Activity.PurchaseActivity;

public final class PurchaseClickListener implements View.OnClickListener {
    public final MainFragment fragment;

    public PurchaseClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent i = new Intent(fragment.getContext(), PurchaseActivity.class);
        // FLAG_ACTIVITY_NO_USER_ACTION keeps the current activity from getting onUserLeaveHint for
        // this launch.
        i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // Started from the activity, so result code 2030 goes to the activity's onActivityResult.
        fragment.getActivity().startActivityForResult(i, 2030);
    }
}
