/*
 * Chooses drawable resource ids for devices, areas and scenes. getDeviceIcon walks the device's
 * type code through a chain of checks where the first match wins, then picks the icon by the
 * status value, DeviceTypes.isAbnormal, the subtype in the control string or the leading digit of
 * the name; cases no branch handles fall to a default block that asks DeviceTypes. getAreaIcons
 * and getSceneIcons test a name against keyword arrays from the app resources through containsAny
 * and return the two-element pair of the first array that matches, or a default pair. The area and
 * scene lookups need SdkApplication's instance to reach those resources.
 */
package com.calvito.lskj_base.helper;

import android.content.res.Resources;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;

import com.calvito.lskj_base.R;

import app.device.Logger2;

public class DeviceIcons {

    /**
     * Indexes one of two ten-entry tables directly by type, taking the first table when disabled
     * is true; type must be 0 to 9 or the lookup throws ArrayIndexOutOfBoundsException.
     * getDeviceIcon passes the name's leading digit and isAbnormal, so a name "4Kitchen" on a
     * device that is not abnormal gives btn_use_4_b.
     */
    private static int pickButtonIcon(int type, boolean disabled) {
        int[] disabledIcons = new int[]{
                R.drawable.btn_light,
                R.drawable.btn_use_1_a,
                R.drawable.btn_use_2_a,
                R.drawable.btn_use_3_a,
                R.drawable.btn_use_4_a,
                R.drawable.btn_use_5_a,
                R.drawable.btn_use_6_a,
                R.drawable.btn_use_7_a,
                R.drawable.btn_use_8_a,
                R.drawable.btn_use_9_a
        };
        int[] enabledIcons = new int[]{
                R.drawable.btn_lightrgb_a,
                R.drawable.btn_use_1_b,
                R.drawable.btn_use_2_b,
                R.drawable.btn_use_3_b,
                R.drawable.btn_use_4_b,
                R.drawable.btn_use_5_b,
                R.drawable.btn_use_6_b,
                R.drawable.btn_use_7_b,
                R.drawable.btn_use_8_b,
                R.drawable.btn_use_9_b
        };

        return disabled ? disabledIcons[type] : enabledIcons[type];
    }
    /**
     * Tests the type code in a fixed order and returns from the first branch that matches. A null
     * deviceInfo, a type no branch names whose name lacks a leading digit, a leading '0', and a B5
     * device with a short control string or an unlisted subtype all reach the default block at the
     * end. Codes from "0E" on are compared after upper-casing, so "0e" and "0E" take the same
     * branch.
     */
    public static int getDeviceIcon(DeviceInfo deviceInfo){

        if (deviceInfo != null) {
            // The null check has to come before any toUpperCase call; a null type gives
            // btn_lightrgb_a whichever way isAbnormal answers.
            if (deviceInfo.getType() == null){
                if (DeviceTypes.isAbnormal(deviceInfo)) {
                    return R.drawable.btn_lightrgb_a;
                } else {
                    return R.drawable.btn_lightrgb_a;
                }
            }
            if ("12".equals(deviceInfo.getType()) || "14".equals(deviceInfo.getType())) {
                if (DeviceTypes.isAbnormal(deviceInfo)) {
                    return R.drawable.btn_fanlamp_b;
                } else {
                    return R.drawable.btn_fanlamp_a;
                }
            } else if ("0E".equals(deviceInfo.getType().toUpperCase())) {
                if (DeviceTypes.isAbnormal(deviceInfo)) {
                    return R.drawable.btn_ws_a;
                } else {
                    return R.drawable.btn_ws_b;
                }
            } else if ("0C".equals(deviceInfo.getType().toUpperCase())) {
                if (DeviceTypes.isAbnormal(deviceInfo)) {
                    return R.drawable.btn_security_lights_a;
                } else {
                    return R.drawable.btn_security_lights_b;
                }
            } else if ("C2".equals(deviceInfo.getType().toUpperCase())) {
                return R.drawable.ic_temp_humsd;
            } else if ("B3".equals(deviceInfo.getType().toUpperCase())) {
                // The subtype is the third and fourth characters of the control string, so
                // "A102..." gives "02"; the length is not checked here, so a control string
                // shorter than 4 characters throws StringIndexOutOfBoundsException.
                String subtype = deviceInfo.getControlStr32().substring(2, 4);
                Logger2.logDebug("获取图标了："+deviceInfo.getControlStr32()+"_"+subtype+"_"+deviceInfo.getStatus());
                int[] iconPair = null;
                // Subtypes "01" and "02" each have their own pair and any other subtype uses the
                // other-device pair; the pair's first entry is returned when status is "02", the
                // second for any other status, null included.
                if (subtype.equals("01")) {
                    iconPair = new int[]{R.drawable.ic_light_voice_warn_a,
                            R.drawable.ic_light_voice_warn_b};
                } else if (subtype.equals("02")) {
                    iconPair = new int[]{R.drawable.ic_valve_a,
                            R.drawable.ic_valve_b};
                } else {
                    iconPair = new int[]{R.drawable.ic_other_device_a,
                            R.drawable.ic_other_device_b,};
                }
                if ("02".equals(deviceInfo.getStatus()))
                    return iconPair[0];
                else
                    return iconPair[1];
            } else if ("0F".equals(deviceInfo.getType().toUpperCase()) || "B4".equals(deviceInfo.getType().toUpperCase())) {
                if ("02".equals(deviceInfo.getStatus()))
                    return R.drawable.btn_switch_a;
                else
                    return R.drawable.btn_switch_b;
            } else if ("B1".equals(deviceInfo.getType().toUpperCase())) {
                // Starts from the btn_switch pair and swaps it only when the name has at least two
                // characters and begins with '3' or '1'; e.g. "3Hall" with status "02" gives
                // ic_switch_light_on, while "3" alone or "5Hall" keep btn_switch_a or
                // btn_switch_b.
                int[] iconPair = new int[]{R.drawable.btn_switch_a, R.drawable.btn_switch_b};
                if (deviceInfo.getName() != null && deviceInfo.getName().length() > 1) {
                    if (Character.isDigit(deviceInfo.getName().charAt(0))) {
                        if (deviceInfo.getName().charAt(0) == '3') {// 3开关灯
                            iconPair = new int[]{R.drawable.ic_switch_light_on,
                                    R.drawable.ic_switch_light_off};
                        } else if (deviceInfo.getName().charAt(0) == '1') {// 1其他设备
                            iconPair = new int[]{R.drawable.ic_switch_other_on,
                                    R.drawable.ic_switch_other_off};
                        }
                    }
                }
                if ("02".equals(deviceInfo.getStatus()))
                    return iconPair[0];
                else
                    return iconPair[1];
            } else if ("B0".equals(deviceInfo.getType().toUpperCase())) {
                if ("02".equals(deviceInfo.getStatus()))
                    return R.drawable.ic_curtain_a;
                else
                    return R.drawable.ic_curtain_b;
            } else if ("B2".equals(deviceInfo.getType().toUpperCase())) {
                if ("02".equals(deviceInfo.getStatus()))
                    return R.drawable.ic_tough_switch_icon_on;
                else
                    return R.drawable.ic_tough_switch_icon_off;
            } else if (deviceInfo.getType().toUpperCase().equals("B5")) {
                // Without 4 characters, or with a subtype other than "01", "02" or "03", this
                // branch returns nothing and control drops to the default block at the end.
                if (deviceInfo.getControlStr32().length() >= 4) {
                    String subtype = deviceInfo.getControlStr32().substring(2, 4);
                    if (subtype.equals("01") || subtype.equals("03")) {
                        // A null status is treated like any status other than "02".
                        if ("02".equals(deviceInfo.getStatus()))
                            return R.drawable.ic_yuba_a;
                        else
                            return R.drawable.ic_yuba_b;
                    } else if (subtype.equals("02")) {
                        // Subtype "02" returns this icon whatever the status.
                        return R.drawable.ic_other_device_a;
                    }
                }
            } else if (deviceInfo.getType().toUpperCase().equals("B6")) {
                // B6 gets this icon with no status or isAbnormal check.
                return R.drawable.ic_tough_switch_icon_on;
            } else if (deviceInfo.getName() != null && !deviceInfo.getName().isEmpty() && Character.isDigit(deviceInfo.getName().charAt(0))) {
                int key = Integer.valueOf(deviceInfo.getName().substring(0, 1));
                // A leading '0' skips the table and falls to the default block.
                if (key != 0) {
                    return pickButtonIcon(key, DeviceTypes.isAbnormal(deviceInfo));
                }
            }
        }

        // An abnormal device gets btn_lightrgb_b when DeviceTypes.isSupportedType accepts it and
        // btn_light otherwise; any other device gets btn_lightrgb_a whichever way isSupportedType
        // answers.
        if(DeviceTypes.isAbnormal(deviceInfo)){
            if(DeviceTypes.isSupportedType(deviceInfo)){
                return R.drawable.btn_lightrgb_b;
            }else{
                return    R.drawable.btn_light;
            }
        }else{
            if(DeviceTypes.isSupportedType(deviceInfo)){
                return R.drawable.btn_lightrgb_a;
            }else{
                return    R.drawable.btn_lightrgb_a;
            }
        }

    }

    /**
     * Lower-cases both sides and returns true at the first keyword that occurs anywhere in the
     * target, so "Master Bedroom" matches "bedroom"; an empty keyword matches every target, an
     * empty array gives false and a null target throws NullPointerException.
     */
    private static boolean containsAny(String target, String[] keywords) {
        String lowerTarget = target.toLowerCase();
        for (String keyword : keywords) {
            if (lowerTarget.contains(keyword.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置区域绘制图标
     */
    public static int[] getAreaIcons(String name) {
        int[] icons = new int[2];
        // Each keyword array is read from the resources only when every earlier test failed, so
        // the check order is also the priority order.
        Resources resources = SdkApplication.getInstance().getResources();
        // A name matching keywords from several arrays takes the first pair, e.g. one matching
        // both area_bc and area_lr gets btn_bc_a and btn_bc_b.
        if (containsAny(name, resources.getStringArray(R.array.area_bc))) {
            icons[0] = R.drawable.btn_bc_a;
            icons[1] = R.drawable.btn_bc_b;
        } else if (containsAny(name, resources.getStringArray(R.array.area_br))) {
            icons[0] = R.drawable.btn_br;
            icons[1] = R.drawable.btn_br_a;
        } else if (containsAny(name, resources.getStringArray(R.array.area_dr))) {
            icons[0] = R.drawable.btn_dr;
            icons[1] = R.drawable.btn_dr_a;
        } else if (containsAny(name, resources.getStringArray(R.array.area_gr))) {
            icons[0] = R.drawable.btn_gr;
            icons[1] = R.drawable.btn_gr_b;
        } else if (containsAny(name, resources.getStringArray(R.array.area_kc))) {
            icons[0] = R.drawable.btn_kc;
            icons[1] = R.drawable.btn_kc_a;
        } else if (containsAny(name, resources.getStringArray(R.array.area_lr))) {
            icons[0] = R.drawable.btn_lr;
            icons[1] = R.drawable.btn_lr_a;
        } else if (containsAny(name, resources.getStringArray(R.array.area_mb))) {
            icons[0] = R.drawable.btn_mb;
            icons[1] = R.drawable.btn_mb_a;
        } else if (containsAny(name, resources.getStringArray(R.array.area_sb))) {
            icons[0] = R.drawable.btn_mb;
            icons[1] = R.drawable.btn_mb_a;
        } else if (containsAny(name, resources.getStringArray(R.array.area_corridor))) {
            icons[0] = R.drawable.btn_sb;
            icons[1] = R.drawable.btn_sb_a;
        } else {
            // Any name matching no array, an empty name included as long as no keyword is empty,
            // gets the default area pair.
            icons[0] = R.drawable.ic_area_default_a;
            icons[1] = R.drawable.ic_area_default_b;
        }
        return icons;
    }


    /**
     * 设置场景绘制图标
     */
    public static int[] getSceneIcons(String name) {
        int[] icons = new int[2];
        Resources resources = SdkApplication.getInstance().getResources();
        String lowerName = name.toLowerCase();

        // Scene arrays are tried in this order and the first match wins, as in getAreaIcons; a
        // name that also matches scene_bc gets the btn_bc pair only when none of the earlier scene
        // arrays match.
        if (containsAny(lowerName, resources.getStringArray(R.array.scene_birthday))) {
            icons[0] = R.drawable.btn_birthday_a;
            icons[1] = R.drawable.btn_birthday_b;
        } else if (containsAny(lowerName, resources.getStringArray(R.array.scene_gm))) {
            icons[0] = R.drawable.btn_gm_a;
            icons[1] = R.drawable.btn_gm_b;
        } else if (containsAny(lowerName, resources.getStringArray(R.array.scene_home))) {
            icons[0] = R.drawable.btn_home_a;
            icons[1] = R.drawable.btn_home_b;
        } else if (containsAny(lowerName, resources.getStringArray(R.array.scene_journey))) {
            icons[0] = R.drawable.btn_journey_a;
            icons[1] = R.drawable.btn_journey_b;
        } else if (containsAny(lowerName, resources.getStringArray(R.array.scene_leave))) {
            icons[0] = R.drawable.btn_leave_a;
            icons[1] = R.drawable.btn_leave_b;
        } else if (containsAny(lowerName, resources.getStringArray(R.array.scene_receive))) {
            icons[0] = R.drawable.btn_receive_a;
            icons[1] = R.drawable.btn_receive_b;
        } else if (containsAny(lowerName, resources.getStringArray(R.array.scene_romantic))) {
            icons[0] = R.drawable.btn_romantic_a;
            icons[1] = R.drawable.btn_romantic_b;
        } else if (containsAny(lowerName, resources.getStringArray(R.array.scene_safe))) {
            icons[0] = R.drawable.btn_safe_a;
            icons[1] = R.drawable.btn_safe_b;
        } else if (containsAny(lowerName, resources.getStringArray(R.array.scene_sleep))) {
            icons[0] = R.drawable.btn_sleep_a;
            icons[1] = R.drawable.btn_sleep_b;
        } else if (containsAny(lowerName, resources.getStringArray(R.array.scene_small))) {
            icons[0] = R.drawable.btn_small_a;
            icons[1] = R.drawable.btn_small_b;
        } else if (containsAny(lowerName, resources.getStringArray(R.array.scene_suckle))) {
            icons[0] = R.drawable.btn_suckle_a;
            icons[1] = R.drawable.btn_suckle_b;
        } else if (containsAny(lowerName, resources.getStringArray(R.array.scene_movie))) {
            icons[0] = R.drawable.btn_movie_a;
            icons[1] = R.drawable.btn_movie_b;
        } else if (containsAny(lowerName, resources.getStringArray(R.array.scene_party))) {
            icons[0] = R.drawable.btn_party_a;
            icons[1] = R.drawable.btn_party_b;
        } else if (containsAny(lowerName, resources.getStringArray(R.array.scene_read))) {
            icons[0] = R.drawable.btn_read_a;
            icons[1] = R.drawable.btn_read_b;
        } else if (containsAny(lowerName, resources.getStringArray(R.array.scene_bc))) {
            icons[0] = R.drawable.btn_bc_a;
            icons[1] = R.drawable.btn_bc_b;
        } else {
            icons[0] = R.drawable.ic_scene_default_b;
            icons[1] = R.drawable.ic_scene_default_a;
        }
        return icons;
    }
}
