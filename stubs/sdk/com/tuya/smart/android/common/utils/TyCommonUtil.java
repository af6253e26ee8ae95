// Stand-in for the camera vendor IoT SDK (com.tuya.smart), kept in memory.
package com.tuya.smart.android.common.utils;

import android.content.Context;

public class TyCommonUtil {
    public static String getLang(Context context) {
        return TuyaUtil.getLang(context);
    }
}
