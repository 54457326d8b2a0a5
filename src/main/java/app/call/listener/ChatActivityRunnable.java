/*
 * Runnable that passes the activity and one message string to the static
 * ChatDialogActivity.processMessage, so processing can be posted and run later.
 */
package app.call.listener;

import com.telnono.realtime.randomlivevideochat.DialogActivity.ChatDialogActivity;

public final class ChatActivityRunnable implements Runnable {
    public final ChatDialogActivity chatActivity;
    public final String message;

    public ChatActivityRunnable(ChatDialogActivity chatActivity, String message) {
        this.chatActivity = chatActivity;
        this.message = message;
    }

    public final void run() {
        ChatDialogActivity.processMessage(chatActivity, this.message);
    }
}
