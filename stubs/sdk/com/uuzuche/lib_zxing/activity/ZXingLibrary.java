// Stand-in for the lib_zxing QR-scanner library (not served by any registry): its display set-up has nothing to prepare here.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    public static void initDisplayOpinion(Context context) {
    }
}
