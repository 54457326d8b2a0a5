/*
 * Handles a translation reply during a direct call. Either outcome first calls
 * DirectCallActivity.onTranslationDone. On success it parses data.translations[0].translatedText
 * from the JSON body. If that text is not blank, it is shown in sttView and passed to
 * onSttTranslated.
 */
package app.call.listener;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

import app.common.CallbackHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class TranslationResponseHandler2 extends CallbackHandler {
	public final DirectCallActivity activity;

	public TranslationResponseHandler2 (DirectCallActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// The body is decoded with the platform default charset.
		String json = new String(responseBody);
		// An IllegalStateException from onTranslationDone is printed and does not stop the parsing
		// below.
		try {
			DirectCallActivity.onTranslationDone(activity);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		try {
			// Expects a body such as {"data":{"translations":[{"translatedText":"Hi"}]}}. A
			// missing key, an empty array or a malformed body is printed, and nothing is shown.
			JSONObject object = new JSONObject(json);
			JSONObject data = object.getJSONObject("data");
			JSONArray translations = data.getJSONArray("translations");
			JSONObject translation = translations.getJSONObject(0);
			String sttContent = translation.getString("translatedText");
			if (!sttContent.trim().equals("")) {
				// The same translated text is given as both arguments.
				activity.sttView.showText(sttContent, sttContent);
				activity.onSttTranslated(sttContent, sttContent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] error, Throwable t) {
		super.onFailure(statusCode, headers, error, t);
		try {
			DirectCallActivity.onTranslationDone(activity);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
}
