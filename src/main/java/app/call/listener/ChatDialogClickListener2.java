/*
 * Adapts a view click to the static ChatDialogActivity.onAcceptClick. The activity is captured
 * once at construction, and the clicked view itself is not used.
 */
package app.call.listener;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.ChatDialogActivity;

/**
 * Click handler that calls ChatDialogActivity.onAcceptClick with the bound activity.
 */
public class ChatDialogClickListener2 implements View.OnClickListener {
    public final ChatDialogActivity activity;

    public ChatDialogClickListener2(ChatDialogActivity chatActivity) {
        activity = chatActivity;
    }

    public void onClick(View view) {
        ChatDialogActivity.onAcceptClick(activity);
    }
}
