/*
 * Lets the page show or hide a loading indicator. Each call posts a fixed what code and the raw
 * args through BaseApi.result to the SafeHandler. It then completes the bridge call at once,
 * without waiting for the handler to act.
 */
package com.tuya.smart.jsbridge.api;

import android.webkit.JavascriptInterface;

import com.tuya.smart.android.common.utils.SafeHandler;

import wendu.dsbridge.CompletionHandler;

public class ToastApi extends BaseApi {
    public static final int WHAT_MSG_SHOW_LOAD = 0x15;
    public static final int WHAT_MSG_HIDE_LOAD = 0x16;

    public ToastApi(SafeHandler safeHandler) {
        super(safeHandler);
    }

    @JavascriptInterface
    public void showLoading(Object args, final CompletionHandler<String> handler) {
        result(WHAT_MSG_SHOW_LOAD, args);
        handler.complete();
    }

    @JavascriptInterface
    public void hideLoading(Object args, final CompletionHandler<String> handler) {
        result(WHAT_MSG_HIDE_LOAD, args);
        handler.complete();
    }
}
