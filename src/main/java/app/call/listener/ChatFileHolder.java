/*
 * Pairs a list index with the owning ChatActivityHolder for the delete-confirm dialog's listener
 * interface.
 */
package app.call.listener;

import app.dialog.DeleteConfirmDialog;

public class ChatFileHolder implements DeleteConfirmDialog.OnDeleteListener {
    public final ChatActivityHolder owner;
    public final int index;

    public ChatFileHolder(ChatActivityHolder owner, int index) {
        this.owner = owner;
        this.index = index;
    }

}
