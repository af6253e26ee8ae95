/*
 * Shows a 60-second countdown with a cycling three-dot progress image and raises a timeout dialog
 * when the count reaches zero. startCountdown starts a background thread that sleeps one second
 * and then posts tick to the UI thread, so all view updates happen on the main thread. The
 * countdown and cancelled fields are shared between the two threads. createView must run before
 * the first tick, because tick writes to the views it looks up there. Confirming the timeout
 * dialog stops the page and calls resetSteps on the host activity.
 */
package com.lorreno.demo.manager.a;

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

public class StepTwoPage extends BasePage {
    public boolean cancelled = false;
    /**
     * The worker thread reads this and tick writes it on the UI thread; volatile makes each write
     * visible to the worker's loop.
     */
    private volatile int countdown = 60;
    private ImageView progressIcon;
    private TextView timeText;

    public StepTwoPage(Activity activity) {
        super(activity);
    }

    private void tick() {
        // Once the page is stopped or the count is at or below zero, a late tick does nothing, so
        // the dialog cannot be shown twice.
        if (cancelled || countdown <= 0) return;
        countdown--;
        if (countdown > 0) {
            timeText.setText(countdown + "s");
            // Picks one of three images by remainder: 59 gives 2 (bluepoint01), 58 gives 1
            // (bluepoint02) and 57 gives 0 (bluepoint03), repeating every three seconds.
            if (countdown % 3 == 0) {
                progressIcon.setImageResource(DrawableResources.adddevice_progeress_bluepoint03);
            } else if (countdown % 3 == 1) {
                progressIcon.setImageResource(DrawableResources.adddevice_progeress_bluepoint02);
            } else if (countdown % 3 == 2) {
                progressIcon.setImageResource(DrawableResources.adddevice_progeress_bluepoint01);
            }
        } else {
            showTimeoutDialog();
            // Setting -1 ends the worker loop and makes any later tick return at once.
            countdown = -1;
        }
    }

    @Override
    public View createView() {
        view = View.inflate(activity, LayoutIds.page_step_two, null);
        progressIcon = (ImageView) view.findViewById(ViewIds.iv_adddevice_progeress);
        timeText = (TextView) view.findViewById(ViewIds.tv_add_time_lc);
        return view;
    }

    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Restores the count only; it neither clears cancelled nor starts a thread.
     */
    public void reset() {
        this.countdown = 60;
    }

    public void showTimeoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(StringRes2.hint_txt);
        builder.setMessage(StringRes2.hint_config_time_out);
        builder.setPositiveButton(StringRes2.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final LC_DeviceAddActivity addActivity = (LC_DeviceAddActivity) activity;
                // Stops the worker and any pending tick before the activity resets the steps.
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
        // The count is set before the thread starts, so the loop condition sees a positive value
        // on its first check.
        this.countdown = 60;
        new Thread() {
            @Override
            public void run() {
                try {
                    while (countdown > 0 && !cancelled) {
                        // Because it sleeps before posting, the first update shows 59s one second
                        // after start. cancelled is checked again after waking, so a cancelled
                        // page gets no further tick.
                        sleep(1000);
                        if (cancelled)
                            return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tick();
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
