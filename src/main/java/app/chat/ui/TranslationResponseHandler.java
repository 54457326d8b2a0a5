/*
 * Handles a translation reply for CallFragment: either outcome first dismisses the owner's
 * progress indicator, and on success the body is parsed as JSON and the first translation's text,
 * if not blank, goes to the translation panel and the chat view.
 */
package app.chat.ui;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.CallbackHandler;

public class TranslationResponseHandler extends CallbackHandler {

	public final CallFragment owner;

	public TranslationResponseHandler(final CallFragment owner, final Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody,
						  final Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
		try {
			// An IllegalStateException from dismissing is printed and swallowed so the rest of the
			// callback still runs.
			CallFragment.dismissProgress(this.owner);
		} catch (final IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
		// The body is decoded with the platform default charset.
		final String response = new String(responseBody);
		try {
			CallFragment.dismissProgress(this.owner);
		} catch (final IllegalStateException e) {
			e.printStackTrace();
		}

		try {
			// Expected shape is {"data":{"translations":[{"translatedText":...}]}}; only the first
			// array element is read.
			final JSONObject jsonResponse = new JSONObject(response);
			final JSONObject dataObject = jsonResponse.getJSONObject("data");
			final JSONArray transArray = dataObject.getJSONArray("translations");
			final String translatedText = transArray.getJSONObject(0).getString("translatedText");
			// Whitespace-only results are skipped; a missing key or malformed JSON throws into the
			// catch below and nothing is shown.
			if (!translatedText.trim().equals("")) {
				this.owner.translationPanel.showTranslation(translatedText, translatedText);
				this.owner.updateChatTranslation(translatedText, translatedText);
			}
		} catch (final Exception exception) {
			exception.printStackTrace();
		}

	}

}
