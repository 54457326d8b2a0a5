/*
 * Sends the text typed in the call chat box; nothing happens when the fragment is busy or locked,
 * or has no remote user.
 */
package app.chat.ui;

import android.view.View;
import android.widget.EditText;

import app.network.api.ArgoApi;
import app.ui.AppConfig;

import com.telnono.realtime.randomlivevideochat.R;

public final class SendChatClickListener implements View.OnClickListener {
    public final CallFragment callFragment;

    public SendChatClickListener(final CallFragment callFragment) {
        this.callFragment = callFragment;
    }

    @Override
    public final void onClick(View v) {
        String message = ((EditText)callFragment.rootView.findViewById(R.id.call_chat_edit_text)).getText().toString();
        if (callFragment.isBusy || callFragment.isLocked) {
            return;
        }

        if(callFragment.remoteUser != null) {
            // When the language codes differ and translation is enabled, the raw text goes to the
            // translate API and TranslationResponseHandler takes over. Otherwise, non-blank text
            // is sent with an empty translation to both the session and the fragment.
            if (!AppConfig.currentUser.getLanguageCode().equals(callFragment.remoteUser.getLanguageCode()) && callFragment.translationEnabled) {
                ArgoApi.getInstance().translateText(message, callFragment.remoteUser.getLanguageCode(), new TranslationResponseHandler(callFragment, callFragment.getContext()));
            } else {
                if (!message.trim().equals("")) {
                    callFragment.callSession.sendChat(message, "");
                    callFragment.sendChatMessage(message, "");
                }
            }
        }
    }

}
