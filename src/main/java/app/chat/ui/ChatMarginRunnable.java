/*
 * Shows the chat text container of a call fragment and sets its bottom margin to the given value.
 * The container's layout params are cast to RelativeLayout params, so the container must sit in a
 * RelativeLayout. setLayoutParams is called again so the changed margin takes effect.
 */
package app.chat.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telnono.realtime.randomlivevideochat.R;

public final class ChatMarginRunnable implements Runnable {

    public final CallFragment fragment;
    public final int marginBottom;

    public ChatMarginRunnable(CallFragment fragment, int marginBottom) {
        this.fragment = fragment;
        this.marginBottom = marginBottom;
    }

    @Override
    public final void run() {
        fragment.rootView.findViewById(R.id.call_chat_text_container).setVisibility(View.VISIBLE);
        LinearLayout layout = fragment.rootView.findViewById(R.id.call_chat_text_container);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.bottomMargin = marginBottom;
        layout.setLayoutParams(layoutParams);
    }
}
