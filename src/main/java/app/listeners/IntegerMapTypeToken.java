/*
 * Gson type token whose subclass fixes the HashMap<String, Integer> type for deserialization; the
 * LoginActivity it holds is only stored.
 */
package app.listeners;

import com.google.gson.reflect.TypeToken;
import com.telnono.realtime.randomlivevideochat.Activity.LoginActivity;

import java.util.HashMap;

public class IntegerMapTypeToken extends TypeToken<HashMap<String, Integer>> {
	
	public final LoginActivity activity;
	
	public IntegerMapTypeToken(LoginActivity activity) {
		
		this.activity = activity;
	}
}
