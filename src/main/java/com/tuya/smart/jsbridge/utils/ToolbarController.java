/*
 * Finds the screen's toolbar in a given root view and adjusts it. initToolbar must run first,
 * because the other methods use the toolbar it stores.
 */
package com.tuya.smart.jsbridge.utils;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tuya.smart.jsbridge.R;

public class ToolbarController {
    private Toolbar mToolbar;

    public void initToolbar(View rootView) {
        // Stores null if the layout has no view with this id.
        mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
    }

    public Toolbar getToolBar() {
        return mToolbar;
    }

    public void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        mToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        mToolbar.setNavigationOnClickListener(listener);
    }

    public void showToolBarView() {
        mToolbar.setVisibility(View.VISIBLE);
    }
}
