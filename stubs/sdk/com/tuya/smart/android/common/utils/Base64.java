// Stand-in for the camera vendor IoT SDK (com.tuya.smart), kept in memory.
package com.tuya.smart.android.common.utils;

public class Base64 {
    public static byte[] decodeBase64(byte[] data) {
        return java.util.Base64.getDecoder().decode(data);
    }
}
