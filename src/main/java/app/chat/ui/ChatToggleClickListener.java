/*
 * Closes whatever chat UI is open on the call screen: the chat list, the text entry panel with its
 * soft keyboard, and the wizard view. Each one is checked on its own, so a single tap can close
 * several. A scroll back to position 0 follows only when one of the two chat panels was closed, so
 * closing just the wizard does not scroll.
 */
package app.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.telnono.realtime.randomlivevideochat.R;

public final class ChatToggleClickListener implements View.OnClickListener {
    public final CallFragment callFragment;

    public ChatToggleClickListener(final CallFragment callFragment) {
        this.callFragment = callFragment;
    }

    @Override
    public final void onClick(View v) {
        // set when a chat panel was closed, so the chat list scrolls back
        Integer panelClosed = null;

        // Visibility is read from the view tree on every tap rather than kept in a field, so the
        // listener holds no state between clicks.
        if (callFragment.rootView.findViewById(R.id.chatting_list_container).getVisibility() == View.VISIBLE) {
            callFragment.rootView.findViewById(R.id.chatting_list_container).setVisibility(View.GONE);
            panelClosed = 1;
        }

        if (callFragment.rootView.findViewById(R.id.call_chat_text_container).getVisibility() == View.VISIBLE) {
            callFragment.rootView.findViewById(R.id.call_chat_text_container).setVisibility(View.GONE);
            // Hiding the container does not dismiss the soft keyboard, so it is closed explicitly
            // through the input method service.
            InputMethodManager imm = (InputMethodManager) callFragment.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((EditText)callFragment.rootView.findViewById(R.id.call_chat_edit_text)).getWindowToken(),0);
            panelClosed = 1;
        }

        // Closing the wizard re-enables swiping, and the parent fragment must be a CallPagerFragment
        // for the cast.
        if (callFragment.rootView.findViewById(R.id.include_wizard_view).getVisibility() == View.VISIBLE) {
            callFragment.rootView.findViewById(R.id.include_wizard_view).setVisibility(View.GONE);
            ((CallPagerFragment) callFragment.getParentFragment()).setSwipeEnabled(true);
        }

        if (panelClosed != null) {
            callFragment.scrollChatTo(0);
        }
    }

}
