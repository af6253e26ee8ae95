/*
 * Resolves a four-character switch binding code into a display name and writes it into a TextView.
 * The first two characters pick the source: "02" matches a device by serial in the supplied list,
 * and "01" looks up a scene by number in one of two global scene lists on SdkApplication. The
 * boolean result lets callers restyle a slot only when its binding resolved.
 */
package cn.calvito.lskj.activity.add.switch_on.ui.nopower;

import android.widget.TextView;

import app.device.DeviceUtils;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;

import java.util.ArrayList;

public class SwitchNameResolver {

    /**
     * Returns true only after writing a name to target; every false path leaves target untouched.
     * The code must have at least four characters, or substring throws.
     */
    public static boolean bindSwitchName(TextView target, String bindSwitchCode, ArrayList<DeviceInfo> deviceInfos) {
        if (!bindSwitchCode.equals("02FF")) {
            String prefix = bindSwitchCode.substring(0, 2);
            String num = bindSwitchCode.substring(2, 4);
            String deviceName = null;
            if (prefix.equals("02")) {
                DeviceInfo matchedDevice = null;
                for (DeviceInfo lampDevice : deviceInfos) {
                    // The first device whose serial equals the last two characters wins, so later
                    // duplicates are ignored.
                    if (num.equals(lampDevice.getSn())) {
                        matchedDevice = lampDevice;
                        break;
                    }
                }
                if (matchedDevice == null) {
                    return false;
                }
                deviceName = DeviceUtils.getDisplayName(matchedDevice);
            } else if (prefix.equals("01")) {
                //场景
                SceneInfo mSceneInfo = new SceneInfo();
                mSceneInfo.setNum(num);
                int indexOfScene = -1;
                // The number is parsed as hex. For example, "21" gives 33 and searches sceneList,
                // while "20" gives 32 and searches timerScenes. Both lookups use indexOf, so a
                // match depends on how SceneInfo.equals treats the number set above.
                if (Integer.parseInt(num, 16) > 32) {
                    indexOfScene = SdkApplication.instance.sceneList.indexOf(mSceneInfo);
                    if (indexOfScene == -1) {
                        return false;
                    } else {
                        SceneInfo sceneInfo = SdkApplication.instance.sceneList.get(indexOfScene);
                        deviceName = sceneInfo.getName();
                    }
                } else {
                    indexOfScene = SdkApplication.instance.timerScenes.indexOf(mSceneInfo);
                    if (indexOfScene == -1) {
                        return false;
                    } else {
                        SceneInfo sceneInfo = SdkApplication.instance.timerScenes.get(indexOfScene);
                        deviceName = sceneInfo.getName();
                    }
                }
            } else {
                return false;
            }
            target.setText(deviceName);
            return true;
        } else {
            return false;
        }
    }
}
