/*
 * Stand-in for the translation service (Google Cloud Translation v2 in its answer's shape), which
 * cannot be reached here and cannot be computed: the text comes back as it was sent.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

class Translation {
    static ApiServer.Response translate(Gson gson, String text, String target) {
        if (text == null || target == null) {
            return new ApiServer.Response(400, "{}".getBytes(StandardCharsets.UTF_8), null);
        }
        JsonObject translation = new JsonObject();
        // The target is ignored here, while the real service translates into it.
        translation.addProperty("translatedText", text);
        JsonArray translations = new JsonArray();
        translations.add(translation);
        JsonObject data = new JsonObject();
        data.add("translations", translations);
        JsonObject json = new JsonObject();
        json.add("data", data);
        return new ApiServer.Response(200, gson.toJson(json).getBytes(StandardCharsets.UTF_8), null);
    }
}
