/*
 * A gateway entry for an infrared device that turns scene, timer and rename requests into text
 * commands and hands each to the InfrareCenter singleton together with this object. Scene commands
 * put a "-1-" part after an upper-cased formatted number, and timer deletion appends "-2-0". The
 * list requests send fixed commands that take no arguments.
 */
package cn.calvito.le_android_sdk.Infrare.bean;

import app.device.Logger2;
import app.infrared.InfrareCenter;

import cn.calvito.le_android_sdk.entity.GatewayInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;


public class InfrareInfo extends GatewayInfo {


    public static final int INFRARED_INFO_UPDATE = 100;
    public static final int SCENE_ADD = 101;
    public static final int SCENE_UPDATE = 102;
    public static final int SCENE_DEL = 103;
    public static final int TIMER_ADD = 201;
    public static final int TIMER_UPDATE = 202;
    public static final int TIMER_DEL = 203;
    public static final int STUDY_CODE = 300;
    public static final int OTA_START = 400;
    /**
     * Derived from OTA_START: 401 here and 402 on the next line.
     */
    public static final int OTA_PACKAGE_REPLY = OTA_START + 1;
    public static final int OTA_START_END = OTA_START + 2;

    private List<Observable> observableList = new ArrayList<>();

    private void log(String msg) {
        // Prefixes each message with a class tag and the gateway id from getId.
        Logger2.logDebug("[InfrareInfo]" + getId() + " " + msg);
    }

    public void deleteScene(Integer index) {
        String command = "";
        command += String.format("", index).toUpperCase();
        command += "-1-0";
        InfrareCenter.getInstance().sendCommand(this, command);
    }

    public void deleteSceneAction(int index, int sceneId) {
        String command = "";
        // The action slot is index + sceneId * 16, so action 3 of scene 2 gives 35; slots stay
        // distinct per scene only while index is below 16.
        command += String.format("", index + sceneId * 16).toUpperCase();
        command += "-1-0";
        InfrareCenter.getInstance().sendCommand(this, command);
    }

    public void deleteTimer(Integer index) {
        String command = "";
        command += String.format("", index).toUpperCase();
        command += "-2-0";
        InfrareCenter.getInstance().sendCommand(this, command);
    }

    public void getSceneList() {
        InfrareCenter.getInstance().sendCommand(this, "");
    }

    public void getTimerList() {
        InfrareCenter.getInstance().sendCommand(this, "");
    }

    public void loadScene(Integer id) {
        String command = "";
        command += String.format("", id).toUpperCase();
        command += "-1-0";
        InfrareCenter.getInstance().sendCommand(this, command);
    }

    public void rename(String command) {
        InfrareCenter.getInstance().sendCommand(this, "" + command);
    }

    public void renameSceneAction(int index, int sceneId, String command) {
        // The parameter is reassigned to the full command: slot, then "-1-", then the caller's
        // text.
        command = "" + String.format("", index + sceneId * 16).toUpperCase() + "-1-" + command;
        InfrareCenter.getInstance().sendCommand(this, command);
    }
}
