/*
 * Static startup entry points; initAll runs initUi then initData, and initNetwork is not part of
 * initAll.
 */
package com.calvito.lskj_base.helper;

/**
 * 项目启动帮助类
 */
public class StartupHelper {

    public static void initAll() {
        initUi();
        initData();
    }

    public static void initUi() {
    }

    public static void initData() {
    }

    public static void initNetwork() {
    }
}
