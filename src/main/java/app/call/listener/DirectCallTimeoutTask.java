package app.call.listener;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;
import com.telnono.realtime.randomlivevideochat.R;

import app.database.AppUtils;

import java.util.Locale;
import java.util.TimerTask;

public class DirectCallTimeoutTask extends TimerTask {
	public final DirectCallActivity activity;

	public DirectCallTimeoutTask(DirectCallActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// answered is checked on the timer thread, and again on the UI thread. Only an unanswered
		// call shows the cancel text and sends 1001.
		if (!activity.answered) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (activity.answered) {
						return;
					}
					// The text is taken from resources for activity.languageCode, not the device
					// locale.
					activity.addMessage(2, DirectCallActivity.targetUser, AppUtils.getLocalizedResources(activity, new Locale(activity.languageCode)).getString(R.string.LN_FRIEND_DIRECTCALL_CANCEL));
					activity.handler.sendEmptyMessage(1001);
				}
			});
		}
	}
}
