/*
 * Turns a fetched user profile into local records. The JSON body becomes a UserInfo, which is
 * stored as a user and wrapped in a FriendItem that is stored too. A profile image request is then
 * started for the same user through GcmIntentService.
 */
package app.network.callback;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.Model.FriendItem;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.Service.GcmIntentService;

import cz.msebera.android.httpclient.Header;

import app.common.CallbackHandler;
import app.database.AppUtils;
import app.database.DatabaseHelper;

/**
 * This callback handles user information requests and responses regarding added friends on
 * application.
 */
public class FriendInfoHandler extends CallbackHandler {

    public final GcmIntentService service;

    public FriendInfoHandler(GcmIntentService service, Context context) {
        super(context);

        this.service = service;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String result = new String(responseBody);
        try {

            UserInfo userInfo = AppUtils.fromJson(result, UserInfo.class);

            // The new friend starts with status code "NONE" and relation status 3, and takes its
            // call number and modification date from the parsed profile.
            FriendItem friendItem = new FriendItem();
            friendItem.setFriendStatusCode("NONE");
            friendItem.setFriendUserCallNumber(userInfo.getUserCallNumber());
            friendItem.setFriendUser(userInfo);
            friendItem.setRelationStatus(3);
            friendItem.setModDateGMT(userInfo.getModDateGMT());
            // Any exception from parsing or from either insert lands in the catch, which skips the
            // image request.
            DatabaseHelper.getInstance().insertUser(userInfo);
            DatabaseHelper.getInstance().insertFriend(friendItem);

            GcmIntentService.requestProfileImage(service, userInfo.getUserCallNumber(), userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
