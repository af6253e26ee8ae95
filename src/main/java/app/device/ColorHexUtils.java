/*
 * Converts integers to fixed-width hex strings; toColorTempHex turns a colour temperature in
 * kelvins into two two-digit channel values.
 */
package app.device;

public class ColorHexUtils {

    public static String toColorTempHex(int kelvins) {
        float red, blue;
        // Below 4700 K blue stays at 128 and red rises from 0 at 3000 K; from 4700 K red stays at
        // 128 and blue falls to 0 at 6400 K. Example: 3850 K gives red (850*128/1700)=64 and blue
        // 128, so the result is "4080".
        if (kelvins < 4700) {
            red = (kelvins - 3000) * 128f / 1700;
            blue = 128;
        } else {
            red = 128;
            blue = (6400 - kelvins) * 128f / 1700;
        }
        return DeviceUtils.toHexPadded(Math.round(red)) + DeviceUtils.toHexPadded(Math.round(blue));
    }

    public static String toHex4(int value) {
        String hex = Integer.toHexString(value);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < 4 - hex.length(); i++) {
            stringBuffer.append("0");
        }
        return stringBuffer.append(hex).toString();
    }


}
