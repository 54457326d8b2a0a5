/*
 * Handles a token response for GcmIntentService: it reads access_token from the JSON body into
 * AppConfig.sessionKey, then posts message 101, carrying service.sender, to service.handler.
 */
package app.network.callback;

import android.content.Context;
import android.os.Message;

import com.telnono.realtime.randomlivevideochat.Service.GcmIntentService;

import cz.msebera.android.httpclient.Header;

import app.common.CallbackHandler;
import app.ui.AppConfig;

import org.json.JSONObject;

public class AccessTokenHandler extends CallbackHandler {

    public final GcmIntentService service;

    public AccessTokenHandler(GcmIntentService service, Context context) {
        super(context);

        this.service = service;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A null body leaves the session key unchanged and posts nothing.
        if (responseBody == null)
            return;

        try {

            JSONObject jsonObject = new JSONObject(new String(responseBody));
            // A missing key makes getString throw, so the catch below skips the message and only
            // prints the trace.
            String accessToken = jsonObject.getString("access_token");
            if (accessToken != null)
                AppConfig.sessionKey = accessToken;

            Message msg = new Message();
            msg.what = 101;
            msg.obj = service.sender;
            service.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
