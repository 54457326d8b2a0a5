/*
 * Binds a click on the chat dialog's ignore control to the activity's static handler; the listener
 * keeps only the activity reference and does no work of its own.
 */
package app.call.listener;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.ChatDialogActivity;

/**
 * Routes taps to ChatDialogActivity.onIgnoreClick, passing the owning activity.
 */
public class ChatDialogTapListener implements View.OnClickListener {
    public final ChatDialogActivity activity;

    public ChatDialogTapListener(ChatDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChatDialogActivity.onIgnoreClick(this.activity);
    }
}
