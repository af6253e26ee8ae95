/*
 * Maps devices, areas and scenes to drawable resource ids. getDeviceIcon branches first on the
 * device type code, then on status, name prefix, control string or an attached YKinfo object. When
 * none of these returns, it falls back to a light icon chosen from AppHelper's activity and RGB
 * checks. getAreaIcon and getSceneIcon test a name against string-array resources in a fixed
 * priority order through containsAny, and fill an IconBase with a normal and a pressed id. No
 * state is kept between calls.
 */
package cn.calvito.lskj.utils;

import android.content.Context;
import android.content.res.Resources;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.base.IconBase;

import com.calvito.lskj_base.command.Codes;
import com.calvito.lskj_base.yk.scene.YKinfo;
import com.mnclighting.smart.R;

public class IconUtils {

    /**
     * index must be 0 to 9, or the array access throws. active true picks the "_a" set and false
     * the "_b" set. Index 0 is a light icon and 1 to 9 are the use icons.
     */
    private static int pickIconByIndex(int index, boolean active) {
        // Both arrays are rebuilt on each call and are read in parallel, so position n in one is
        // the counterpart of position n in the other. getDeviceIcon only passes 1 to 9 here,
        // because its name test rejects a leading '0'.
        int activeIcons[] = {
            R.drawable.btn_light, R.drawable.btn_use_1_a, R.drawable.btn_use_2_a, R.drawable.btn_use_3_a, R.drawable.btn_use_4_a, R.drawable.btn_use_5_a, R.drawable.btn_use_6_a, R.drawable.btn_use_7_a, R.drawable.btn_use_8_a, R.drawable.btn_use_9_a
        };
        int inactiveIcons[] = {
            R.drawable.btn_lightrgb_a, R.drawable.btn_use_1_b, R.drawable.btn_use_2_b, R.drawable.btn_use_3_b, R.drawable.btn_use_4_b, R.drawable.btn_use_5_b, R.drawable.btn_use_6_b, R.drawable.btn_use_7_b, R.drawable.btn_use_8_b, R.drawable.btn_use_9_b
        };
        if(active)
        {
            return activeIcons[index];
        } else
        {
            return inactiveIcons[index];
        }
    }


    /**
     * Type codes are tested in order. "12" and "14" compare exactly, while the others are
     * upper-cased first, so "0e" matches "0E". Where status decides, "02" picks the first icon of
     * the pair. Branches that do not return fall to the shared default at the bottom: a B5 device
     * with another subtype, a name with no usable leading digit, or a null deviceInfo.
     */
    public static int getDeviceIcon(DeviceInfo deviceInfo) {
        int iconIndex;
        int wsIcon = R.drawable.btn_ws_b;
        if (deviceInfo != null) {
            // A device without a type always gets btn_lightrgb_a.
            if (deviceInfo.getType() == null) {
                AppHelper.isDeviceActive(deviceInfo);
                return R.drawable.btn_lightrgb_a;
            } else if (deviceInfo.getType().equals("12") || deviceInfo.getType().equals("14")) {
                // Here an active device gets the _b fan-lamp icon and an inactive one gets _a, the
                // reverse of the security-light branch below.
                return AppHelper.isDeviceActive(deviceInfo) ? R.drawable.btn_fanlamp_b : R.drawable.btn_fanlamp_a;
            } else if (deviceInfo.getType().toUpperCase().equals("0E")) {
                if (AppHelper.isDeviceActive(deviceInfo)) {
                    wsIcon = R.drawable.btn_ws_a;
                }
                return wsIcon;
            } else if (deviceInfo.getType().toUpperCase().equals("0C")) {
                return AppHelper.isDeviceActive(deviceInfo) ? R.drawable.btn_security_lights_a : R.drawable.btn_security_lights_b;
            } else {
                // Type 0F takes this branch only when the package name lacks "jbl". Otherwise it
                // matches none of the later type codes and goes on to the YKinfo and name checks.
                if (deviceInfo.getType().toUpperCase().equals("0F") && !SdkApplication.getInstance().getPackageName().contains("jbl")) {
                    return deviceInfo.getStatus().equals("02") ? R.drawable.btn_switch_a : R.drawable.btn_switch_b;
                } else if (deviceInfo.getType().toUpperCase().equals("B1") || deviceInfo.getType().toUpperCase().equals("B4")) {
                    // The default switch pair is replaced by a name prefix when the name has at
                    // least two characters and starts with a digit. '3' picks the light pair, '1'
                    // the other pair, and any other digit keeps the default. For example, "3Hall"
                    // with status "02" returns ic_switch_light_on.
                    int[] aRes = {R.drawable.btn_switch_a, R.drawable.btn_switch_b};
                    if (deviceInfo.getName() != null && deviceInfo.getName().length() > 1 && Character.isDigit(deviceInfo.getName().charAt(0))) {
                        if (deviceInfo.getName().charAt(0) == '3') {
                            aRes = new int[]{R.drawable.ic_switch_light_on, R.drawable.ic_switch_light_off};
                        } else if (deviceInfo.getName().charAt(0) == '1') {
                            aRes = new int[]{R.drawable.ic_switch_other_on, R.drawable.ic_switch_other_off};
                        }
                    }
                    return deviceInfo.getStatus().equals("02") ? aRes[0] : aRes[1];
                } else if (deviceInfo.getType().toUpperCase().equals("B0")) {
                    return deviceInfo.getStatus().equals("02") ? R.drawable.ic_curtain_a : R.drawable.ic_curtain_b;
                } else if (deviceInfo.getType().toUpperCase().equals("B2")) {
                    return deviceInfo.getStatus().equals("02") ? R.drawable.ic_tough_switch_icon_on : R.drawable.ic_tough_switch_icon_off;
                } else if (deviceInfo.getType().toUpperCase().equals("B5")) {
                    // Characters 2 and 3 of the control string hold the subtype, so "AA01" gives
                    // "01". A string shorter than four characters, or any subtype other than 01
                    // and 02, falls through to the default at the bottom.
                    if (deviceInfo.getControlStr32().length() >= 4) {
                        String subType = deviceInfo.getControlStr32().substring(2, 4);
                        if (subType.equals("01")) {
                            return deviceInfo.getStatus().equals("02") ? R.drawable.ic_yuba_a : R.drawable.ic_yuba_b;
                        } else if (subType.equals("02")) {
                            return R.drawable.ic_other_device_a;
                        }
                    }
                } else if (deviceInfo.getType().toUpperCase().equals("B6")) {
                    return R.drawable.ic_tough_switch_icon_on;
                } else if (deviceInfo.getObject() != null && (deviceInfo.getObject() instanceof YKinfo)) {
                    YKinfo yKinfo = (YKinfo) deviceInfo.getObject();
                    if (yKinfo.getType() == Codes.seven) {
                        return R.drawable.yk_air_app;
                    } else if (yKinfo.getType() == Codes.two) {
                        return R.drawable.yk_tv_app;
                    } else {
                        return R.drawable.yk_other_app;
                    }
                } else if (deviceInfo.getName() != null && !deviceInfo.getName().isEmpty() && Character.isDigit(deviceInfo.getName().charAt(0)) && (iconIndex = Integer.valueOf(deviceInfo.getName().substring(0, 1))) != 0) {
                    // The leading digit of the name, 1 to 9, picks the use icon. For example,
                    // "5Lamp" gives btn_use_5_a when active and btn_use_5_b when not.
                    return pickIconByIndex(iconIndex, AppHelper.isDeviceActive(deviceInfo));
                }
            }
        }
        // Shared fallback, also reached with a null deviceInfo, which is passed to AppHelper as
        // is.
        boolean isDeviceActive = AppHelper.isDeviceActive(deviceInfo);
        boolean hasRgb = AppHelper.supportsRgb(deviceInfo);
        if (isDeviceActive) {
            return hasRgb ? R.drawable.btn_lightrgb_b : R.drawable.btn_light;
        }
        return R.drawable.btn_lightrgb_a;
    }


    /**
     * The first keyword array with any entry contained in name wins, so earlier arrays take
     * priority. Matching is case-sensitive. Names that match nothing get the default area pair.
     */
    public static IconBase getAreaIcon(Context context, String name) {
        int pressIcon;
        IconBase iconBase = new IconBase();
        Resources resources = context.getResources();
        // name must be non-null, since containsAny calls contains on it.
        if (containsAny(name, resources.getStringArray(R.array.area_bc))) {
            iconBase.setResId_normol(R.drawable.btn_bc_a);
            pressIcon = R.drawable.btn_bc_b;
        } else if (containsAny(name, resources.getStringArray(R.array.area_br))) {
            iconBase.setResId_normol(R.drawable.btn_br);
            pressIcon = R.drawable.btn_br_a;
        } else if (containsAny(name, resources.getStringArray(R.array.area_dr))) {
            iconBase.setResId_normol(R.drawable.btn_dr);
            pressIcon = R.drawable.btn_dr_a;
        } else if (containsAny(name, resources.getStringArray(R.array.area_gr))) {
            iconBase.setResId_normol(R.drawable.btn_gr);
            pressIcon = R.drawable.btn_gr_b;
        } else if (containsAny(name, resources.getStringArray(R.array.area_kc))) {
            iconBase.setResId_normol(R.drawable.btn_kc);
            pressIcon = R.drawable.btn_kc_a;
        } else if (containsAny(name, resources.getStringArray(R.array.area_lr))) {
            iconBase.setResId_normol(R.drawable.btn_lr);
            pressIcon = R.drawable.btn_lr_a;
        } else if (containsAny(name, resources.getStringArray(R.array.area_mb))) {
            iconBase.setResId_normol(R.drawable.btn_mb);
            pressIcon = R.drawable.btn_mb_a;
        } else if (containsAny(name, resources.getStringArray(R.array.area_sb))) {
            // area_sb reuses the btn_gr normal icon but pairs it with btn_gr_a instead of
            // btn_gr_b. The corridor branch below is the one that uses the btn_sb icons.
            iconBase.setResId_normol(R.drawable.btn_gr);
            pressIcon = R.drawable.btn_gr_a;
        } else if (containsAny(name, resources.getStringArray(R.array.area_corridor))) {
            iconBase.setResId_normol(R.drawable.btn_sb);
            pressIcon = R.drawable.btn_sb_a;
        } else {
            // No keyword matched, so both ids are set here and the method returns before the
            // shared press assignment.
            iconBase.setResId_normol(R.drawable.ic_area_default_a);
            iconBase.setResId_press(R.drawable.ic_area_default_b);
            return iconBase;
        }
        // Each matching branch stores only its pressed id in pressIcon, and that id is applied
        // here once.
        iconBase.setResId_press(pressIcon);
        return iconBase;
    }

    /**
     * text must be non-null. An empty array gives false, and an empty keyword matches any text.
     */
    private static boolean containsAny(String text, String[] keywords) {
        // Stops at the first keyword found, so keyword order inside an array affects only how long
        // the search runs, not the result.
        for (String keyword : keywords) {
            if (text.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only name is lowercased, not the keywords, so an array entry containing uppercase letters
     * can never match. The lowercasing follows the default locale, and name must be non-null.
     * Scene arrays are tried in the order below, and the first match wins.
     */
    public static IconBase getSceneIcon(Context context, String name) {
        int pressIcon;
        IconBase iconBase = new IconBase();
        Resources resources = context.getResources();
        String lowerCase = name.toLowerCase();
        if (containsAny(lowerCase, resources.getStringArray(R.array.scene_birthday))) {
            iconBase.setResId_normol(R.drawable.btn_birthday_a);
            pressIcon = R.drawable.btn_birthday_b;
        } else if (containsAny(lowerCase, resources.getStringArray(R.array.scene_gm))) {
            iconBase.setResId_normol(R.drawable.btn_gm_a);
            pressIcon = R.drawable.btn_gm_b;
        } else if (containsAny(lowerCase, resources.getStringArray(R.array.scene_home))) {
            iconBase.setResId_normol(R.drawable.btn_home_a);
            pressIcon = R.drawable.btn_home_b;
        } else if (containsAny(lowerCase, resources.getStringArray(R.array.scene_journey))) {
            iconBase.setResId_normol(R.drawable.btn_journey_a);
            pressIcon = R.drawable.btn_journey_b;
        } else if (containsAny(lowerCase, resources.getStringArray(R.array.scene_leave))) {
            iconBase.setResId_normol(R.drawable.btn_leave_a);
            pressIcon = R.drawable.btn_leave_b;
        } else if (containsAny(lowerCase, resources.getStringArray(R.array.scene_receive))) {
            iconBase.setResId_normol(R.drawable.btn_receive_a);
            pressIcon = R.drawable.btn_receive_b;
        } else if (containsAny(lowerCase, resources.getStringArray(R.array.scene_romantic))) {
            iconBase.setResId_normol(R.drawable.btn_romantic_a);
            pressIcon = R.drawable.btn_romantic_b;
        } else if (containsAny(lowerCase, resources.getStringArray(R.array.scene_safe))) {
            iconBase.setResId_normol(R.drawable.btn_safe_a);
            pressIcon = R.drawable.btn_safe_b;
        } else if (containsAny(lowerCase, resources.getStringArray(R.array.scene_sleep))) {
            iconBase.setResId_normol(R.drawable.btn_sleep_a);
            pressIcon = R.drawable.btn_sleep_b;
        } else if (containsAny(lowerCase, resources.getStringArray(R.array.scene_small))) {
            iconBase.setResId_normol(R.drawable.btn_small_a);
            pressIcon = R.drawable.btn_small_b;
        } else if (containsAny(lowerCase, resources.getStringArray(R.array.scene_suckle))) {
            iconBase.setResId_normol(R.drawable.btn_suckle_a);
            pressIcon = R.drawable.btn_suckle_b;
        } else if (containsAny(lowerCase, resources.getStringArray(R.array.scene_movie))) {
            iconBase.setResId_normol(R.drawable.btn_movie_a);
            pressIcon = R.drawable.btn_movie_b;
        } else if (containsAny(lowerCase, resources.getStringArray(R.array.scene_party))) {
            iconBase.setResId_normol(R.drawable.btn_party_a);
            pressIcon = R.drawable.btn_party_b;
        } else if (containsAny(lowerCase, resources.getStringArray(R.array.scene_read))) {
            iconBase.setResId_normol(R.drawable.btn_read_a);
            pressIcon = R.drawable.btn_read_b;
        } else if (containsAny(lowerCase, resources.getStringArray(R.array.scene_bc))) {
            iconBase.setResId_normol(R.drawable.btn_bc_a);
            pressIcon = R.drawable.btn_bc_b;
        } else {
            // Unlike the matched scenes, the default sets its _b drawable as normal and its _a
            // drawable as pressed, then returns before the shared press assignment.
            iconBase.setResId_normol(R.drawable.ic_scene_default_b);
            iconBase.setResId_press(R.drawable.ic_scene_default_a);
            return iconBase;
        }
        iconBase.setResId_press(pressIcon);
        return iconBase;
    }
}
