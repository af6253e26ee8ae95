/*
 * Turns Wi-Fi state and connectivity broadcasts into callbacks on a static, process-wide list of
 * listeners. A Wi-Fi disabled broadcast calls onWifiDisabled on each listener. A connectivity
 * broadcast maps the active network to 0 (none or other), 1 (Wi-Fi) or 2 (mobile) and compares it
 * with the last type this receiver instance saw. Only a change fires onNetworkChanged, followed by
 * onWifiConnected when the new type is Wi-Fi. The last type is an instance field, so each new
 * receiver instance starts from 0.
 */
package com.calvito.lskj_base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

public class NetStatusReceiver extends BroadcastReceiver {
    private int networkType;
    //网络状态监听器集合
    private static List<NetworkListener> listeners=new ArrayList<>();
    /**
     * 添加监听网络改变的监听器
     * @param listener
     */
    public static void addListener(NetworkListener listener){
        // Duplicates are detected with equals, so a listener registered twice is still called once
        // per event.
        if(!listeners.contains(listener))
            listeners.add(listener);
    }
    //获取当前网络类型
    public  int getNetworkType(Context context){
        ConnectivityManager cm= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm == null){
            return 0;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null)
            return 0;
        if(info.getType() == ConnectivityManager.TYPE_WIFI){
            return 1;
        }
        else if(info.getType()==ConnectivityManager.TYPE_MOBILE){
            return 2;
        }else{
            return 0;
        }
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent==null){
            return;
        }
        String action=intent.getAction();
        //当wifi是否被打开关闭状态改变
        if(WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)){
            // A missing extra yields 0, which does not equal WIFI_STATE_DISABLED, so no callback
            // fires.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            if(wifiState==WifiManager.WIFI_STATE_DISABLED){//wifi关闭
                //通知全部wifi关闭回调
                for(NetworkListener listener:listeners){
                    listener.onWifiDisabled();
                }
            }
        }
        if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
          int currentNetworkType=getNetworkType(context);
            // Because networkType starts at 0, the first broadcast with Wi-Fi or mobile counts as
            // a change. For example 0 to 1 fires onNetworkChanged then onWifiConnected, while 1 to
            // 2 fires only onNetworkChanged.
            if(currentNetworkType!=networkType){//网络状态改变了
                //监听全部网络类型改变回调
                for(NetworkListener listener:listeners){
                    listener.onNetworkChanged();
                }
                networkType=currentNetworkType;
                if(this.networkType==1){
                    //监听全部连上wifi回调
                    for(NetworkListener listener:listeners){
                        listener.onWifiConnected();
                    }
                }
            }
        }
    }
    public interface NetworkListener{
        //网络类型发生改变
        void onNetworkChanged();
        //连接上wifi网络
        void onWifiConnected();
        //wifi被关闭
        void onWifiDisabled();
    }

}
