/*
 * Lets web pages drive the browser chrome through the JavaScript bridge. Each method forwards its
 * argument to the IHyBridBrowserView supplied at construction. Most methods log the argument and
 * then complete the bridge callback with no value.
 */
package com.tuya.smart.jsbridge.api;

import android.webkit.JavascriptInterface;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.jsbridge.IHyBridBrowserView;

import wendu.dsbridge.CompletionHandler;

public class NavigatorApi {
    private static final String TAG = "NavigatorApi";
    /**
     * Every bridge method dereferences this view, so the constructor needs a non-null one.
     */
    private IHyBridBrowserView mView;

    public NavigatorApi(IHyBridBrowserView view) {
        this.mView = view;
    }

    @JavascriptInterface
    public void hideTopBar(Object args, final CompletionHandler<String> handler) {
        L.d(TAG, "handleOpen " + args);
        mView.hideTopBar();
        handler.complete();
    }

    @JavascriptInterface
    public void showTopBar(Object args, final CompletionHandler<String> handler) {
        L.d(TAG, "handleOpen " + args);
        mView.showTopBar();
        handler.complete();
    }

    @JavascriptInterface
    public void title(Object args, final CompletionHandler<String> handler) {
        L.d(TAG, "handleOpen " + args);
        mView.setTopTitle(args);
        handler.complete();
    }

    @JavascriptInterface
    public void topBarBgColor(Object args, final CompletionHandler<String> handler) {
        L.d(TAG, "handleOpen " + args);
        mView.topBarBgColor(args);
        handler.complete();
    }

    @JavascriptInterface
    public void apiRequest(Object args, final CompletionHandler<String> handler) {
       // The handler is passed to the view, which is responsible for completing it.
       mView.apiRequest(args, handler);
    }

    @JavascriptInterface
    public void cancelButtonTap(Object args, final CompletionHandler<String> handler) {
        mView.startFinish();
    }

}
