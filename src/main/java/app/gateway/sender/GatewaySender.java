/*
 * Singleton event source for gateway commands: sendCommand marks it changed, then notifies
 * EventSubject observers with the socket object and index.
 */
package app.gateway.sender;

import android.content.Context;

import cn.calvito.le_android_sdk.LAN.d.EventSubject;

// 个类应该是统一网关的数据发送
public class GatewaySender extends EventSubject{

    private GatewaySender(Context context){

    }

    private static GatewaySender instance = null;

    public static synchronized GatewaySender getInstance(Context context){
        if (instance == null)
            instance = new GatewaySender(context);
        return instance;
    }

    public synchronized void sendCommand(Object socket, int idx){
        setChanged();
        notifyObservers(socket, idx);
    }
}
