/*
 * Touch listener that hides the soft keyboard for the chat content view's window on every touch.
 */
package app.call.listener;

import android.view.MotionEvent;
import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.ChatDialogActivity;

public class KeyboardDismissTouchListener implements View.OnTouchListener {
    public final ChatDialogActivity activity;

    public KeyboardDismissTouchListener(ChatDialogActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        activity.inputMethodManager.hideSoftInputFromWindow(activity.contentView.getWindowToken(), 0);
        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false;
    }
}
