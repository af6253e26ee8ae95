/*
 * Turns four-character control codes into display names by searching the SDK's in-memory device
 * and scene lists, and splits a device's control string into one code per key. getControlStrings
 * produces the codes, and resolveNames maps each one through resolveName. openKey86Editor launches
 * the key editor with the device attached as the "deviceInfo" extra.
 */
package cn.calvito.lskj.activity.name.lookup;

import android.app.Activity;
import android.content.Intent;

import app.device.DeviceUtils;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.lskj.activity.add.switch_on.ui.key_86.SwitchwKey86Activity;

import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceNameLookup {

    /**
     * The first two characters pick the source and the next two are the number to match. "02"
     * searches lamps, remotes, panels and groups in that order; any other prefix searches scenes,
     * then timer scenes. "02FF" maps straight to an empty string. The code needs at least four
     * characters or substring throws; for example, "0205" looks up a device whose sn is "05".
     */
    private static String resolveName(String deviceNum) {
        String name;
        if (deviceNum.equals("02FF")) {
            name = "";
        } else {
            String type = deviceNum.substring(0, 2);
            String num = deviceNum.substring(2, 4);
            if (type.equals("02")) {
                List<DeviceInfo> allDevice = new ArrayList<>();
                allDevice.addAll(SdkApplication.getInstance().lampDevices);
                allDevice.addAll(SdkApplication.getInstance().remoteDevices);
                allDevice.addAll(SdkApplication.getInstance().panelDevices);
                allDevice.addAll(SdkApplication.getInstance().groupDevices);
                name = findDeviceName(num, allDevice);
            } else {
                List<SceneInfo> allScene = new ArrayList<>();
                allScene.addAll(SdkApplication.getInstance().sceneList);
                allScene.addAll(SdkApplication.getInstance().timerScenes);
                name = findSceneName(num, allScene);
            }
        }
        return name;
    }

    /**
     * Returns the display name of the first device whose sn equals the number. A display name of
     * "?" becomes the unkownname string followed by parseHex of the number, and no match gives "".
     */
    private static String findDeviceName(String deviceNum, List<DeviceInfo> devices) {
        String name = "";
        for (int i = 0; i < devices.size(); i++) {
            DeviceInfo deviceInfo = devices.get(i);
            if (deviceNum.equals(deviceInfo.getSn())) {
                name = DeviceUtils.getDisplayName(deviceInfo);
                if ("?".equals(name)) {
                    name = SdkApplication.getInstance().getBaseContext().getString(R.string.unkownname) + DeviceUtils.parseHex(deviceNum);
                }
                return name;
            }
        }
        return name;
    }

    /**
     * The first scene whose number matches wins, so a regular scene takes precedence over a timer
     * scene with the same number. No match gives "".
     */
    private static String findSceneName(String sceneNum, List<SceneInfo> scenes) {
        String name = "";
        for (int i = 0; i < scenes.size(); i++) {
            SceneInfo sceneInfo = scenes.get(i);
            if (sceneNum.equals(sceneInfo.getNum())) {
                name = sceneInfo.getName();
                return name;
            }
        }
        return name;
    }

    //获取keyNum个按键对应的控制信息
    public static List<String> getControlStrings(DeviceInfo deviceInfo, int keyNum) {
        // Key i takes the four characters starting at offset 2+4i: key 0 gets characters 2 to 5,
        // and key 6 ends at offset 30. More than 7 keys returns an empty list, and so does zero or
        // a negative count.
        List<String> list = new ArrayList<>();
        if (keyNum > 7) {
            return list;
        }
        for (int i = 0; i < keyNum; i++) {
            String controlStr = deviceInfo.getControlStr32();
            list.add(controlStr.substring(2 + i * 4, 2 + 4 * (i + 1)));
        }
        return list;
    }

    public static List<String> resolveNames(List<String> list) {
        // The output keeps the input's order and length, with "" for codes that match nothing.
        List<String> result = new ArrayList<>();
        for (String s : list) {
            result.add(resolveName(s));
        }
        return result;
    }

    public static void openKey86Editor(DeviceInfo device, Activity activity) {
        Intent intent = new Intent(activity, SwitchwKey86Activity.class);
        intent.putExtra("deviceInfo", device);
        activity.startActivity(intent);
    }
}
