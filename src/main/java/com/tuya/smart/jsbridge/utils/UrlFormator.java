package com.tuya.smart.jsbridge.utils;

import android.net.Uri;
import android.text.TextUtils;

public class UrlFormator {
    /**
     * A URL without a scheme is taken as http.
     */
    public static String formatUrl(String url) {
        if (!TextUtils.isEmpty(url) && TextUtils.isEmpty(Uri.parse(url).getScheme())) {
            return "http://" + url;
        }
        return url;
    }
}
