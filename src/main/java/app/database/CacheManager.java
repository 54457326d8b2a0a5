package app.database;

import app.common.CashKey;

import java.util.HashMap;

/**
 * Values kept in memory while the app runs, by CashKey (and a few by preference key).
 */
public class CacheManager {

    /**
     * The single instance is built when the class loads.
     */
    private static final CacheManager INSTANCE = new CacheManager();
    /**
     * Keys are CashKey values or, through putLong, Strings. The HashMap is not synchronized.
     */
    private final HashMap<Object, Object> values = new HashMap<>();

    private CacheManager() {
        // The report handlers add to this map without looking for it first.
        values.put(CashKey.CASH_KEY_REPORT_USER_LIST, new HashMap<String, String>());
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public Object get(CashKey key) {
        return values.get(key);
    }

    public void put(CashKey key, Object value) {
        values.put(key, value);
    }

    /** The stored text, or "" when there is none. */
    public String getString(CashKey key) {
        Object value = values.get(key);
        return value == null ? "" : value.toString();
    }

    public void putString(CashKey key, String value) {
        values.put(key, value);
    }

    public void putValue(CashKey key, boolean value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }
}
