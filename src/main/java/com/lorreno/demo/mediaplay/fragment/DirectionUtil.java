/*
 * Keeps at most one hint TextView, held in a static field. showView removes any earlier hint, then
 * adds a centred label with arrows and the uuid to the activity's content frame. hiddenView
 * detaches the hint and clears the field.
 */
package com.lorreno.demo.mediaplay.fragment;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The PTZ direction hint laid over the screen while PTZ control is on.
 */
public class DirectionUtil {
    private static TextView view;

    public static void showView(Activity activity, String uuid) {
        // Removing first keeps repeated calls from stacking labels on top of each other.
        hiddenView();
        view = new TextView(activity);
        view.setText("↑ ↓ ← →  " + uuid);
        view.setGravity(Gravity.CENTER);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static void hiddenView() {
        // A null view, or one already detached, is simply dropped.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
