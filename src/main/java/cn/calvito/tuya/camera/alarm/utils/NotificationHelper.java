/*
 * Posts a system notification for an alarm report from a device. showNotification gets its text
 * from buildNotifyText, which reads a two-hex-digit report type, decodes a UTF-16 device name and,
 * where the type carries one, looks up an alarm mode name. On Android O and later it first creates
 * or updates a channel whose id is the package name, which the builder then posts to. Each call
 * posts under a new id taken from a static counter.
 */
package cn.calvito.tuya.camera.alarm.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import app.device.Logger2;

import cn.calvito.tuya.camera.TuyaDrawableIds;

import com.tuya.smart.android.common.utils.HexUtil;

public class NotificationHelper {
    /**
     * Incremented after each post, so every notification gets its own id and earlier ones are not
     * replaced.
     */
    private static int notifyId;
    /**
     * Indexed by a byte parsed from the report; a value above 3 throws
     * ArrayIndexOutOfBoundsException, which buildNotifyText catches and turns into empty text.
     */
    private static String[] alarmTypeNames = {"撤防", "布防", "留守", "SOS"};

    private static String buildNotifyText(String msg) {
        try {
            Logger2.logDebug(msg);
            String reportType = msg.substring(0, 2);
            String alarmTypeName;
            if (reportType.equals("02")) {
                // Type 02 with "00" in hex characters 2-4 carries no mode name; otherwise the mode
                // index comes from characters 6-8, and the device name from character 8 to the
                // end.
                if (msg.substring(2, 4).equals("00")) {
                    alarmTypeName = "";
                } else {
                    alarmTypeName = alarmTypeNames[Integer.parseInt(msg.substring(6, 8), 16)];
                }
                // Java's "utf-16" decoder honours a byte-order mark and otherwise reads big-endian
                // pairs.
                String devName = new String(HexUtil.hexStringToBytes(msg.substring(8)), "utf-16");
                Logger2.logDebug(devName + "      " + alarmTypeName);
                return devName + "      " + alarmTypeName;
            } else if (reportType.equals("01")) {

                // Type 01 takes the name from the last 40 hex characters, which is 20 bytes or 10
                // UTF-16 units, and removes any U+FFFF characters before the fixed alarm word is
                // appended.
                String devName = new String(HexUtil.hexStringToBytes(msg.substring(msg.length() - 40)), "utf-16");
                Logger2.logDebug(devName + "      " + "报警");
                return devName.replaceAll("\uFFFF", "") + "      " + "报警";
            } else if (reportType.equals("00")) {
                // Type 00 reads the mode index from hex characters 2-4, so "0001..." picks index
                // 1, the second name; the device name comes from the last 40 hex characters as in
                // type 01.
                alarmTypeName = alarmTypeNames[Integer.parseInt(msg.substring(2, 4), 16)];
                String devName = new String(HexUtil.hexStringToBytes(msg.substring(msg.length() - 40)), "utf-16");
                Logger2.logDebug(devName + "      " + alarmTypeName);
                return devName.replaceAll("\uFFFF", "") + "      " + alarmTypeName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.logDebug("notify null");
        // Reached for any other report type and after any exception, so a malformed report still
        // posts a notification, with empty text.
        return "";
    }

    /**
     * 显示通知
     */
    public static void showNotification(Context context, String title, String msg) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists updates its name and description, so each
            // call relabels the one shared channel with the latest title and text.
            NotificationChannel mChannel = new NotificationChannel(context.getPackageName(), title, NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.enableLights(true);
            mChannel.setLightColor(SosUtil.SosThemeColor);
            mChannel.setShowBadge(true);
            // The text is built again for the content below, so its debug log appears twice per
            // call on these versions.
            mChannel.setDescription(buildNotifyText(msg));
            notificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getPackageName());
        builder.setContentTitle(title)//设置通知栏标题
                .setContentText(buildNotifyText(msg))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), TuyaDrawableIds.ic_launcher))
                .setOnlyAlertOnce(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                //设置通知小ICON
                .setSmallIcon(TuyaDrawableIds.ic_launcher)
                .setColor(SosUtil.SosThemeColor);
        builder.setAutoCancel(true);
        notificationManager.notify(notifyId++, builder.build());
    }
}
