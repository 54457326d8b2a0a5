/*
 * Stateless listener used as the cancel button of the exit-chat dialog; it calls
 * ChatListFragment.noOp through a shared INSTANCE.
 */
package app.chat.ui;

import android.content.DialogInterface;

public final class ExitChatDialogClickListener implements DialogInterface.OnClickListener {
	
	public static final ExitChatDialogClickListener INSTANCE = new ExitChatDialogClickListener();

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ChatListFragment.noOp();
	}

}
