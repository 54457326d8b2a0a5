/*
 * Copies the translate toggle's checked state into ChatDialogActivity.translateChecked on every
 * change, so the activity holds the current state in a field rather than reading the view.
 */
package app.call.listener;

import android.widget.CompoundButton;

import com.telnono.realtime.randomlivevideochat.DialogActivity.ChatDialogActivity;

public class ChatCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ChatDialogActivity activity;

    public ChatCheckedListener(ChatDialogActivity chatDialogActivity) {
        this.activity = chatDialogActivity;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.activity.translateChecked = isChecked;
    }
}
