package com.tuya.smart.jsbridge;

import wendu.dsbridge.CompletionHandler;

/**
 * What a browser screen does for the page's navigator calls.
 */
public interface IHyBridBrowserView {
    void hideTopBar();

    void showTopBar();

    void setTopTitle(Object args);

    void topBarBgColor(Object args);

    void apiRequest(Object args, CompletionHandler<String> handler);

    void startFinish();
}
