/*
 * Sends a private-chat notice from a dialog button. The parameter map must hold a UserInfo under
 * "userInfo"; a missing key gives null and the notice call throws. The click sends that peer a
 * notice, then hides the report and private-chat buttons and shows a local toast.
 */
package app.chat.ui;

import android.content.DialogInterface;
import android.view.View;

import app.connection.XmppService;
import app.database.AppUtils;
import app.ui.AppConfig;

import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.R;

import java.util.HashMap;
import java.util.Locale;

public final class AcceptPrivateChatListener implements DialogInterface.OnClickListener
{
	public final CallFragment fragment;
	public final HashMap params;
	public AcceptPrivateChatListener(CallFragment fragment, HashMap params)
	{
		this.fragment = fragment;
		this.params = params;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		UserInfo userInfo = (UserInfo)this.params.get("userInfo");
		// The notice text is localized with the peer's language code, not the device locale, and
		// the current user's name is filled into the format string.
		XmppService.getInstance().sendPrivateChatNotice(userInfo.getUserCallNumber(),
			String.format(AppUtils.getLocalizedResources(fragment.getContext(), new Locale(userInfo.getLanguageCode()))
				.getString(R.string.LN_RECV_ACCEPT_PRIVATE_CHAT), AppConfig.currentUser.getUserName()), 4);
		fragment.rootView.findViewById(R.id.report_btn).setVisibility(View.GONE);
		fragment.rootView.findViewById(R.id.btn_private_chat).setVisibility(View.GONE);
		AppUtils.showToast(fragment.getContext(), R.string.LN_START_PRIVATE_CHAT);
	}
}
