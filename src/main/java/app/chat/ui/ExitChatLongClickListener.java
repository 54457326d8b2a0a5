/*
 * Long-pressing a chat list item opens a non-cancelable confirmation dialog; confirming hands the
 * pressed position to RemoveChatRoomClickListener, while cancelling goes to the shared
 * ExitChatDialogClickListener.
 */
package app.chat.ui;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog.Builder;

import com.telnono.realtime.randomlivevideochat.R;

public final class ExitChatLongClickListener implements AdapterView.OnItemLongClickListener {

	public final ChatListFragment owner;

	public ExitChatLongClickListener(ChatListFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
		final Builder dialogBuilder = new Builder(owner.getActivity());

		String exitMessage = this.owner.getString(R.string.LN_CHAT_EXIT_MSG);
		dialogBuilder.setMessage(exitMessage);
		// Back presses and outside taps cannot close the dialog, so the user has to pick one of
		// the two buttons.
		dialogBuilder.setCancelable(false);

		String confirm = this.owner.getString(R.string.LN_CONFIRM);
		// The position is captured when the dialog is built, not when confirm is pressed.
		dialogBuilder.setPositiveButton(confirm, new RemoveChatRoomClickListener(this.owner, position));

		final String cancel = this.owner.getString(R.string.LN_CANCEL);
		dialogBuilder.setNegativeButton(cancel, ExitChatDialogClickListener.INSTANCE);

		dialogBuilder.create().show();
		// Returning true marks the long press as consumed.
		return true;
	}

}
