/*
 * Holds one remote at a time and sends power, channel, volume and mute codes through a
 * DeviceController. bind stores the entry and controller and reloads keyCodes from the RcDevice
 * that RemoteHelper returns for it. sendKey drops the request if the controller's device is absent
 * from the GizDeviceRegistry map or reports GizDeviceOffline, ignores "study", and otherwise calls
 * sendTvKey, which maps six operation names to key names, sets the shared announcement text and
 * sends the key's source code. It also inherits setListener and notifyUpdate from UpdateNotifier.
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
 * 电视类遥控器按键发送
 */
public class TvKeySender extends UpdateNotifier {
    private static TvKeySender instance;
    private HashMap<String,KeyCode> keyCodes = new HashMap<>();
    public static TvKeySender getInstance() {
        if(instance == null){
            instance = new TvKeySender();
        }
        return instance;
    }
    private DeviceController controller;
    /**
     * Compared by name in YKControlUitl to decide whether bind must be called again.
     */
    public MyRemoteControlEntry remoteEntry;
    private void loadKeyCodes(){

                com.yaokan.sdk.model.RcDevice remote = RemoteHelper.getRemoteControl(remoteEntry);
                keyCodes = remote.getRcCommand();
    }
    public void bind(MyRemoteControlEntry entry, DeviceController dc){
        this.remoteEntry = entry;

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
            // Only GizDeviceOffline aborts; other statuses fall through to sendTvKey.
            switch (myDevice.getNetStatus()) {
                case GizDeviceOffline:
                    return;
            }
        }

        if(!operation.equals("study")){
            sendTvKey(operation,nlpParams);

        }
    }

    public void sendTvKey(String operation, ControlCallback.CommandParams nlpParams){
        KeyCode key = null;

        // Example: "vol_add" reads the "vol+" entry; an unknown operation or a key missing from
        // the table leaves key null, so no command is sent and the announcement is left unchanged.
        if(operation.equals("power")){
            key = keyCodes.get("power");
        }else if(operation.equals("ch_add")) {
            key = keyCodes.get("ch+");
        }else if(operation.equals("ch_reduce")){
            key = keyCodes.get("ch-");
        }else if(operation.equals("vol_add")){
            key = keyCodes.get("vol+");
        }else if(operation.equals("vol_reduce")){
            key = keyCodes.get("vol-");
        }else if(operation.equals("mute")){
            key = keyCodes.get("mute");
        }else{
            key = null;
        }

        if(!Utility.isEmpty(key)){
            VoiceAnnouncer.announcement = "["+ SdkApplication.getInstance().getString(StringIds.yk_little_apple) + "]"+ remoteEntry.getName();
            controller.sendCMD(key.getSrcCode());
        }
    }
}
