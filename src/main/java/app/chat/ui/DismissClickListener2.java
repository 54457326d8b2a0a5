/*
 * Dialog button listener that just calls CallFragment.dismissDialog; it holds no state, so one
 * shared INSTANCE can serve every dialog.
 */
package app.chat.ui;

import android.content.DialogInterface;

public final class DismissClickListener2 implements DialogInterface.OnClickListener {
	
	public static final DismissClickListener2 INSTANCE = new DismissClickListener2();

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CallFragment.dismissDialog();
	}

}
