/*
 * Static singleton over one SharedPreferences file; init(Context) must run first, or getInstance
 * returns null. put chooses the typed editor call from the value's runtime class. The getters read
 * through getAll, so a value stored under another number type converts instead of throwing a
 * ClassCastException. The alias methods just forward.
 */
package cn.calvito.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * App settings over the shared "get_share" preferences file (the file SdkApplication also reads).
 * A missing String reads "unKown", a missing Boolean false, a missing number 0.
 */
public class PrefsHelper {
    public static final String UNKNOWN = "unKown";
    /**
     * Kept so that init() can rebuild the instance later without being given a context.
     */
    private static Context appContext;
    private static PrefsHelper instance;
    private final SharedPreferences preferences;

    private PrefsHelper(Context context) {
        preferences = context.getSharedPreferences("get_share", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Prefers the application context, so an Activity passed in is not held by a static field.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        instance = new PrefsHelper(appContext);
    }

    /** Re-opens the store over the context given to init(Context). */
    public static void init() {
        // Before init(Context) this does nothing and getInstance stays null.
        if (appContext != null) {
            instance = new PrefsHelper(appContext);
        }
    }

    public static PrefsHelper getInstance() {
        return instance;
    }

    public static PrefsHelper getPrefsHelper() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        // A null value removes the key, so getString then reads UNKNOWN and getInt reads 0.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            // Short and Byte widen to int and read back unchanged with getInt.
            editor.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            // A Double is narrowed to float, so 0.1 reads back as 0.1f, which differs slightly
            // from the double 0.1.
            editor.putFloat(key, ((Number) value).floatValue());
        } else if (value instanceof Set) {
            // The cast only checks that the value is a Set; its elements must already be Strings.
            editor.putStringSet(key, (Set<String>) value);
        } else {
            // Any other object is stored as its toString text and reads back only as a String.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public void putValue(String key, Object value) {
        put(key, value);
    }

    /** type is the simple class name of the wanted value: "Boolean", "String", "Integer", "Long", "Float". */
    public Object get(String key, String type) {
        if ("Boolean".equals(type)) {
            return getBoolean(key);
        } else if ("Integer".equals(type)) {
            return getInt(key);
        } else if ("Long".equals(type)) {
            return getLong(key);
        } else if ("Float".equals(type)) {
            // There is no float getter, so Float reads the raw value; a number of any stored type
            // converts and anything else gives 0f.
            Object value = preferences.getAll().get(key);
            return value instanceof Number ? ((Number) value).floatValue() : 0f;
        }
        // Any other type name, such as "String" or a misspelt one, falls through to getString.
        return getString(key);
    }

    public Object getValue(String key, String type) {
        return get(key, type);
    }

    public String getString(String key) {
        Object value = preferences.getAll().get(key);
        // A value of another type comes back as its text; a stored int 5 reads "5".
        return value == null ? UNKNOWN : value.toString();
    }

    public boolean getBoolean(String key) {
        Object value = preferences.getAll().get(key);
        // Anything but a stored Boolean, even the string "true", reads false.
        return value instanceof Boolean && (Boolean) value;
    }

    public int getInt(String key) {
        Object value = preferences.getAll().get(key);
        // A stored String such as "5" reads 0, and a stored long outside int range is truncated by
        // intValue.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String key) {
        Object value = preferences.getAll().get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public boolean hasKey(String key) {
        return contains(key);
    }

    public boolean isSet(String key) {
        return contains(key);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
