/*
 * Gson type token whose subclass fixes the HashMap<String, String> type for deserialization; the
 * LoginActivity it holds is only stored.
 */
package app.listeners;

import com.google.gson.reflect.TypeToken;
import com.telnono.realtime.randomlivevideochat.Activity.LoginActivity;

import java.util.HashMap;

public class StringMapTypeToken extends TypeToken<HashMap<String, String>> {
	
	public final LoginActivity activity;
	
	public StringMapTypeToken(LoginActivity activity) {
		this.activity = activity;
	}
}
