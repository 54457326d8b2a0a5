/*
 * Dialog button handler that notifies the peer given in params. It loads a notice string from
 * resources for the peer's language, fills it with the current user's name, and sends it to the
 * peer's call number through XmppService with message type 5.
 */
package app.chat.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import app.connection.XmppService;
import app.database.AppUtils;
import app.ui.AppConfig;

import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.R;

import java.util.HashMap;
import java.util.Locale;

public final class RejectPrivateChatListener implements DialogInterface.OnClickListener {

    public final CallFragment fragment;
    public final HashMap params;

    public RejectPrivateChatListener(CallFragment fragment, HashMap params) {
        this.fragment = fragment;
        this.params = params;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // params must hold a UserInfo under "userInfo"; if it is missing, the language lookup
        // below fails.
        UserInfo userInfo = (UserInfo) params.get("userInfo");
        Context context = fragment.getContext();
        // The locale is built from the language code alone, with no country part.
        Locale locale = new Locale(userInfo.getLanguageCode());
        // Message is written in the receiver's language
        Resources resources = AppUtils.getLocalizedResources(context, locale);
        String receiverMessage = resources.getString(R.string.LN_RECV_REJECT_PRIVATE_CHAT);
        String message = String.format(receiverMessage, AppConfig.currentUser.getUserName());

        String receiverId = userInfo.getUserCallNumber();
        int messageType = 5;

        XmppService.getInstance().sendPrivateChatNotice(receiverId, message, messageType);
    }
}
