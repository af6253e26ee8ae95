/*
 * A bridge-enabled web view that turns on DOM storage so pages can use localStorage and
 * sessionStorage.
 */
package com.tuya.smart.jsbridge.view;

import android.content.Context;
import android.util.AttributeSet;

import wendu.dsbridge.DWebView;

public class TuyaWebview extends DWebView {
    public TuyaWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setDomStorageEnabled(true);
    }
}
