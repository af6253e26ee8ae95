/*
 * Wraps one private preferences file for string reads and writes. Writes use apply, so they reach
 * memory at once and reach disk in the background.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private SharedPreferences mSp;

    public SharedPreferencesUtil(Context context, String name) {
        mSp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public void putStringValue(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }
}
