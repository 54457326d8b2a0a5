/*
 * Sends the text typed during a direct call, either unchanged or after translation into the peer's
 * language.
 */
package app.call.listener;

import android.view.View;
import android.widget.EditText;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;
import com.telnono.realtime.randomlivevideochat.R;

import app.network.api.ArgoApi;
import app.ui.AppConfig;

public final class DirectCallSendListener implements View.OnClickListener {
	public final DirectCallActivity activity;

	public DirectCallSendListener(DirectCallActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		String text = ((EditText) activity.findViewById(R.id.call_chat_edit_text)).getText().toString();
		// Text goes out untranslated when both users have the same language code or translation is
		// off; blank text is then dropped without sending.
		if (AppConfig.currentUser.getLanguageCode().equals(activity.peerUserInfo.getLanguageCode()) || 
				!activity.translateEnabled) {
			if (!text.trim().equals("")) {
				activity.callSession.sendChat(text, "");
				activity.appendChatMessage(text, "");
			}
		}else{
			// On this path the chat is neither sent nor shown yet; that is left to
			// TranslationResponseHandler2, which gets the activity as both its owner and its
			// context.
			ArgoApi.getInstance().translateText(text, activity.peerUserInfo.getLanguageCode(), new TranslationResponseHandler2(activity, activity));
		}
	}
}
