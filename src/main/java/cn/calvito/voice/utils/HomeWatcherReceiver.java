/*
 * Acts only on the close-system-dialogs broadcast whose reason extra is "homekey". It then starts
 * FloatBallService with an exit_dialog flag so the service closes its voice dialogs.
 */
package cn.calvito.voice.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.calvito.voice.FloatBallService;

/**
 * Closes the voice dialogs when the home key closes the system dialogs.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) && "homekey".equals(intent.getStringExtra("reason"))) {
            Intent service = new Intent(context, FloatBallService.class);
            service.putExtra("exit_dialog", true);
            // A running service receives this as a new start command; otherwise it is created
            // first.
            context.startService(service);
        }
    }
}
