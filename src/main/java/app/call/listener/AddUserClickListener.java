package app.call.listener;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.AddUserDialogActivity;

public final class AddUserClickListener implements View.OnClickListener {
	public final AddUserDialogActivity activity;

	public AddUserClickListener(AddUserDialogActivity activity) {
		this.activity = activity;
	}

	/**
	 * Every click goes to onClearClick; the clicked view is ignored.
	 */
	public final void onClick(View view) {
		this.activity.onClearClick();
	}
}
