// Stand-in for the lib_zxing QR-scanner library (not served by any registry): the scan screen decodes the camera frame with zxing core.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * The scan screen. There is no camera here: {@link #frame} is the picture in front of the lens
 * (a test or run puts one there). A readable code ends the screen with RESULT_SUCCESS and its text,
 * an unreadable picture with RESULT_FAILED; with nothing in view the screen waits until Back.
 */
public class CaptureActivity extends Activity {
    public static Bitmap frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (frame == null) {
            return;
        }
        Bundle bundle = new Bundle();
        try {
            int w = frame.getWidth(), h = frame.getHeight();
            int[] pixels = new int[w * h];
            frame.getPixels(pixels, 0, w, 0, 0, w, h);
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
            bundle.putString(CodeUtils.RESULT_STRING, new QRCodeReader().decode(image).getText());
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
        } catch (Exception e) {
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED);
        }
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }
}
