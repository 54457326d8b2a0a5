/*
 * Dialog listener bound to one list position; any click removes the chat room at that position
 * through ChatListFragment, so the list must not have shifted since the dialog was built.
 */
package app.chat.ui;

import android.content.DialogInterface;

public final class RemoveChatRoomClickListener implements DialogInterface.OnClickListener
{
	public final ChatListFragment owner;
	public final int position;
	public RemoveChatRoomClickListener(ChatListFragment owner, int position)
	{
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		owner.removeChatRoom(position);
	}
}
