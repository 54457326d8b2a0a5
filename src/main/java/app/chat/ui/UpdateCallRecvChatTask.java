package app.chat.ui;

import android.view.View;
import android.widget.TextView;

import com.telnono.realtime.randomlivevideochat.R;

/**
 * Shows text received during a call, in one line or two.
 */
public final class UpdateCallRecvChatTask implements Runnable {

    public final CallFragment fragment;
    public final String upText;
    public final String downText;

    public UpdateCallRecvChatTask(CallFragment paramCallFragment, String paramString1, String paramString2) {
        fragment = paramCallFragment;
        upText = paramString1;
        downText = paramString2;
    }

    public final void run() {
        // A null or empty upText counts as absent.
        boolean hasUpText = upText != null;
        if (hasUpText) {
            hasUpText = !upText.equals("");
        }

        // With upText present, it goes in the upper view and downText goes in the lower one.
        if (hasUpText) {
            fragment.rootView.findViewById(R.id.call_recv_chat_down).setVisibility(View.VISIBLE);

            String message = upText;
            TextView txtMsg = (TextView) fragment.rootView.findViewById(R.id.call_recv_chat_up);
            txtMsg.setText(message);

            message = downText;
            txtMsg = (TextView) fragment.rootView.findViewById(R.id.call_recv_chat_down);
            txtMsg.setText(message);
        } else {
            String message = downText;
            TextView txtMsg = (TextView) fragment.rootView.findViewById(R.id.call_recv_chat_up);
            txtMsg.setText(message);
            fragment.rootView.findViewById(R.id.call_recv_chat_down).setVisibility(View.GONE);
        }

        // 0 is View.VISIBLE.
        fragment.rootView.findViewById(R.id.call_recv_chat_container).setVisibility(0);
    }
}
