/*
 * Exposes the page's navigation-bar calls to JavaScript. Each call forwards its raw arguments to
 * the browser's handler under its own what code, then completes the page's handler at once with no
 * value. The page learns only that the request was posted, not whether the browser applied it,
 * because the message is handled later from the handler's queue.
 */
package com.tuya.smart.jsbridge.api;

import android.webkit.JavascriptInterface;

import com.tuya.smart.android.common.utils.SafeHandler;

import wendu.dsbridge.CompletionHandler;

/**
 * Navigation bar calls from the page; the browser acts on the what codes.
 */
public class NavApi extends BaseApi {
    /**
     * The browser's handler switches on these values, so they must not collide with other bridge
     * codes such as 31 for images and 32 for calls if the same handler receives them.
     */
    public static final int WHAT_MSG_TITLE = 11;
    public static final int WHAT_MSG_HIDE_TOP_BAR = 14;
    public static final int WHAT_MSG_SHOW_TOP_BAR = 15;
    public static final int WHAT_MSG_TOP_BAR_BG_COLOR = 16;
    public static final int WHAT_MSG_RIGHT_BUTTON = 17;
    public static final int WHAT_MSG_BACK = 19;

    public NavApi(SafeHandler safeHandler) {
        super(safeHandler);
    }

    @JavascriptInterface
    public void title(Object args, final CompletionHandler<String> handler) {
        result(WHAT_MSG_TITLE, args);
        // Completes even when there is no handler and the message was dropped.
        handler.complete();
    }

    @JavascriptInterface
    public void hideTopBar(Object args, final CompletionHandler<String> handler) {
        result(WHAT_MSG_HIDE_TOP_BAR, args);
        handler.complete();
    }

    @JavascriptInterface
    public void showTopBar(Object args, final CompletionHandler<String> handler) {
        result(WHAT_MSG_SHOW_TOP_BAR, args);
        handler.complete();
    }

    @JavascriptInterface
    public void topBarBgColor(Object args, final CompletionHandler<String> handler) {
        result(WHAT_MSG_TOP_BAR_BG_COLOR, args);
        handler.complete();
    }

    @JavascriptInterface
    public void rightButton(Object args, final CompletionHandler<String> handler) {
        result(WHAT_MSG_RIGHT_BUTTON, args);
        handler.complete();
    }

    @JavascriptInterface
    public void back(Object args, final CompletionHandler<String> handler) {
        result(WHAT_MSG_BACK, args);
        handler.complete();
    }
}
