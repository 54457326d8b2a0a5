/*
 * Fills in the preview of a chat message being sent: the upper text always, the lower text only
 * when present. It then shows the whole send container and empties the chat input, so the typed
 * text moves from the edit box into the preview.
 */
package app.chat.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnono.realtime.randomlivevideochat.R;

public final class ChatSendPreviewUpdater implements Runnable {

    public final CallFragment fragment;
    public final String upText;
    public final String downText;

    public ChatSendPreviewUpdater(CallFragment fragment, String upText, String downText) {
        this.fragment = fragment;
        this.upText = upText;
        this.downText = downText;
    }

    @Override
    public final void run() {
        ((TextView) fragment.rootView.findViewById(R.id.call_send_chata_up)).setText(upText);
        // A null or empty lower text hides the second line.
        if (downText == null || downText.equals("")) {
            fragment.rootView.findViewById(R.id.call_send_chat_down).setVisibility(View.GONE);
        } else {
            fragment.rootView.findViewById(R.id.call_send_chat_down).setVisibility(View.VISIBLE);
            ((TextView) fragment.rootView.findViewById(R.id.call_send_chat_down)).setText(downText);
        }
        // The container is made visible only after both lines are set.
        fragment.rootView.findViewById(R.id.call_send_chat_container).setVisibility(View.VISIBLE);
        ((EditText) fragment.rootView.findViewById(R.id.call_chat_edit_text)).setText("");
    }
}
