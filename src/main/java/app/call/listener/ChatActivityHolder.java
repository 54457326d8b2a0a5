/*
 * Holds the chat activity for ChatMessageAdapter's item-listener interface, and
 * ChatFileExpireNotifier and ChatFileHolder reach the activity through this holder.
 */
package app.call.listener;

import com.telnono.realtime.randomlivevideochat.DialogActivity.ChatDialogActivity;

import app.chat.adapter.ChatMessageAdapter;

public class ChatActivityHolder implements ChatMessageAdapter.ChatItemListener {
    public final ChatDialogActivity activity;

    public ChatActivityHolder(ChatDialogActivity activity) {
        this.activity = activity;
    }
}
