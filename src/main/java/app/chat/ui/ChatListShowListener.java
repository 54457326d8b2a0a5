/*
 * Reveals the chat list container on the call screen, then scrolls the chat by the container's
 * measured height.
 */
package app.chat.ui;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.R;

public final class ChatListShowListener implements View.OnClickListener {
    public final CallFragment callFragment;

    public ChatListShowListener(final CallFragment callFragment) {
        this.callFragment = callFragment;
    }

    @Override
    public final void onClick(View v) {
        callFragment.rootView.findViewById(R.id.chatting_list_container).setVisibility(View.VISIBLE);
        // getMeasuredHeight returns the size from the last measure pass, because setVisibility
        // does not re-measure the view immediately.
        callFragment.scrollChatTo(callFragment.rootView.findViewById(R.id.chatting_list_container).getMeasuredHeight());
    }

}
