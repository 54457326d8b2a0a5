/*
 * Runnable that shows received chat text on the call screen across two text lines and then reveals
 * their container. It changes views, so it must run on the main thread.
 */
package app.chat.ui;

import android.view.View;
import android.widget.TextView;

import com.telnono.realtime.randomlivevideochat.R;

public final class UpdateCallRecvChatTask implements Runnable {

    public final CallFragment fragment;
    public final String upText;
    public final String downText;

    public UpdateCallRecvChatTask(CallFragment fragment, String upText, String downText) {
        this.fragment = fragment;
        this.upText = upText;
        this.downText = downText;
    }

    public final void run() {
        // Null and empty upText are handled the same way: downText moves to the top line and the
        // lower line is hidden. Example: upText "" with downText "hi" shows "hi" alone.
        boolean hasUpText = upText != null;
        if (hasUpText) {
            hasUpText = !upText.equals("");
        }

        if (hasUpText) {
            fragment.rootView.findViewById(R.id.call_recv_chat_down).setVisibility(View.VISIBLE);

            ((TextView) fragment.rootView.findViewById(R.id.call_recv_chat_up)).setText(upText);
            ((TextView) fragment.rootView.findViewById(R.id.call_recv_chat_down)).setText(downText);
        } else {
            ((TextView) fragment.rootView.findViewById(R.id.call_recv_chat_up)).setText(downText);
            fragment.rootView.findViewById(R.id.call_recv_chat_down).setVisibility(View.GONE);
        }

        fragment.rootView.findViewById(R.id.call_recv_chat_container).setVisibility(View.VISIBLE);
    }
}
