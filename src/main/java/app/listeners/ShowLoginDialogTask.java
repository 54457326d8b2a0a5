/*
 * Runnable that shows the activity's loading dialog only when the dialog exists, is not already
 * showing and the activity is not finishing, so repeated posts show it once.
 */
package app.listeners;

import com.telnono.realtime.randomlivevideochat.Activity.LoginActivity;

public class ShowLoginDialogTask implements Runnable {
	
	public final LoginActivity activity;
	
	public ShowLoginDialogTask(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (null != this.activity.loadingDialog
				&& !this.activity.loadingDialog.isShowing()
				&& !this.activity.isFinishing()) {
			this.activity.loadingDialog.show();
		}
	}
}
