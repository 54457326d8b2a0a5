/*
 * Static helpers that join strings, start or extend a StringBuilder, and wrap one key and value in
 * a new HashMap or RequestParams. None of them keeps state.
 */
package app.util;

import com.loopj.android.http.RequestParams;

import java.util.HashMap;

/**
 * Small string, map and request-parameter builders shared by the handlers and screens.
 */
public class StringBuilders {

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder withSeparator(String text, String separator) {
        return new StringBuilder(text).append(separator);
    }

    public static String concat(String a, String b) {
        // Plain concatenation turns a null argument into the text "null", so concat(null, "x") is
        // "nullx".
        return a + b;
    }

    public static String joinPath(CharSequence a, String b, String c) {
        return a + b + c;
    }

    public static String buildJid(String a, String b, String c) {
        return a + b + c;
    }

    public static StringBuilder buildSelect(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static void appendJoin(StringBuilder builder, String a, String b, String c, String d) {
        // Appends to the builder given, so the caller's builder changes in place, and a null part
        // is appended as "null".
        builder.append(a).append(b).append(c).append(d);
    }

    public static String finishQuery(StringBuilder builder, String a, String b, String c, String d) {
        // The four parts are added to the caller's builder before its whole text is returned, so
        // the builder keeps them afterward.
        appendJoin(builder, a, b, c, d);
        return builder.toString();
    }

    public static HashMap<String, Object> createMap(String key, String value) {
        HashMap<String, Object> map = new HashMap<>();
        // A new map is made on each call, so callers may add to it without touching another
        // caller's map.
        map.put(key, value);
        return map;
    }

    public static RequestParams requestParams(String key, String value) {
        return new RequestParams(key, value);
    }
}
