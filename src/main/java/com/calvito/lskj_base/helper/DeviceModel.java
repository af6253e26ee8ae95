/*
 * Exposes Android's Build.BRAND and Build.MODEL through two static getters.
 */
package com.calvito.lskj_base.helper;

import android.os.Build;

public class DeviceModel {
    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
