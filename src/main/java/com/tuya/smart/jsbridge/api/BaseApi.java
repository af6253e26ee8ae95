package com.tuya.smart.jsbridge.api;

import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;

/**
 * Bridge calls hand their arguments to the browser's handler as a Result under a what code.
 */
public class BaseApi {
    protected SafeHandler mSafeHandler;

    public BaseApi(SafeHandler safeHandler) {
        mSafeHandler = safeHandler;
    }

    protected void result(int what, Object obj) {
        if (mSafeHandler == null) {
            return;
        }
        mSafeHandler.sendMessage(Message.obtain(mSafeHandler, what, new Result(obj)));
    }
}
