/*
 * Closes the user management dialog activity when the view this listener is attached to is
 * clicked.
 */
package app.call.listener;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.UserManageDialogActivity;

public class CloseActivityClick implements View.OnClickListener {
	public final UserManageDialogActivity activity;

	// 생성자를 통해 액티비티를 전달받습니다.
	public CloseActivityClick(UserManageDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The clicked view is ignored, so one instance can serve several close buttons.
		activity.finish();
	}
}
