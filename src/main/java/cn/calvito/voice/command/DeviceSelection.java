/*
 * Holds a device, a list of names and an index as independent mutable fields, each reachable only
 * through its own getter and setter; nothing here keeps the three in step.
 */
package cn.calvito.voice.command;

import cn.calvito.le_android_sdk.entity.DeviceInfo;

import java.util.ArrayList;

public class DeviceSelection {
    private DeviceInfo device;
    private ArrayList<String> names;
    /**
     * Starts at -1 and stays there until setIndex is called.
     */
    private int index = -1;

    public ArrayList<String> getNames() {
        return names;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    public void handleText(String text) {
    }

    public void setNames(ArrayList<String> names) {
        this.names = names;
    }

    public DeviceInfo getDevice() {
        return device;
    }

    public int getIndex() {
        return index;
    }
}
