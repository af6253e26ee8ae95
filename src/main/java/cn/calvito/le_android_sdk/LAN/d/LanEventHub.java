/*
 * Single shared EventSubject for LAN events. The context argument is not stored.
 * setChangedAndNotify holds the hub's lock through delivery, so observers run while other threads
 * wait to add or remove observers.
 */
package cn.calvito.le_android_sdk.LAN.d;

import android.content.Context;

public class LanEventHub extends EventSubject {
    private static LanEventHub instance;


    private LanEventHub(Context context) {

    }

    public static synchronized LanEventHub getInstance(Context context) {
        if (instance == null) {
            instance = new LanEventHub(context);
        }
        return instance;
    }

    public synchronized void setChangedAndNotify(Object event, int command) {

        setChanged();
        notifyObservers(event, command);
    }


}
