/*
 * Runs a UserPresenceMonitor inside a started service and ties screen-on and screen-off events to
 * the WeakActivityHolder singleton. Each start replaces the previous monitor, and onDestroy
 * detaches the listener of the last one.
 */
package cn.calvito.lskj.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.calvito.lskj.screen.UserPresenceMonitor;
import cn.calvito.lskj.utils.WeakActivityHolder;

public class CoreService extends Service {
    private UserPresenceMonitor monitor;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // Each start command builds a new UserPresenceMonitor and listener. Screen-on finishes the held
        // activity, and screen-off resets the holder.
        final WeakActivityHolder holder = WeakActivityHolder.getInstance(this);
        if (monitor != null) {
            // Detaching the old monitor's listener first keeps a repeated start from running
            // holder actions twice for one screen event.
            monitor.setListener(null);
        }
        monitor = new UserPresenceMonitor(this);
        monitor.setListener(new UserPresenceMonitor.PresenceListener() {
            @Override
            public void onScreenOn() {
                holder.finishActivity();
            }

            @Override
            public void onScreenOff() {
                holder.reset();
            }
        });

        // With START_REDELIVER_INTENT the system restarts the service with the last intent if its
        // process is killed, so the monitor is built again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        if (monitor != null) {
            monitor.setListener(null);
        }
        super.onDestroy();
    }
}
