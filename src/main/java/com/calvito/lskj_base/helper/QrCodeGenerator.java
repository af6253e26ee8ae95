/*
 * Renders text as a black-and-white QR code bitmap with an optional logo drawn in its centre.
 * encodeQrCode shrinks the logo through scaleLogo, encodes the text with ZXing's QRCodeWriter
 * using UTF-8, then fills an ARGB pixel array point by point, letting the logo's pixels replace
 * the code inside the centred logo box.
 */
package com.calvito.lskj_base.helper;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeGenerator {


    private static Bitmap scaleLogo(Bitmap logo, int width, int height) {
        if (logo == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // The scale fits the logo inside a fifth of the output width and height while keeping its
        // aspect ratio: for a 500x500 output and a 200x100 logo, scaleX is 0.5 and scaleY is 1.0,
        // so the minimum 0.5 gives a 100x50 logo.
        float scaleX = 1.0f * width / 5 / logo.getWidth();
        float scaleY = 1.0f * height / 5 / logo.getHeight();
        float scale = Math.min(scaleX, scaleY);
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(),
                matrix, true);
    }
    public static  Bitmap encodeQrCode(String textTocode, int w, int h, Bitmap logoBitmap) {
        try {
            Bitmap bitmap;
            int QR_WIDTH = w;
            int QR_HEIGHT = h;
            int startX = 0;
            int startY = 0;
                bitmap = scaleLogo(logoBitmap,w,h);
            if(bitmap!=null) {
                // Centres the logo; with the 100x50 logo on 500x500 this gives startX 200 and
                // startY 225.
                startX = (w - bitmap.getWidth()) / 2;
                startY = (h - bitmap.getHeight()) / 2;
            }

            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter().encode(textTocode,
                    BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    // A zero offset on either axis, meaning no logo or a logo as wide or as tall
                    // as the output, draws the code alone with no logo.
                    if(startX==0||startY==0){
                        if(matrix.get(x, y)){
                            pixels[y * QR_WIDTH + x] = 0xff000000;

                        }else{
                            pixels[y * QR_WIDTH + x] =  0xffffffff;

                        }
                    }else{
                        if (x >= startX && x < startX + bitmap.getWidth()
                                && y >= startY && y < startY + bitmap.getHeight()) {
                            int pixel = bitmap.getPixel(x - startX, y - startY);
                            // Only fully transparent pixels (ARGB value 0) show the code
                            // underneath; any other value, partly transparent ones included, is
                            // copied as is.
                            if (pixel == 0) {//跳过透明
                                if (matrix.get(x, y)) {
                                    pixel = 0xff000000;
                                } else {
                                    pixel = 0xffffffff;
                                }
                            }
                            pixels[y * QR_WIDTH + x] = pixel;
                        } else {
                            if (matrix.get(x, y)) {
                                pixels[y * QR_WIDTH + x] = 0xff000000;
                            } else {
                                pixels[y * QR_WIDTH + x] = 0xffffffff;
                            }
                        }
                    }


                }
            }
            bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH,
                    QR_HEIGHT);
            return bitmap;
        } catch (WriterException e) {
            // An encoding failure returns null instead of a bitmap, so callers have to handle a
            // null result.
            e.printStackTrace();
            return null;
        }
    }
}
