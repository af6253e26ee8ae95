/*
 * Keeps at most one progress dialog at a time in a static field; showing a new one first hides the
 * old one.
 */
package com.tuya.smart.jsbridge.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressUtil {
    private static ProgressDialog sDialog;

    public static void showLoading(Context context, String msg) {
        hideLoading();
        sDialog = new ProgressDialog(context);
        sDialog.setMessage(msg);
        sDialog.show();
    }

    public static void hideLoading() {
        if (sDialog != null && sDialog.isShowing()) {
            try {
                sDialog.dismiss();
            } catch (Exception e) {
                // the window may already be gone
            }
        }
        // Cleared even when the dialog was not showing, so a later hide does nothing.
        sDialog = null;
    }
}
