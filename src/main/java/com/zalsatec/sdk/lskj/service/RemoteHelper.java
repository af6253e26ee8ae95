/*
 * Static helpers shared by the remote-control code: a table that maps list positions to device
 * types, lazy parsing of a stored remote's detail JSON, symbol stripping that records in a shared
 * flag whether anything was removed, a minute-and-second time tag, and preset air-conditioner
 * scene parameters. initDeviceTypes fills the table that getDeviceType reads, so until it runs
 * every lookup returns the fallback type. The table and the flag are mutable static state shared
 * by every caller.
 */
package com.zalsatec.sdk.lskj.service;

import app.res2.DeviceTypes;
import app.res2.StringIds;
import app.scene.SceneParams;

import cn.calvito.le_android_sdk.common.SdkApplication;

import com.yaokan.sdk.api.JsonParser;
import com.yaokan.sdk.model.RemoteControl;
import com.zalsatec.sdk.lskj.bean_dao.MyRemoteControlEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Use for show remote control list...
 */

public class RemoteHelper {

    /**
     * Indexed by list position and filled by initDeviceTypes; the repeated yk_box entries give
     * positions that have no type of their own the same value as the fallback.
     */
    public static List<Integer> deviceTypes = new ArrayList<>();

    /**
     * Overwritten by every stripSymbols call, so it only describes the most recent input.
     */
    public static boolean hasSymbols = false;

    public static int defaultType = -1;

    /**
     * Positions at or beyond the list size fall back to yk_box, which covers every position before
     * initDeviceTypes has run; with the 20 entries, a type of 25 returns yk_box. A negative
     * position is not caught here and makes get throw.
     */
    public static int getDeviceType(int type) {
        if (type >= deviceTypes.size()) {
            return DeviceTypes.yk_box;
        }
        return deviceTypes.get(type);
    }

    /**
     * Parses the detail JSON only when the entry has no cached object and stores the result back
     * on the entry, so later calls skip parsing; if parsing throws, the trace is printed, null is
     * returned and the next call tries again.
     */
    public static RemoteControl getRemoteControl(MyRemoteControlEntry entry) {
        RemoteControl remoteControl = entry.getRemoteControl();
        if (remoteControl == null) {
            try {
                JsonParser parser = new JsonParser();
                remoteControl = parser.parseObjecta(entry.getRemoteDetailsEntry().getDetailsJson(), RemoteControl.class);
                entry.setRemoteControl(remoteControl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return remoteControl;
    }


    /**
     * The "mmss" pattern keeps only minutes and seconds, so 14:07:09 gives "0709" and the same tag
     * comes back every hour.
     */
    public static String currentTimeTag() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("mmss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * hasSymbols is set by find before replaceAll runs, then the result is trimmed; for example
     * "TV (1)" becomes "TV 1" and sets the flag to true.
     */
    public static String stripSymbols(String original) {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(original);
        hasSymbols = m.find();
        return m.replaceAll("").trim();
    }

    /**
     * Clearing first keeps repeated calls, one per service creation, from appending a second copy;
     * the order of the adds fixes the mapping for positions 0 to 19.
     */
    public static void initDeviceTypes() {
        deviceTypes.clear();
        deviceTypes.add(DeviceTypes.yk_box);
        deviceTypes.add(DeviceTypes.yk_stb);
        deviceTypes.add(DeviceTypes.yk_tv);
        deviceTypes.add(DeviceTypes.yk_dvd);
        deviceTypes.add(DeviceTypes.yk_box);
        deviceTypes.add(DeviceTypes.yk_projector);
        deviceTypes.add(DeviceTypes.yk_fan);
        deviceTypes.add(DeviceTypes.yk_air);
        deviceTypes.add(DeviceTypes.yk_light);
        deviceTypes.add(DeviceTypes.yk_box);
        deviceTypes.add(DeviceTypes.yk_box);
        deviceTypes.add(DeviceTypes.yk_box);
        deviceTypes.add(DeviceTypes.yk_sweeper);
        deviceTypes.add(DeviceTypes.yk_audio);
        deviceTypes.add(DeviceTypes.yk_box);
        deviceTypes.add(DeviceTypes.yk_purifier);
        deviceTypes.add(DeviceTypes.yk_box);
        deviceTypes.add(DeviceTypes.yk_box);
        deviceTypes.add(DeviceTypes.yk_curtain);
        deviceTypes.add(DeviceTypes.yk_airer);
    }


    /**
     * A LinkedHashMap keeps the four presets in insertion order (cool, health, work, save power)
     * under localized labels; the presets differ only in their third and last arguments.
     */
    public static LinkedHashMap<String, Object> defaultAirModes() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put(SdkApplication.getInstance().getString(StringIds.yk_air_mode_cool), new SceneParams(1, 0, 0, 1, 1, 20));
        map.put(SdkApplication.getInstance().getString(StringIds.yk_air_mode_health), new SceneParams(1, 0, 2, 1, 1, 26));
        map.put(SdkApplication.getInstance().getString(StringIds.yk_air_mode_work), new SceneParams(1, 0, 0, 1, 1, 24));
        map.put(SdkApplication.getInstance().getString(StringIds.yk_air_mode_save_power), new SceneParams(1, 0, 1, 1, 1, 27));
        return map;
    }
}
