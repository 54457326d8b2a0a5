/*
 * Gson type token that captures HashMap<String, Integer>, so a JSON map can be deserialized with
 * its full generic type.
 */
package app.chat.ui;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class ChatHistoryTypeToken extends TypeToken<HashMap<String, Integer>> {
    public ChatHistoryTypeToken(final ChatListFragment listFragment) {
        super();
    }
}
