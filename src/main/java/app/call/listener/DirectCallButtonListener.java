/*
 * Click listener that passes its DirectCallActivity and the clicked view to the static
 * DirectCallActivity.togglePhraseList, so the handling itself stays in the activity.
 */
package app.call.listener;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

public final class DirectCallButtonListener implements View.OnClickListener {
	public final DirectCallActivity activity;

	public DirectCallButtonListener(DirectCallActivity owner) {
		this.activity = owner;
	}

	public final void onClick(View view) {
		DirectCallActivity.togglePhraseList(this.activity, view);
	}
}
