// Stand-in for the Yaokan IR SDK progress dialog helper (vendor SDK, not served by any registry).
package com.yaokan.sdk.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ProgressDialogUtils {
    private ProgressDialog dialog;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProgressDialogUtils(Context context) {
        dialog = new ProgressDialog(context);
    }

    public void setMessage(String message) {
        dialog.setMessage(message);
    }

    /** 1 shows the dialog, 0 dismisses it; safe from any thread. */
    public void sendMessage(final int what) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (what == 1) {
                        dialog.show();
                    } else if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
