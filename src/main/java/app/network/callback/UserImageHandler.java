/*
 * Handles a profile image download for one user. On success it stores the bytes under cacheKey
 * unless a row already exists, then passes the user and the bytes to GcmIntentService.notifyUser.
 * On failure it notifies with null in place of the bytes.
 */
package app.network.callback;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.Service.GcmIntentService;

import cz.msebera.android.httpclient.Header;

import app.common.CallbackHandler;
import app.database.DatabaseHelper;

/**
 * This callback handles requests and responses regarding profile images of registered users of
 * application
 */
public class UserImageHandler extends CallbackHandler {

    public final GcmIntentService service;
    public final String cacheKey;
    public final UserInfo userInfo;

    public UserImageHandler(GcmIntentService service, Context context, String cacheKey, UserInfo userInfo) {
        super(context);

        this.service = service;
        this.cacheKey = cacheKey;
        this.userInfo = userInfo;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);

        // The base failure handling runs first; the user is still notified, only without an image.
        GcmIntentService.notifyUser(service, userInfo, null);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A null body neither stores anything nor notifies the user, unlike the failure path.
        if (responseBody != null) {

            // Inserts profile image to database if not already exists
            if (DatabaseHelper.getInstance().hasRow("UserImgTable", cacheKey) == -25535)
                DatabaseHelper.getInstance().insertProfileImage(cacheKey, responseBody);

            GcmIntentService.notifyUser(service, userInfo, responseBody);
        }
    }
}
