/*
 * A LinearLayout holding a spinner followed by a text line, both added in code; start sets the
 * text and shows the layout, and stopLoading hides it.
 */
package com.lorreno.demo.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading indicator drawn over the play window: a spinner and a line of text.
 */
public class ProgressDialog extends LinearLayout {
    private final TextView text;

    /**
     * This is the only constructor, so the view comes from layout inflation or from a call that
     * passes attrs.
     */
    public ProgressDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context));
        text = new TextView(context);
        addView(text);
        // The layout starts hidden, so a freshly inflated play window shows no spinner until start
        // is called.
        setVisibility(View.GONE);
    }

    public void start(String msg) {
        text.setText(msg);
        setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        setVisibility(View.GONE);
    }
}
