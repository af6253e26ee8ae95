// Stand-in for the lib_zxing QR-scanner library (not served by any registry): result keys and QR image making.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;

import com.calvito.lskj_base.helper.QrCodeGenerator;

public class CodeUtils {
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;

    public static Bitmap createImage(String text, int w, int h, Bitmap logo) {
        return QrCodeGenerator.encodeQrCode(text, w, h, logo);
    }
}
