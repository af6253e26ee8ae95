/*
 * Builds the text of a spoken confirmation for a device, scene or area command and stores it in
 * the static announcement field instead of returning it. Each announce method joins a subject, a
 * string resource plus the device name after DeviceUtils.stripDigitPrefix or a scene name, to an
 * action phrase with a space. Light and scene commands share describeAction, which maps an
 * LE_Status to a phrase, while the socket, curtain and announceTough methods compare action
 * strings themselves. Text comes from SdkApplication string resources, so the application instance
 * must exist.
 */
package com.calvito.lskj_base.helper;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.le_android_sdk.old.LE_Status;

import com.calvito.lskj_base.StringRes2;

import app.device.DeviceUtils;
import app.device.SecureTextHelper;

import java.util.Map;

/**
 * 根据设备和动作，生成语音播报的文字
 *
 * 该类不涉及实际的语音播报
 */
public class VoiceAnnouncer {
    /**
     * Holds the last built text; each announce call overwrites it, except announceArea when no
     * lamp matches.
     */
    public static String announcement = "";

    private static String getString(int resId) {
        return SdkApplication.getInstance().getString(resId);
    }

    /**
     * Both the BRIGHTNESS percentage and the CCT choice come from warmRatio; a status without a
     * case returns clearWords as passed, which every caller passes as an empty string.
     */
    private static String describeAction(
            int brightness, LE_Status status, int warmRatio, String clearWords) {
        switch (status) {
            case BRIGHTNESS:
                // warmRatio above 1000 gives 100, 5 or less gives 0.5, otherwise integer division
                // by 10: 734 gives 73 and 1000 gives 100.
                clearWords = warmRatio > 1000
                        ? "100"
                        : warmRatio <= 5
                        ? "0.5"
                        : warmRatio / 10 + "";
                clearWords = getString(StringRes2.voice_action_bright_to) + " " + clearWords + "%";
                break;

            case ON:
                clearWords = getString(StringRes2.voice_chat_action_open);
                break;

            case OFF:
                clearWords = getString(StringRes2.voice_chat_action_cloes);
                break;

            case BRIGHTNESS_ADD:
                clearWords = getString(StringRes2.voice_chat_action_bright_more);
                break;

            case BRIGHTNESS_REDUCE:
                clearWords = getString(StringRes2.voice_chat_action_bright_less);
                break;

            case CCT:
                // Exactly 4700 selects the cct_mid text, lower values cct_y and higher values
                // cct_w.
                String warmth = warmRatio == 4700
                        ? getString(StringRes2.voice_chat_action_cct_mid)
                        : warmRatio < 4700
                        ? getString(StringRes2.voice_chat_action_cct_y)
                        : getString(StringRes2.voice_chat_action_cct_w);
                clearWords = getString(StringRes2.voice_chat_action_cct) + " " + warmth;
                break;

            case RGB:
                clearWords = getString(StringRes2.voice_chat_action_rgb);
                break;

            default:
                break;
        }
        return clearWords;
    }

    public static void announceDevice(DeviceInfo device, LE_Status status, int warmRatio) {
        // A serial equal to FF in any letter case takes the device_all text with no name appended;
        // a serial containing a comma takes device_more, any other takes device_one, and both of
        // those are followed by the name.
        String announcement = device.getSn().toUpperCase().equals("FF")
                ? getString(StringRes2.voice_chat_device_all)
                : (device.getSn().contains(",")
                ? getString(StringRes2.voice_chat_device_more)
                : getString(StringRes2.voice_chat_device_one)) + DeviceUtils.stripDigitPrefix(device.getName());
        // The local announcement shadows the field, hence the class-qualified assignment.
        VoiceAnnouncer.announcement =
                announcement + " " + describeAction(device.getBrightness(), status, warmRatio, "");
    }

    /**
     * 插座的语音对话
     */
    public static void announceSocket(DeviceInfo device, String doAction) {
        String main = getString(StringRes2.voice_chat_socket_all)
                + DeviceUtils.stripDigitPrefix(device.getName());
        String action = "";
        // Only switch_close and switch_open produce an action; any other value leaves the text
        // ending in a space.
        if (doAction.equals("switch_close")) {
            action = getString(StringRes2.voice_chat_action_cloes);
        } else if (doAction.equals("switch_open")) {
            action = getString(StringRes2.voice_chat_action_open);
        }
        announcement = main + " " + action;
    }

    public static void announceCurtain(DeviceInfo device, String doAction, int value) {
        String main = getString(StringRes2.voice_chat_curtain_all)
                + DeviceUtils.stripDigitPrefix(device.getName());
        String action = "";
        if (doAction.equals("curtain_open")) {
            action = getString(StringRes2.voice_chat_action_open);
        } else if (doAction.equals("curtain_close")) {
            action = getString(StringRes2.voice_chat_action_cloes);
        } else if (doAction.equals("curtain_value")) {
            // curtain_value speaks the value divided by 10 as a percentage, so 455 gives 45%.
            action = value / 10 + "%";
        }

        announcement = main + " " + action;
    }

    public static void announceFan(DeviceInfo device, String doAction, Map<String, String> params) {
        String main = "" + DeviceUtils.stripDigitPrefix(device.getName());
        String action = "";

        if (doAction.equals("")) {
            action = params.get("any").contains(SecureTextHelper.processText("")) ? "" : "";
        } else if (doAction.equals("fan_close")) {
            action = params.get("any").contains(SecureTextHelper.processText("")) ? "" : "";
        } else if (doAction.equals("fan_all_open")) {
            // These two actions use fixed Chinese text instead of string resources.
            action = "已打开灯光和风扇";
        } else if (doAction.equals("fan_all_close")) {
            action = "已关闭灯光和风扇";
        } else if (doAction.equals("fan_speed")) {
            if (params.get("fan_speed").equals(SecureTextHelper.processText(""))) {
                action = "的风速已调节为低速";
            } else if (params.get("fan_speed").equals(SecureTextHelper.processText(""))) {
                action = "的风速已调节为中速";
            } else if (params.get("fan_speed").equals(SecureTextHelper.processText(""))) {
                action = "的风速已调节为高速";
            }
        } else if (doAction.equals("")) {
            action = "";
        } else if (doAction.equals("fan_turnover")) {
            if (params.get("fan_turnover").equals(SecureTextHelper.processText(""))) {
                action = "已切换为反转";
            } else if (params.get("fan_turnover").equals(SecureTextHelper.processText(""))) {
                action = "已切换为正转";
            }
        }
        announcement = main + " " + action;
    }

    public static void announceScene(SceneInfo scene, LE_Status status) {
        String main = getString(StringRes2.voice_chat_scene_all) + scene.getName();
        // Scenes pass 0 for warmRatio, which describeAction turns into 0.5% for BRIGHTNESS and the
        // cct_y text for CCT.
        announcement = main + " " + describeAction(0, status, 0, "");
    }

    public static void announceArea(SceneInfo scene, LE_Status status, int warmRatio) {
        String main = getString(StringRes2.voice_chat_area_all) + scene.getName();

        DeviceInfo lampInFF = new DeviceInfo();
        // Probe object used only for the lookup below: its serial is the first two characters of
        // the scene's lamp list, which must hold at least two characters, and List.indexOf matches
        // through DeviceInfo.equals.
        lampInFF.setSn(scene.getLampNumS().substring(0, 2));

        int index = SdkApplication.getInstance().lampDevices.indexOf(lampInFF);
        // No matching lamp means the method returns and announcement keeps its previous text.
        if (index == -1) {
            return;
        }
        int brightness = SdkApplication.getInstance().lampDevices.get(index)
                .getBrightness();

        announcement = main + " " +
                describeAction(brightness, status, warmRatio, "");
    }

    public static void announceYuba(DeviceInfo device, String doAction) {
        String main = "" + DeviceUtils.stripDigitPrefix(device.getName());
        String sub = doAction.contains("light")
                ? ""
                : doAction.contains("")
                ? ""
                : doAction.contains("")
                ? ""
                : doAction.contains("")
                ? ""
                : doAction.contains("")
                ? ""
                : "";

        String action = "";
        // Checks run in order, so yuba_all_close and yuba_smart_open are matched before the
        // generic close and open substrings they contain.
        if (doAction.contains("yuba_all_close")) {
            action = "";
        } else if (doAction.contains("yuba_smart_open")) {
            action = "";
        } else if (doAction.contains("open")) {
            action = getString(StringRes2.voice_chat_action_open);
        } else if (doAction.contains("close")) {
            action = getString(StringRes2.voice_chat_action_cloes);
        }

        announcement = main + sub + " " + action;
    }

    public static void announceTough(DeviceInfo device, String doAction) {
        String main = getString(StringRes2.voice_chat_tough_all)
                + DeviceUtils.stripDigitPrefix(device.getName());
        String action = "";
        // Matches socket_open and socket_close and speaks the same action texts as announceSocket.
        if (doAction.equals("socket_open")) {
            action = getString(StringRes2.voice_chat_action_open);
        } else if (doAction.equals("socket_close")) {
            action = getString(StringRes2.voice_chat_action_cloes);
        }
        announcement = main + " " + action;
    }
}
