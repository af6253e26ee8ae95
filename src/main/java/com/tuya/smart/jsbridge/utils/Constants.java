package com.tuya.smart.jsbridge.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * The domain whitelist: pages from these hosts (or their subdomains) get the bridge.
 */
public class Constants {
    private static final List<String> WHITE_LIST = new ArrayList<>();

    public static synchronized boolean containsWhiteList(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String domain : WHITE_LIST) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the cached list (a JSON array of domains); true when it holds any domain.
     */
    public static synchronized boolean updateWhiteList(Context context, String spName, String key) {
        String cached = new SharedPreferencesUtil(context, spName).getStringValue(key, "");
        WHITE_LIST.clear();
        if (!TextUtils.isEmpty(cached)) {
            WHITE_LIST.addAll(JSON.parseArray(cached, String.class));
        }
        return !WHITE_LIST.isEmpty();
    }
}
