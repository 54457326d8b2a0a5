/*
 * Runnable that shows the expired-chat-file toast over the chat activity, which it reaches through
 * its ChatActivityHolder.
 */
package app.call.listener;

import com.telnono.realtime.randomlivevideochat.R;

import app.database.AppUtils;

public class ChatFileExpireNotifier implements Runnable {
    public final ChatActivityHolder holder;

    public ChatFileExpireNotifier(ChatActivityHolder holder) {
        this.holder = holder;
    }

    public void run() {
        AppUtils.showToast(holder.activity, R.string.LN_CHAT_EXPIRE_FILE);
    }
}
