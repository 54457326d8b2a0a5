/*
 * When run, reloads one user's entry in the management list by call number through
 * UserManageDialogActivity.reloadUser, so the reload can be posted to the activity's handler.
 */
package app.call.listener;

import com.telnono.realtime.randomlivevideochat.DialogActivity.UserManageDialogActivity;

public class UserListReloadTask implements Runnable {
	public final UserManageDialogActivity activity;
	public final String callNumber;

	public UserListReloadTask(UserManageDialogActivity activity, String callNumber) {
		this.activity = activity;
		this.callNumber = callNumber;
	}

	@Override
	public void run() {
		UserManageDialogActivity.reloadUser(activity, callNumber);
	}
}
