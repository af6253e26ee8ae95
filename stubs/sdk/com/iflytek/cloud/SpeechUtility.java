// Stand-in for the iFlytek speech SDK's set-up (a cloud speech service): keeps the app's parameters.
package com.iflytek.cloud;

import android.content.Context;

/**
 * Keeps only the params string, ignoring the context and starting no service, unlike the SDK's
 * set-up.
 */
public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }

    public String getParameter(String key) {
        for (String pair : params.split(",")) {
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1);
            }
        }
        return null;
    }
}
