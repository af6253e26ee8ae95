/*
 * Lets the page request a phone call. The arguments go to the browser's handler under the call
 * code, and the page's handler completes right away without a result.
 */
package com.tuya.smart.jsbridge.api;

import android.webkit.JavascriptInterface;

import com.tuya.smart.android.common.utils.SafeHandler;

import wendu.dsbridge.CompletionHandler;

public class PhoneApi extends BaseApi {
    public static final int WHAT_MSG_CALL = 32;

    public PhoneApi(SafeHandler safeHandler) {
        super(safeHandler);
    }

    @JavascriptInterface
    public void call(Object args, final CompletionHandler<String> handler) {
        result(WHAT_MSG_CALL, args);
        handler.complete();
    }
}
