package com.tuya.smart.jsbridge.api;

import android.webkit.JavascriptInterface;

import com.tuya.smart.android.common.utils.SafeHandler;

import wendu.dsbridge.CompletionHandler;

/**
 * The page asks for an image; the browser keeps the page's handler to answer with the chosen one.
 */
public class AlbumApi extends BaseApi {
    public static final int WHAT_MSG_CHOOSE_IMAGE = 31;
    private ImageApiCallBack mCallBack;

    public AlbumApi(SafeHandler safeHandler, ImageApiCallBack callBack) {
        super(safeHandler);
        mCallBack = callBack;
    }

    @JavascriptInterface
    public void chooseImage(Object args, final CompletionHandler<String> handler) {
        mCallBack.sendHandler(handler);
        result(WHAT_MSG_CHOOSE_IMAGE, args);
    }

    public interface ImageApiCallBack {
        void sendHandler(CompletionHandler<String> handler);
    }
}
