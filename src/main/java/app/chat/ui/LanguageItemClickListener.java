/*
 * Handles taps in the quick-message list during a call. The list is hidden on every tap, and if
 * the session lacks flag bit 1, a call is requested instead. Position 0 opens the free-text panel
 * with its keyboard. Any other position is looked up as a string resource and sent through both
 * callSession.sendChat and the fragment's sendChatMessage.
 */
package app.chat.ui;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import app.database.AppUtils;
import app.ui.AppConfig;
import app.webrtc.CallSession;

import com.telnono.realtime.randomlivevideochat.R;

import java.util.Locale;

public final class LanguageItemClickListener implements AdapterView.OnItemClickListener {
    public final CallFragment callFragment;

    public LanguageItemClickListener(final CallFragment callFragment) {
        this.callFragment = callFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        callFragment.rootView.findViewById(R.id.chatting_list_container).setVisibility(View.GONE);

        CallSession callSession = callFragment.callSession;
        if ((callSession.flags & 1) == 0) {
            callFragment.requestCall();
            return;
        }

        if (position == 0) {
            callFragment.rootView.findViewById(R.id.call_chat_text_container).setVisibility(View.VISIBLE);

            EditText editMessage = callFragment.rootView.findViewById(R.id.call_chat_edit_text);
            editMessage.requestFocus();
            InputMethodManager imm = (InputMethodManager) callFragment.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editMessage, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // -1 means no resource. It stays -1 when matchingAdapter is null or returns -1 for the
            // position, and then nothing is sent and no scroll happens.
            int resId = -1;
            if (callFragment.matchingAdapter != null) {
                resId = callFragment.matchingAdapter.getMessageResId(position);
            }

            if (resId != -1) {
                if (!callFragment.isBusy && !callFragment.isLocked) {
                    if(callFragment.remoteUser != null) {
                        String message = callFragment.getString(resId);
                        String translation = "";
                        // When the remote language code differs from my own language, the
                        // item text is sent along with a translation from the remote user's locale
                        // resources.
                        if (!AppConfig.currentUser.getLanguageCode().equals(callFragment.remoteUser.getLanguageCode())) {
                            // For example, a peer with code es gets the adapter's text for this
                            // position plus the same resource read from the es resources. When the
                            // codes match, message stays the resId string and translation stays
                            // empty.
                            message = callFragment.matchingAdapter.getItem(position);
                            translation = AppUtils.getLocalizedResources(callFragment.getContext(), new Locale(callFragment.remoteUser.getLanguageCode())).getString(resId);
                        }

                        if (!message.trim().equals("")) {
                            callFragment.callSession.sendChat(message, translation);
                            callFragment.sendChatMessage(message, translation);
                        }
                    }
                }

                // The scroll runs whenever a resource was found, even if sending was skipped
                // because the fragment was busy or locked, or had no remote user.
                callFragment.scrollChatTo(0);
            }
        }
    }

}
