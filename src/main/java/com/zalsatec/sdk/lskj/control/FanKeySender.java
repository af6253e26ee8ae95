/*
 * Holds one fan remote at a time and turns fan operation names into remote codes sent through a
 * DeviceController. bind stores the entry and controller, then loadKeyCodes replaces keyCodes with
 * the command table of the RcDevice that RemoteHelper returns for that entry. sendKey drops the
 * request when the controller's device is missing from the GizDeviceRegistry map or reports
 * GizDeviceOffline, skips "study", and hands the rest to sendFanKey, which looks up the matching
 * key name and sends its source code. bind has to run before sending, because keyCodes starts
 * empty and controller starts null.
 */
package com.zalsatec.sdk.lskj.control;

import app.res2.StringIds;

import app.res2.nlp.ControlCallback;

import cn.calvito.le_android_sdk.common.SdkApplication;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.calvito.lskj_base.helper.VoiceAnnouncer;
import com.yaokan.sdk.model.KeyCode;
import com.yaokan.sdk.utils.Utility;
import com.yaokan.sdk.wifi.DeviceController;
import com.zalsatec.sdk.lskj.bean_dao.MyRemoteControlEntry;
import com.zalsatec.sdk.lskj.service.GizDeviceRegistry;
import com.zalsatec.sdk.lskj.service.RemoteHelper;

import java.util.HashMap;

/**
 *风扇遥控
 */
public class FanKeySender {
    /**
     * Created on the first getInstance call, with no synchronization around the null check.
     */
    private static FanKeySender instance;
    private HashMap<String,KeyCode> keyCodes = new HashMap<>();
    public static FanKeySender getInstance() {
        if(instance == null){
            instance = new FanKeySender();
        }
        return instance;
    }
    private DeviceController controller;

    /**
     * YKControlUitl reads this to rebind only when a remote with a different name is targeted.
     */
    public MyRemoteControlEntry currentEntry;
    private void loadKeyCodes(){

        com.yaokan.sdk.model.RcDevice remote = RemoteHelper.getRemoteControl(currentEntry);
        keyCodes = remote.getRcCommand();
    }
    public void bind(MyRemoteControlEntry entry, DeviceController dc){
        this.currentEntry = entry;

        controller = dc;
        loadKeyCodes();

    }

    public void sendKey(String operation, ControlCallback.CommandParams nlpParams){
        if(controller!=null) {
            GizDeviceRegistry deviceRegistry = GizDeviceRegistry.getInstance(null);
            String macAddress = controller.getDevice().getMacAddress();
            GizWifiDevice myDevice = deviceRegistry.deviceMap.get(macAddress);
            if (myDevice == null) {
                return;
            }
            // Only GizDeviceOffline stops the send; every other net status falls through.
            switch (myDevice.getNetStatus()) {
                case GizDeviceOffline:
                    return;
            }
        }

        if(!operation.equals("study")){
            sendFanKey(operation,nlpParams);

        }
    }

    public void sendFanKey(String operation, ControlCallback.CommandParams nlpParams){
        KeyCode key = null;

        // Example: "fan_speed_add" looks up "fanspeed+"; if this remote's table has no such key,
        // key stays null and nothing is sent. Operations not listed here end up null too.
        if(operation.equals("fan_power")){
            key = keyCodes.get("power");
        }else if(operation.equals("fan_zhaoming")){
            key = keyCodes.get("lamp");
        }else if(operation.equals("fan_time_add")){
            key = keyCodes.get("timer+");
        }else if(operation.equals("fan_time_redu")){
            key = keyCodes.get("timer-");
        }else if(operation.equals("fan_speed_add")){
            key = keyCodes.get("fanspeed+");
        }else if(operation.equals("fan_speed_redu")){
            key = keyCodes.get("fanspeed-");
        }else if(operation.equals("fan_chuifeng")){
            key = keyCodes.get("cool");
        }else if(operation.equals("fan_baifeng")){
            key = keyCodes.get("oscillation");
        }else if(operation.equals("fan_fengsu")){
            key = keyCodes.get("fanspeed");
        }else if(operation.equals("fan_kongqijinghua")){
            key = keyCodes.get("anion");
        }else if(operation.equals("fan_time")){
            key = keyCodes.get("timer");
        }else if(operation.equals("fan_mode") || operation.equals("fan_fenglei")){
            //模式,共享风类
            key = keyCodes.get("mode");
        }else if(operation.equals("fan_mute")){
            //静音
            key = keyCodes.get("mute");
        }else{
            key = null;
        }

        // Before the code goes out, the static VoiceAnnouncer.announcement is set to "[" + the
        // yk_little_apple string + "]" + the entry name.
        if(!Utility.isEmpty(key)){
            VoiceAnnouncer.announcement = "["+ SdkApplication.getInstance().getString(StringIds.yk_little_apple) + "]"+ currentEntry.getName();
            controller.sendCMD(key.getSrcCode());
        }
    }
}
