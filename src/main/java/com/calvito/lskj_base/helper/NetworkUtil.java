/*
 * Classifies the active network as an int: 0 for none or unknown, 1 for Wi-Fi, 2 for mobile, and 3
 * for mobile whose extra info equals "cmnet" in any letter case; isWifi tests for 1.
 */
package com.calvito.lskj_base.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class NetworkUtil {
    public static int getNetworkType(Context ctx) {
        ConnectivityManager connMgr = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return 0;
        }
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return 0;
        }
        int nType = networkInfo.getType();
        // wifi
        if (nType == ConnectivityManager.TYPE_WIFI) {
            return 1;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkInfo.getExtraInfo();
            // A mobile network with null or empty extra info returns 0, the same value as no
            // network.
            if (TextUtils.isEmpty(extraInfo)) {
                return 0;
            }
            extraInfo = extraInfo.toLowerCase();
            if (extraInfo.equals("cmnet")) { // CMNET
                return 3;
            }
            return 2;
        }
        return 0;
    }

    public static boolean isWifi(Context context) {
        int type = getNetworkType(context);
        if (type == 1) {
            return true;
        } else {
            return false;
        }
    }
}
