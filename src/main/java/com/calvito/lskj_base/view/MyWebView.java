/*
 * WebView subclass that adds no behaviour; its two constructors let it be created in code or
 * inflated from a layout with attributes.
 */
package com.calvito.lskj_base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 服务页面的网页控件
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
