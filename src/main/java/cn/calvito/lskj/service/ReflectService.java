/*
 * Preloads several activity and utility classes by name when the service is started with the
 * boolean extra "init" set to true. Class.forName also runs the static initializers of each class.
 * Failures are printed and skipped.
 */
package cn.calvito.lskj.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.device.Logger2;

public class ReflectService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra("init", false)) {
            Logger2.logDebug("开始反射----");

            // 乐橙
            try {
                Class.forName("com.lorreno.demo.old.ManageDeviceListActivity");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            //涂鸦
            try {
                // These two lookups share one try block, so if the first class cannot be found the
                // second is never loaded.
                Class.forName("cn.calvito.tuya.camera.activity.TuyaCameraListActivity");
                Class.forName("cn.calvito.tuya.camera.j.b");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class.forName("cn.calvito.tuya.camera.utils.MyTuyaCameraUtil");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
