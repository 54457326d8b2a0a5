/*
 * Sends a chat text after a translation request returns, attaching the translation when it differs
 * from the original.
 */
package app.call.listener;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.DialogActivity.ChatDialogActivity;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import app.common.CallbackHandler;

public class TranslationResponseHandler extends CallbackHandler {
    public final ChatDialogActivity activity;
    public final String originalText;

    public TranslationResponseHandler(ChatDialogActivity activity, Context context, String originalText) {
        super(context);
        this.activity = activity;
        this.originalText = originalText;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // Reads data.translations[0].translatedText; a missing key, an empty array or bad JSON
            // throws, is printed below, and no text is sent.
            String translated = new JSONObject(new String(responseBody)).getJSONObject("data").getJSONArray("translations").getJSONObject(0).getString("translatedText");
            // If the translation gives back the same text, as "ok" for "ok", only the original is
            // sent; "hi" translated to "hola" sends both parts.
            if (translated.equals(originalText)) {
                activity.sendText(activity.userCallNumber, originalText);
            } else {
                // Original and translated text joined by a separator character
                activity.sendText(activity.userCallNumber, originalText + "\u11a0" + translated);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
