/*
 * Hides the soft keyboard tied to the chat input whenever the view this listener is attached to is
 * touched.
 */
package app.call.listener;

import android.view.MotionEvent;
import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.ChatDialogActivity;

public class ChatTouchListener implements View.OnTouchListener {
    public final ChatDialogActivity activity;

    public ChatTouchListener(ChatDialogActivity activity){
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.chatEditText.getWindowToken(), 0);
        // Returning false leaves the touch unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
