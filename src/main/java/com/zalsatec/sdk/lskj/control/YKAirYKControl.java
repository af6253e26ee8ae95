/*
 * Drives an infrared air conditioner through a DeviceController, keeping its current status in an
 * AirEvent and saving it as JSON on the remote's database row. init stores the remote entry and
 * controller, then loadAirState builds the AirEvent from the remote's key codes and restores the
 * saved status, so init must run before any command. dispatchCommand checks that the device is
 * online, powers the unit on when needed, then either sends a study value or passes a numeric key
 * to executeCommand. executeCommand builds a new Air status, gets the matching key code, sends it,
 * calls notifyUpdate and saves the state.
 */
package com.zalsatec.sdk.lskj.control;

import android.os.SystemClock;

import app.res2.StringIds;

import app.scene.SceneParams;

import com.zalsatec.sdk.lskj.db.DaoHelper;

import app.res2.nlp.ControlCallback;

import cn.calvito.le_android_sdk.common.SdkApplication;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvito.lskj_base.helper.VoiceAnnouncer;
import com.yaokan.sdk.model.Air;
import com.yaokan.sdk.model.AirConCatogery;
import com.yaokan.sdk.model.AirEvent;
import com.yaokan.sdk.model.AirStatus;
import com.yaokan.sdk.model.AirV1Command;
import com.yaokan.sdk.model.AirV3Command;
import com.yaokan.sdk.model.KeyCode;
import com.yaokan.sdk.utils.Utility;
import com.yaokan.sdk.wifi.DeviceController;
import com.zalsatec.sdk.lskj.bean_dao.MyRemoteControlEntry;
import com.zalsatec.sdk.lskj.service.GizDeviceRegistry;
import com.zalsatec.sdk.lskj.service.RemoteHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 通过红外遥控码控制空调，并在本地保存空调的状态。
 */
public class YKAirYKControl extends UpdateNotifier {
    /**
     * Sends raw source codes; set only by init and also used by dispatchCommand to find the
     * device's mac.
     */
    private DeviceController deviceController;
    /**
     * 遥控码协议版本，为 3 时支持风速和风向
     */
    private int version = 3;

    /**
     * Maps the speed param to the index set for key 6: two names give 0, three give 1, two give 3,
     * and none gives 2.
     */
    private Map<String, Integer> windSpeedLevels = new HashMap<>();

    /**
     * Maps the mode param to the index passed to setCurrMode for key 7; the five entries cover -1
     * through 3.
     */
    private Map<String, Integer> modeCodes = new HashMap<>();

    public YKAirYKControl() {
        windSpeedLevels.put("difeng", 0);
        windSpeedLevels.put("disu", 0);
        windSpeedLevels.put("zhongfeng", 1);
        windSpeedLevels.put("zhongsu", 1);
        windSpeedLevels.put("zongshu", 1);
        windSpeedLevels.put("gaofeng", 3);
        windSpeedLevels.put("gaosu", 3);

        modeCodes.put("zhileng", -1);
        modeCodes.put("zhire", 0);
        modeCodes.put("zidong", 1);
        modeCodes.put("chushi", 2);
        modeCodes.put("tongfeng", 3);

    }

    /**
     * Key codes read from the remote in loadAirState; createAirEvent builds the AirEvent from this
     * map.
     */
    private HashMap<String, KeyCode> keyCodes = new HashMap<>();
    /**
     * Set by init; its id picks the row saveAirState updates, and its name goes into the
     * announcements.
     */
    public MyRemoteControlEntry remoteControlEntry;
    /**
     * Null until loadAirState finds a remote whose key codes are not empty; both command methods
     * return early while it is empty.
     */
    public AirEvent airEvent = null;

    private static YKAirYKControl instance;

    /**
     * Lazily creates one shared instance, so its remote, controller and status are shared by all
     * callers, and a later init replaces them for everyone.
     */
    public static YKAirYKControl getInstance() {
        if (instance == null) {
            instance = new YKAirYKControl();
        }
        return instance;
    }

    public void executeCommand(int key, ControlCallback.CommandParams params) {

        if (Utility.isEmpty(airEvent)) return;

        // Each case fills this new Air with the fields it keeps from the current status plus the
        // one it changes, installs it as the current status, then asks the AirEvent for a key code
        // of the changed category.
        Air newAir = new Air(null, RemoteHelper.getRemoteControl(remoteControlEntry));

        KeyCode keyCode = null;
        switch (key) {
            case 1://开
                // The switch index is 0 for on and 1 for off (key 2); temperature and, for version
                // 3, wind and speed are carried over so only the switch changes.
                newAir.setAirSwitch(0);
                newAir.setTemp(airEvent.getCurrStatus().getTemp().getIndex());
                if (version == 3) {
                    newAir.setWindl(airEvent.getCurrStatus().getWindLeft().getIndex());
                    newAir.setWindu(airEvent.getCurrStatus().getWindUp().getIndex());
                    newAir.setSpeed(airEvent.getCurrStatus().getSpeed().getIndex());
                }
                airEvent.setCurrStatus(newAir);
                keyCode = airEvent.getNextValueByCatogery(AirConCatogery.Power);
                VoiceAnnouncer.announcement = "[" + SdkApplication.getInstance().getString(StringIds.yk_little_apple) + "]" + remoteControlEntry.getName() + "已打开";
                break;
            case 2://关
                newAir.setAirSwitch(1);
                newAir.setTemp(airEvent.getCurrStatus().getTemp().getIndex());
                if (version == 3) {
                    newAir.setWindl(airEvent.getCurrStatus().getWindLeft().getIndex());
                    newAir.setWindu(airEvent.getCurrStatus().getWindUp().getIndex());
                    newAir.setSpeed(airEvent.getCurrStatus().getSpeed().getIndex());
                }
                airEvent.setCurrStatus(newAir);
                keyCode = airEvent.getNextValueByCatogery(AirConCatogery.Power);

                VoiceAnnouncer.announcement = "[" + SdkApplication.getInstance().getString(StringIds.yk_little_apple) + "]" + remoteControlEntry.getName() + "已关闭";
                break;
            case 3://温度选择

                String degrees = params.getValues().get("num");
                // The temperature index is degrees minus 17, e.g. num "26" gives 9; a missing or
                // non-numeric num throws NumberFormatException.
                newAir.setTemp(Integer.valueOf(degrees) - 17);
                newAir.setAirSwitch(airEvent.getCurrStatus().getPower().getIndex());
                if (version == 3) {
                    newAir.setWindl(airEvent.getCurrStatus().getWindLeft().getIndex());
                    newAir.setWindu(airEvent.getCurrStatus().getWindUp().getIndex());
                    newAir.setSpeed(airEvent.getCurrStatus().getSpeed().getIndex());
                }
                airEvent.setCurrStatus(newAir);
                // The status is replaced even when the mode has no temperature, but no key code is
                // fetched then, so nothing is sent or saved.
                if (airEvent.modeHasTemp()) {
                    keyCode = airEvent.getNextValueByCatogery(AirConCatogery.Temp);

                }
                VoiceAnnouncer.announcement = "[" + SdkApplication.getInstance().getString(StringIds.yk_little_apple) + "]" + remoteControlEntry.getName() + "已调到" + degrees + "度";
                break;
            case 4://温度增加，往加调(+)（温度）

                if (airEvent.modeHasTemp()) {
                    // The new Air only copies the current temperature; the step comes from the
                    // AirEvent, next value for up and forward value for down.
                    newAir.setTemp(airEvent.getCurrStatus().getTemp().getIndex());
                    newAir.setAirSwitch(airEvent.getCurrStatus().getPower().getIndex());
                    if (version == 3) {
                        newAir.setWindl(airEvent.getCurrStatus().getWindLeft().getIndex());
                        newAir.setWindu(airEvent.getCurrStatus().getWindUp().getIndex());
                        newAir.setSpeed(airEvent.getCurrStatus().getSpeed().getIndex());
                    }
                    airEvent.setCurrStatus(newAir);

                    keyCode = airEvent.getNextValueByCatogery(AirConCatogery.Temp);
                    VoiceAnnouncer.announcement = "[" + SdkApplication.getInstance().getString(StringIds.yk_little_apple) + "]" + remoteControlEntry.getName() + "温度已增加";
                }
                break;
            case 5://温度降低，往减调(-)（温度）
                if (airEvent.modeHasTemp()) {
                    newAir.setTemp(airEvent.getCurrStatus().getTemp().getIndex());
                    newAir.setAirSwitch(airEvent.getCurrStatus().getPower().getIndex());
                    if (version == 3) {
                        newAir.setWindl(airEvent.getCurrStatus().getWindLeft().getIndex());
                        newAir.setWindu(airEvent.getCurrStatus().getWindUp().getIndex());
                        newAir.setSpeed(airEvent.getCurrStatus().getSpeed().getIndex());
                    }
                    airEvent.setCurrStatus(newAir);
                    keyCode = airEvent.getForwardValueByCatogery(AirConCatogery.Temp);
                    VoiceAnnouncer.announcement = "[" + SdkApplication.getInstance().getString(StringIds.yk_little_apple) + "]" + remoteControlEntry.getName() + "温度已降低";
                }
                break;
            case 6://风速

                // Without version 3 codes, keys 6, 8 and 9 return before changing the status,
                // sending or announcing.
                if (version != 3) return;
                newAir.setSpeed(windSpeedLevels.get(params.getValues().get("speed")));
                newAir.setAirSwitch(airEvent.getCurrStatus().getPower().getIndex());
                newAir.setWindl(airEvent.getCurrStatus().getWindLeft().getIndex());
                newAir.setWindu(airEvent.getCurrStatus().getWindUp().getIndex());
                newAir.setTemp(airEvent.getCurrStatus().getTemp().getIndex());
                airEvent.setCurrStatus(newAir);
                keyCode = airEvent.getNextValueByCatogery(AirConCatogery.Speed);
                VoiceAnnouncer.announcement = "[" + SdkApplication.getInstance().getString(StringIds.yk_little_apple) + "]" + remoteControlEntry.getName() + "风速已改变";
                break;
            case 7://模式
                // Only the mode is copied into the new Air; its other fields keep the values a
                // fresh Air starts with.
                newAir.setCurrMode(modeCodes.get(params.getValues().get("mode")));
                airEvent.setCurrStatus(newAir);
                keyCode = airEvent.getNextValueByCatogery(AirConCatogery.Mode);
                VoiceAnnouncer.announcement = "[" + SdkApplication.getInstance().getString(StringIds.yk_little_apple) + "]" + remoteControlEntry.getName() + "模式已开启";
                break;
            case 8://扫风，左右还是上下由 orientation 决定
            case 9:
                if (version != 3) return;
                String orientation = params.getValues().get("orientation");
                newAir.setAirSwitch(airEvent.getCurrStatus().getPower().getIndex());
                newAir.setTemp(airEvent.getCurrStatus().getTemp().getIndex());
                newAir.setSpeed(airEvent.getCurrStatus().getSpeed().getIndex());
                // Any orientation other than zuoyousaofeng, including null, takes the WindUp
                // branch; key 9 sets the chosen direction to index 1 and key 8 to 0, while the
                // other direction is carried over.
                if ("zuoyousaofeng".equals(orientation)) {
                    newAir.setWindu(airEvent.getCurrStatus().getWindUp().getIndex());
                    if (key == 9) {
                        newAir.setWindl(1);
                    } else {
                        newAir.setWindl(0);
                    }
                    airEvent.setCurrStatus(newAir);
                    keyCode = airEvent.getNextValueByCatogery(AirConCatogery.WindLeft);
                } else {
                    newAir.setWindl(airEvent.getCurrStatus().getWindLeft().getIndex());
                    if (key == 9) {
                        newAir.setWindu(1);
                    } else {
                        newAir.setWindu(0);
                    }
                    airEvent.setCurrStatus(newAir);
                    keyCode = airEvent.getNextValueByCatogery(AirConCatogery.WindUp);
                    VoiceAnnouncer.announcement = "[" + SdkApplication.getInstance().getString(StringIds.yk_little_apple) + "]" + remoteControlEntry.getName();
                }

                break;
            case 10://加大风速（风速加）
                // Asks for the next Speed code without replacing the current status.
                keyCode = airEvent.getNextValueByCatogery(AirConCatogery.Speed);
                VoiceAnnouncer.announcement = "[" + SdkApplication.getInstance().getString(StringIds.yk_little_apple) + "]" + remoteControlEntry.getName();
                break;
            default:

                break;
        }
        // The announcement is already set by the case, but sending, notifyUpdate and saving happen
        // only when a key code was found, so the saved state matches the status that produced the
        // sent code.
        if(!Utility.isEmpty(keyCode)) {

            deviceController.sendCMD(keyCode.getSrcCode());
            notifyUpdate(airEvent.getCurrStatus());
            saveAirState(buildAirState(airEvent.getCurrStatus()));
        }
    }

    /**
     * Stores status indices under these SceneParams names: power in mode, temp in fanSpeed, mode
     * in level and, for version 3, speed in temperature, windUp in swing and windLeft in timer;
     * loadAirState reads them back with the same mapping, so both must change together.
     */
    private SceneParams buildAirState(AirStatus curr) {
        SceneParams sceneParams = new SceneParams();
        sceneParams.setMode(curr.getPower().getIndex());
        sceneParams.setFanSpeed(curr.getTemp().getIndex());
        sceneParams.setLevel(curr.getMode().getIndex());
        if (version == 3) {
            sceneParams.setTemperature(curr.getSpeed().getIndex());
            sceneParams.setSwing(curr.getWindUp().getIndex());
            sceneParams.setTimer(curr.getWindLeft().getIndex());
        }
        return sceneParams;
    }

    public void saveAirState(SceneParams sceneParams) {
        if (sceneParams == null) return;
        // Writes to the row loaded by the current entry's id, not to remoteControlEntry itself,
        // replacing that row's airState with the JSON of sceneParams.
        MyRemoteControlEntry storedEntry = DaoHelper.getInstance(null).getDaoSession().getMyRemoteControlEntryDao().load(remoteControlEntry.getId());
        storedEntry.setAirState(new Gson().toJson(sceneParams));
        DaoHelper.getInstance(null).getDaoSession().getMyRemoteControlEntryDao().insertOrReplace(storedEntry);
    }

    /**
     * Picks the command class by protocol version: 3 gets AirV3Command, any other value
     * AirV1Command; an empty map yields null.
     */
    private AirEvent createAirEvent(HashMap<String, KeyCode> keyCodeHashMap) {
        AirEvent airEvent = null;
        if (!Utility.isEmpty(keyCodeHashMap)) {
            if (version == 3) {
                airEvent = new AirV3Command(keyCodeHashMap);
            } else {
                airEvent = new AirV1Command(keyCodeHashMap);
            }
        }
        return airEvent;
    }

    /**
     * Must run before any command, since it sets the entry and controller both command methods use
     * and rebuilds airEvent for this remote.
     */
    public void init(MyRemoteControlEntry remoteControlEntry, DeviceController deviceController) {
        this.remoteControlEntry = remoteControlEntry;
        this.deviceController = deviceController;
        loadAirState();
    }

    /**
     * 加载当前遥控器空调的状态
     */
    private void loadAirState() {
        // Without a remote control nothing is assigned, so version, keyCodes and airEvent keep
        // their previous values.
        if (!Utility.isEmpty(RemoteHelper.getRemoteControl(remoteControlEntry))) {
            // version is read first because createAirEvent and the restore below both branch on
            // it.
            version = RemoteHelper.getRemoteControl(remoteControlEntry).getVersion();
            keyCodes = RemoteHelper.getRemoteControl(remoteControlEntry).getRcCommand();
            airEvent = createAirEvent(keyCodes);

            Air newAir = new Air(null, RemoteHelper.getRemoteControl(remoteControlEntry));
            Gson gson = new Gson();
            // Gson returns null for a null airState, which selects the defaults below.
            SceneParams sceneParams = gson.fromJson(remoteControlEntry.getAirState(), SceneParams.class);

            if (sceneParams != null) {
                newAir.setAirSwitch(sceneParams.getMode());
                newAir.setTemp(sceneParams.getFanSpeed());
                newAir.setCurrMode(sceneParams.getLevel());
                if (version == 3) {
                    newAir.setWindl(sceneParams.getTimer());
                    newAir.setWindu(sceneParams.getSwing());
                    newAir.setSpeed(sceneParams.getTemperature());
                }
            } else {
                // With no saved state, the temp index is 8 and both wind indices are 0; switch,
                // mode and speed stay as a fresh Air starts.
                newAir.setTemp(8);
                newAir.setWindl(0);
                newAir.setWindu(0);
            }
            if (airEvent != null) {
                airEvent.setCurrStatus(newAir);
            }
        }
    }

    /**
     * key is either "air_study" or a numeric key string for executeCommand, and "2" may be
     * remapped to swing key 9 from the close_end param.
     */
    public void dispatchCommand(String key, ControlCallback.CommandParams params) {
        //检查设备状态, 如果设备没有连接，就不允许控制
        if (deviceController != null) {
            // The controller's device mac must be in the registry and not offline, or the call
            // ends; with no controller this check is skipped.
            GizWifiDevice gizWifiDevice = GizDeviceRegistry.getInstance(null).deviceMap.get(deviceController.getDevice().getMacAddress());
            if (gizWifiDevice == null) return;
            switch (gizWifiDevice.getNetStatus()) {
                case GizDeviceOffline:
                    return;
            }
        }
        if (Utility.isEmpty(airEvent)) return;
        //如果空调已经关机， 则开机
        if (airEvent.isOff() && !key.equals("2") && !key.equals("1")) {
            // Keys 1 and 2 handle power themselves and are excluded; since this check uses the raw
            // key, a swing request arriving as "2" does not power the unit on.
            KeyCode powerCode = airEvent.getNextValueByCatogery(AirConCatogery.Power);
            if (!Utility.isEmpty(powerCode)) {
                deviceController.sendCMD(powerCode.getSrcCode());
                // The 20 ms pause separates the power code from the command sent after it.
                SystemClock.sleep(20);
            }

        }

        if (key.equals("air_study")) {
            String customKey = params.getValues().get("air_study");
            String studyKey = remoteControlEntry.getStudyKey();
            String value = null;
            // A missing or empty studyKey sends nothing.
            if (studyKey != null && studyKey.length() > 0) {

                Type type = new TypeToken<LinkedHashMap<String, String>>() {

                }.getType();
                Gson gson = new Gson();
                // The LinkedHashMap keeps the JSON order, so the first matching name wins.
                Map<String, String> studyMap = gson.fromJson(studyKey, type);

                Iterator it = studyMap.entrySet().iterator();

                String keyName = null;
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    keyName = (String) entry.getKey();
                    // 学习按键名转换后与传入的按键比较
                    String encodedKey = codec.text.TextCodec.encode(keyName, "");
                    if (customKey.equals(encodedKey)) {
                        value = (String)entry.getValue();
                        break;
                    }
                }

                SceneParams sceneParams = null;

                try {
                    // A value that does not parse to SceneParams is used as a raw code: a null
                    // result or a parse exception both send value directly when it is not null,
                    // announce the key name and return.
                    sceneParams = new Gson().fromJson(value, SceneParams.class);
                    if (sceneParams == null) {
                        if (value != null) {
                            deviceController.sendCMD(value);
                            VoiceAnnouncer.announcement = "[" + SdkApplication.getInstance().getString(StringIds.yk_little_apple) + "]" + remoteControlEntry.getName() + keyName;

                        }
                        return;
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (value != null) {
                        deviceController.sendCMD(value);
                        VoiceAnnouncer.announcement = "[" + SdkApplication.getInstance().getString(StringIds.yk_little_apple) + "]" + remoteControlEntry.getName() + keyName;
                    }
                    return;
                }

                Air newAir = new Air(null, remoteControlEntry.getRemoteControl());
                newAir.setAirSwitch(sceneParams.getMode());
                // fanSpeed minus 17 becomes the temp index, e.g. 26 gives 9, as with key 3; the
                // other fields follow the buildAirState mapping.
                newAir.setTemp(sceneParams.getFanSpeed() - 17);
                newAir.setCurrMode(sceneParams.getLevel());
                if (version == 3) {
                    newAir.setWindl(sceneParams.getTimer());
                    newAir.setWindu(sceneParams.getSwing());
                    newAir.setSpeed(sceneParams.getTemperature());
                }
                airEvent.setCurrStatus(newAir);

                // The whole stored status goes out through one Temp key code, then is notified and
                // saved as in executeCommand; this path sets no announcement.
                KeyCode tempCode = airEvent.getNextValueByCatogery(AirConCatogery.Temp);
                if (!Utility.isEmpty(tempCode)) {
                    deviceController.sendCMD(tempCode.getSrcCode());
                    notifyUpdate(airEvent.getCurrStatus());
                    saveAirState(buildAirState(airEvent.getCurrStatus()));
                }

            }

        } else {
            int intKey;
            //上下扫风和左右扫风是传来的key是2，需要根据名字判断左右还是上下扫风
            //上下扫风和左右扫风的code都是9
            if (key.equals("2")) {
                int mappedKey = 2;
                String closeEnd = params.getValues().get("close_end");
                // A close_end naming either swing direction turns key 2 into 9 and records that
                // direction as orientation for executeCommand; otherwise it stays key 2, which is
                // off.
                if (closeEnd != null && closeEnd.contains("shangxiasaofeng")) {
                    mappedKey = 9;
                    params.getValues().put("orientation", "shangxiasaofeng");
                } else if (closeEnd != null && closeEnd.contains("zuoyousaofeng")) {
                    params.getValues().put("orientation", "zuoyousaofeng");
                    mappedKey = 9;
                }
                intKey = mappedKey;
            } else {
                // Every other key must be numeric, or Integer.valueOf throws
                // NumberFormatException.
                intKey = Integer.valueOf(key);
            }
            this.executeCommand(intKey, params);
        }

    }
}
