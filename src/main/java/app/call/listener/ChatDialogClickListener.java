/*
 * Forwards taps on the chat dialog's send control to the static ChatDialogActivity.onSendClick,
 * which does the work for the given activity.
 */
package app.call.listener;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.ChatDialogActivity;

public class ChatDialogClickListener implements View.OnClickListener{
    public final ChatDialogActivity activity;

    public ChatDialogClickListener(ChatDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChatDialogActivity.onSendClick(this.activity);
    }
}
