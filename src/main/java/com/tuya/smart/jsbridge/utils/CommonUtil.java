/*
 * Checks a URL with the platform URLUtil validity rules before it is used.
 */
package com.tuya.smart.jsbridge.utils;

import android.webkit.URLUtil;

public class CommonUtil {
    public static boolean checkUrl(String url) {
        return URLUtil.isValidUrl(url);
    }
}
