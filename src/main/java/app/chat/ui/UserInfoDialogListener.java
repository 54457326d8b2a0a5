/*
 * Dialog listener that shows the user stored under "userInfo" in the given map on the call screen.
 */
package app.chat.ui;

import android.content.DialogInterface;

import com.telnono.realtime.randomlivevideochat.Model.UserInfo;

import java.util.HashMap;

public final class UserInfoDialogListener implements DialogInterface.OnClickListener {

    public final CallFragment chatFragment;
    public final HashMap userData;

    public UserInfoDialogListener(CallFragment chatf, HashMap data) {
        this.chatFragment = chatf;
        this.userData = data;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A missing key passes null; a value of another type throws ClassCastException.
        chatFragment.showUserInfo((UserInfo) userData.get("userInfo"));
    }
}
