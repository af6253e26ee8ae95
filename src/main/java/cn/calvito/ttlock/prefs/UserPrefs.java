package cn.calvito.ttlock.prefs;

import android.content.Context;

/**
 * The lock cloud's sign-in: access token and user id, kept in the app's prefs.
 */
public class UserPrefs {
    public static final String tokenKey = "tt_access_token";
    public static final String userIdKey = "tt_uid";
    public static final String KEY_UID = userIdKey;

    public static String getString(Context context, String key) {
        return context.getSharedPreferences("get_share", Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("get_share", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
