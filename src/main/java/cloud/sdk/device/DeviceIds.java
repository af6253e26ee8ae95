package cloud.sdk.device;

import android.os.Build;

/**
 * What identifies this phone in feedback: maker, model and build id.
 */
public class DeviceIds {

    public static String getPrimary() {
        return Build.MANUFACTURER;
    }

    public static String getSecondary() {
        return Build.MODEL;
    }

    public static String getTertiary() {
        return Build.ID;
    }
}
