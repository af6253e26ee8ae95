/*
 * Base for pager pages whose view is built once and then init runs, both from the constructor,
 * before subclass field initializers run.
 */
package com.lorreno.demo.pager;

import android.app.Activity;
import android.view.View;

public abstract class BasePage {
    public Activity activity;
    public View view;

    public BasePage(Activity activity) {
        this.activity = activity;
        view = createView();
        init();
    }

    public void init() {

    }

    public abstract View createView();
}
