/*
 * Handles the reply to a user lookup for an add-user dialog. The JSON body is parsed into a
 * UserInfo stored on the activity, and the outcome goes to the activity's handler as an empty
 * message code. The account status is checked first; for other statuses, the relation stored
 * locally for that call number chooses between 100 and 300. A request failure sends 101, as does
 * an exception while handling the reply.
 */
package app.call.listener;

import android.content.Context;
import android.os.Message;

import com.telnono.realtime.randomlivevideochat.DialogActivity.AddUserDialogActivity;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;

import cz.msebera.android.httpclient.Header;

import app.common.CallbackHandler;
import app.database.AppUtils;
import app.database.DatabaseHelper;

public class AddUserResponseHandler extends CallbackHandler {

    /**
     * The dialog whose userInfo field is written and whose handler receives every result code.
     */
    public final AddUserDialogActivity activity;

    public AddUserResponseHandler(AddUserDialogActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String responseJSON = new String(responseBody);
            // userInfo is set before any message is sent, so the handler can read it when a code
            // arrives. If parsing fails, it keeps its earlier value.
            this.activity.userInfo = AppUtils.fromJson(responseJSON, UserInfo.class);
            // SUSPEND sends 400, LEAVE sends 500 and CUTOUT sends 300. A null status or a reply
            // that does not parse throws, is caught, and sends 101, as not found.
            if (this.activity.userInfo.getUserStatus().equals("SUSPEND")) {
                this.activity.handler.sendEmptyMessage(400);
            } else if (this.activity.userInfo.getUserStatus().equals("LEAVE")) {
                this.activity.handler.sendEmptyMessage(500);
            } else if (this.activity.userInfo.getUserStatus().equals("CUTOUT")) {
                this.activity.handler.sendEmptyMessage(300);
            } else {
                // The relation lookup runs only for statuses other than the three above, using the
                // parsed user's call number.
                int relationStatus = DatabaseHelper.getInstance().getRelationStatus(this.activity.userInfo.getUserCallNumber());
                // Any of -25535, 5 or 3 gives 100. Any other stored value, e.g. 1, gives 300.
                if (relationStatus == -25535 || relationStatus == 5 || relationStatus == 3) {
                    this.activity.handler.sendEmptyMessage(100);
                } else {
                    this.activity.handler.sendEmptyMessage(300);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.handler.sendEmptyMessage(101);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        // The parent onFailure runs first. After that, any status code sends the same 101 as a
        // parse error.
        Message msg = new Message();
        msg.what = 101;
        this.activity.handler.sendMessage(msg);
    }
}
