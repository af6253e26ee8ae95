/*
 * Runs a 120-second countdown with the same three-image progress cycle and reports expiry through
 * an optional TimeoutListener rather than showing a dialog itself. startCountdown starts a worker
 * thread that posts tick to the UI thread and then sleeps one second. Views therefore change only
 * on the main thread, while countdown and cancelled are shared with the worker. createView must
 * have run before counting starts, because tick writes to its views. showTimeoutDialog is separate
 * from the timer; on confirm it stops the page and asks the host activity to reset its steps.
 */
package com.lorreno.demo.manager.a.c;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreno.demo.DrawableResources;
import com.lorreno.demo.LayoutIds;
import com.lorreno.demo.StringRes2;
import com.lorreno.demo.ViewIds;
import com.lorreno.demo.manager.LC_DeviceAddActivity;
import com.lorreno.demo.pager.BasePage;

public class CountdownPage extends BasePage {

    /**
     * Seconds left; the worker reads it to decide whether to keep posting ticks.
     */
    private int countdown = 120;
    public boolean cancelled = false;
    private ImageView progressIcon;
    private TextView timeText;
    private TimeoutListener listener;

    public CountdownPage(Activity activity) {
        super(activity);
    }

    private void tick() {
        // Only cancelled guards tick. After expiry, cancelled is already true, so the listener
        // fires once.
        if (cancelled) return;
        countdown--;
        if (countdown > 0) {
            timeText.setText(countdown + "s");
            // Starting from 120, the first tick shows 119s, and 119 % 3 == 2 selects bluepoint01.
            if (countdown % 3 == 0) {
                progressIcon.setImageResource(DrawableResources.adddevice_progeress_bluepoint03);
            } else if (countdown % 3 == 1) {
                progressIcon.setImageResource(DrawableResources.adddevice_progeress_bluepoint02);
            } else if (countdown % 3 == 2) {
                progressIcon.setImageResource(DrawableResources.adddevice_progeress_bluepoint01);
            }
        } else {
            // cancelled and -1 are set before notifying, so the worker loop and any later tick
            // stop. Tracing the last step: a tick at 1 decrements to 0, reaches this branch, and
            // onTimeout runs a single time.
            cancelled = true;
            countdown = -1;
            // With no listener set, expiry only stops the count.
            if (listener != null) listener.onTimeout();
        }
    }

    public void setListener(TimeoutListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView() {
        view = View.inflate(activity, LayoutIds.page_step_one_three, null);
        progressIcon = (ImageView) view.findViewById(ViewIds.iv_adddevice_progeress);
        timeText = (TextView) view.findViewById(ViewIds.tv_add_time_lc);
        return view;
    }

    public void cancel() {
        this.cancelled = true;
    }

    public TimeoutListener getListener() {
        return listener;
    }

    public void showTimeoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(StringRes2.hint_txt);
        builder.setMessage(StringRes2.hint_config_time_out);
        builder.setPositiveButton(StringRes2.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final LC_DeviceAddActivity addActivity = (LC_DeviceAddActivity) activity;
                cancelled = true;
                countdown = 0;
                addActivity.resetSteps();
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    public void startCountdown() {
        this.countdown = 120;
        new Thread() {
            @Override
            public void run() {
                try {
                    // Posts before sleeping, so the first update appears at once; 120 posted ticks
                    // reach the timeout in about two minutes.
                    while (countdown > 0 && !cancelled) {
                        if (cancelled)
                            return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tick();
                            }
                        });
                        sleep(1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Called from tick on the UI thread when the count reaches zero.
     */
    public interface TimeoutListener {
        void onTimeout();
    }

}
