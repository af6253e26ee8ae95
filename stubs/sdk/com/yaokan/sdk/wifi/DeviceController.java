// Stand-in for the Yaokan IR SDK blaster controller (vendor SDK): hands codes to the simulated blaster, which records them.
package com.yaokan.sdk.wifi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.yaokan.sdk.model.DeviceDataStatus;
import com.yaokan.sdk.wifi.listener.IDeviceControllerListener;
import com.yaokan.sdk.wifi.listener.LearnCodeListener;

import java.util.concurrent.ConcurrentHashMap;

public class DeviceController {
    private GizWifiDevice device;
    private LearnCodeListener learnListener;

    public DeviceController(Context context, GizWifiDevice device, final IDeviceControllerListener listener) {
        this.device = device;
        if (listener != null && device != null) {
            device.setListener(new GizWifiDeviceListener() {
                @Override
                public void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
                    listener.didUpdateNetStatus(device, netStatus);
                }

                @Override
                public void didSetCustomInfo(GizWifiErrorCode result, GizWifiDevice device) {
                    listener.didSetCustomInfo(result, device);
                }

                @Override
                public void didGetHardwareInfo(GizWifiErrorCode result, GizWifiDevice device, ConcurrentHashMap<String, String> hardwareInfo) {
                    listener.didGetHardwareInfo(result, device, hardwareInfo);
                }
            });
        }
    }

    public GizWifiDevice getDevice() {
        return device;
    }

    public void setDevice(GizWifiDevice device) {
        this.device = device;
    }

    /** Blaster replies go to the listener given to initLearn. */
    private void reply(DeviceDataStatus status, String data) {
        if (learnListener != null) {
            learnListener.didReceiveData(status, data);
        }
    }

    public void sendCMD(String code) {
        device.received.add(code);
        reply(DeviceDataStatus.DATA_SEND_OK, code);
    }

    public void send433(String code) {
        device.received.add("rf:" + code);
        reply(DeviceDataStatus.DATA_SEND_OK, code);
    }

    public void sendScene(int position) {
        device.received.add("scene:" + position);
        if (device.scenes.containsKey(position)) {
            device.received.addAll(device.scenes.get(position).values());
        }
        reply(DeviceDataStatus.DATA_SEND_OK, null);
    }

    public void saveCodeInDevice(int size, int room, int position, String code) {
        device.received.add("save:" + room + ":" + position + ":" + code);
        device.scenes.computeIfAbsent(room, r -> new java.util.TreeMap<>()).put(position, code);
        reply(DeviceDataStatus.DATA_SAVE_SUCCESS, code);
    }

    public void deleteScene(int room) {
        device.received.add("delete:" + room);
        device.scenes.remove(room);
    }

    public void sendTrunk(byte[] data) {
        device.received.add("trunk:" + new String(data));
    }

    public void sendNightLight() {
        device.received.add("nightlight");
    }

    public void initLearn(LearnCodeListener learnListener) {
        this.learnListener = learnListener;
    }

    /** The blaster answers with the code set in its learnCode, or a failure when none is set. */
    public void startLearn() {
        learn(DeviceDataStatus.DATA_LEARNING_SUCCESS);
    }

    /** RF learning: the newer blaster answers as a 433 MHz code. */
    public void startLearn433or315() {
        learn(DeviceDataStatus.DATA_LEARNING_SUCCESS_433);
    }

    /** The answer comes later, on the main thread, as the blaster's does once the key is pressed at it. */
    private void learn(final DeviceDataStatus success) {
        final String code = device.learnCode;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code != null) {
                reply(success, code);
            } else {
                reply(DeviceDataStatus.DATA_LEARNING_FAILED, null);
            }
        });
    }

    public void learnStop() {
    }
}
