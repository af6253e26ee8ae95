/*
 * Lazily opens the module's database file on first request and keeps one session for the process;
 * later calls ignore their context. getInstance and getHelper are aliases, and so are getSession
 * and getDaoSession.
 */
package com.zalsatec.sdk.lskj.db;

import android.content.Context;

import cn.calvito.le_android_sdk.common.SdkApplication;

import com.zalsatec.sdk.lskj.gen.DaoMaster;
import com.zalsatec.sdk.lskj.gen.DaoSession;

/**
 * The one session of the infrared module's database. A null context falls back to the
 * application.
 */
public class DaoHelper {
    private static DaoHelper instance;
    private DaoSession session;

    private DaoHelper(Context context) {
        session = new DaoMaster(new DaoMaster.DevOpenHelper(context, "yk_remote.db").getWritableDb()).newSession();
    }

    public static synchronized DaoHelper getHelper(Context context) {
        if (instance == null) {
            // The application context is used so the singleton does not keep an activity alive.
            instance = new DaoHelper(context != null ? context.getApplicationContext() : SdkApplication.getInstance());
        }
        return instance;
    }

    public static DaoHelper getInstance(Context context) {
        return getHelper(context);
    }

    public DaoSession getSession() {
        return session;
    }

    public DaoSession getDaoSession() {
        return session;
    }
}
