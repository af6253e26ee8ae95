/*
 * Foreground Android service that gives one shared Handler to the SDK singletons in onCreate and
 * reacts to start intents in onStartCommand. A "heartbeat" extra carrying a GatewayInfo switches
 * the current gateway. In mode 2 this starts or retargets an HttpHeartbeatThread, and in other
 * modes it connects through ConnectionManager. The "CMD" extra selects pause, stop, heartbeat
 * shutdown or remote-pause actions. Messages reaching the handler are forwarded to LanEventHub,
 * and onDestroy stops the heartbeat and nulls the static instances.
 */
package cn.calvito.le_android_sdk.LAN;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import app.device.ConnectionManager;
import app.device.DeviceInfoParser;
import app.device.DeviceMessageDispatcher;
import app.device.GatewayMessageHandler;
import app.device.Logger2;
import app.gateway.discovery.GatewayApi;
import app.mqtt.MqttManager;

import cn.calvito.le_android_sdk.LAN.d.LanEventHub;
import cn.calvito.le_android_sdk.LAN.thread.HttpHeartbeatThread;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;

public class MainService extends Service {
    /**
     * The no-argument Handler binds to the creating thread's Looper, which is the main thread for
     * a service.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes above 100 are forwarded as the event itself and smaller ones forward arg1:
            // what 995 sends 995, while what 5 with arg1 7 sends 7.
            if (msg.what > 100) {
                lanManager.setChangedAndNotify(msg.obj, msg.what);
            } else {
                lanManager.setChangedAndNotify(msg.obj, msg.arg1);
            }
            // applyHeartbeat posts 995 and the heartbeat-stop command posts 996, so starting a
            // heartbeat drops any 996 still queued.
            if (msg.what == 995) {
                this.removeMessages(996);
            }
            if (msg.what == 999) {
                ConnectionManager.getInstance().setConnectionEnabled(false);
            }
        }
    };

    private void applyHeartbeat(GatewayInfo gatewayInfo) {
        // The current gateway is replaced before 995 is posted and before the thread starts, so
        // both see the new gateway; an existing thread is retargeted instead of a second one being
        // started.
        if (gatewayInfo.getMode() == 2) {
            ConnectionManager.getInstance().setConnectionEnabled(true);
            SdkApplication.instance.clearDevices();
            SdkApplication.instance.currentGateway = gatewayInfo;

            handler.sendEmptyMessage(995);
            if (heartbeatThread == null) {
                heartbeatThread = new HttpHeartbeatThread(gatewayInfo, handler);
                heartbeatThread.start();
            } else {
                heartbeatThread.setGateway(gatewayInfo);
            }
        } else {
            // Other modes leave currentGateway unchanged here and hand the gateway to
            // ConnectionManager after dropping the MQTT subscriptions.
            MqttManager.getInstance().unsubscribeAll();
            ConnectionManager.getInstance().connect(gatewayInfo);
            GatewayMessageHandler.getInstance().clearAll();
        }
    }

    private Notification buildNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle(notificationTitle);
        if (Build.VERSION.SDK_INT >= 26) {
            // Android 8 and later require a channel id, and the package name matches the channel
            // created in startForegroundService.
            builder.setChannelId(getPackageName());
        }
        return builder.build();
    }

    private void releaseResources() {
        if (handler != null) {
            // A null token removes every pending callback and message.
            handler.removeCallbacksAndMessages(null);
        }
        if (ConnectionManager.instance != null) {
            ConnectionManager.instance.setConnectionEnabled(true);
        }
        // Nulling these static instances drops the handler links set in onCreate;
        // LanCommandSender.getInstance then builds a new sender with no handler.
        GatewayApi.instance = null;
        LanCommandSender.instance = null;
        DeviceMessageDispatcher.instance = null;
        GatewayMessageHandler.instance = null;
        DeviceController2.instance = null;
        SdkApplication.instance.clearAll();
    }

    NotificationManager notificationManager;
    /**
     * Static, so it outlives one service instance; onCreate assigns it again each time.
     */
    private static LanEventHub lanManager;


    private HttpHeartbeatThread heartbeatThread;


    String notificationTitle = "Notification";

    private void startForegroundService() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        int mNotificationId = 1;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(getPackageName(), notificationTitle, NotificationManager.IMPORTANCE_NONE);
            notificationManager.createNotificationChannel(channel);
        }
        // This runs first in onCreate, before any singleton gets the handler.
        startForeground(mNotificationId, buildNotification());
    }

    public void pause() {
        stopSdk(false);
    }


    public void stopSdk(boolean needStop) {
        // Only a true argument releases GatewayApi.
        if (needStop) {
            Logger2.logDebug("stop main");
            GatewayApi.release();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is driven only by start
        // intents.
        return null;
    }

    @Override
    public void onCreate() {
        startForegroundService();
        lanManager = LanEventHub.getInstance(getApplicationContext());
        GatewayApi.getInstance().setHandler(handler);
        LanCommandSender.getInstance().setHandler(handler);
        DeviceMessageDispatcher.getInstance().setHandler(handler);
        ConnectionManager.getInstance().setHandler(handler);
        GatewayMessageHandler.getInstance().setHandler(handler);
        DeviceController2.getInstance().setHandler(handler);
        DeviceInfoParser.handler = handler;

        super.onCreate();

    }

    @Override
    public void onDestroy() {
        Logger2.logDebug("main ondes");
        // GatewayApi is released and the heartbeat stopped before the static instances are
        // cleared.
        GatewayApi.release();
        if (heartbeatThread != null) {
            heartbeatThread.shutdown();
        }
        releaseResources();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A sticky restart can deliver a null intent, which is skipped here.
        if (null != intent) {
            GatewayInfo gatewayInfo = (GatewayInfo) intent.getSerializableExtra("heartbeat");

            String cmd = intent.getStringExtra("CMD");

            // The heartbeat extra is applied before CMD is read, so an intent carrying both
            // switches the gateway first.
            if (null != gatewayInfo) {
                applyHeartbeat(gatewayInfo);
            }

            if (cmd != null && cmd.equals("PAUSE")) {
                pause();
            }

            if (cmd != null && cmd.equals("")) {
                Logger2.logDebug("");
                // For a mode 2 current gateway the heartbeat thread is shut down and dropped and
                // 996 is posted; the connection is disabled in every mode.
                if (SdkApplication.getInstance().currentGateway != null && SdkApplication.getInstance().currentGateway.getMode() == 2) {
                    if (heartbeatThread != null) {
                        heartbeatThread.shutdown();
                        heartbeatThread = null;
                        if (handler != null) {
                            handler.sendEmptyMessage(996);
                        }
                    }
                }
                ConnectionManager.getInstance().setConnectionEnabled(false);
            }

            if (cmd != null && cmd.equals("STOP")) {
                // stopSelf leads to onDestroy, which calls GatewayApi.release again.
                stopSdk(true);
                stopSelf();
            }

            if (cmd != null && cmd.equals("BIN")) {
            }

            if (cmd != null && cmd.equals("RemoteStop")) {
                // The flag takes effect only when a heartbeat thread exists.
                boolean isPaused = intent.getBooleanExtra("RemoteStop", false);
                if (heartbeatThread != null) {
                    heartbeatThread.setPaused(isPaused);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
