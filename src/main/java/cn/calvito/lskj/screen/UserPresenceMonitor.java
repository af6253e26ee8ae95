package cn.calvito.lskj.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Screen-state receiver: tells its listener when the screen goes on or off and when the user
 * unlocks the device. Registered on the application context once a listener is set.
 */
public class UserPresenceMonitor extends BroadcastReceiver {
    private final Context context;
    private PresenceListener listener;

    public UserPresenceMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(PresenceListener listener) {
        if (listener == null) {
            if (this.listener != null) {
                context.unregisterReceiver(this);
            }
        } else if (this.listener == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(this, filter);
        }
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            listener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            listener.onScreenOff();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            listener.onUserPresent();
        }
    }

    public interface PresenceListener {
        void onScreenOn();

        void onScreenOff();

        default void onUserPresent() {
        }
    }
}
