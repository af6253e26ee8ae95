/*
 * Turns a scene into a selectable area. The scene's lamp-number string is cut into two-character
 * serial numbers, and repeats are dropped. Each serial is looked up as a device, and the found
 * devices are sorted with DeviceSorter. A second constructor builds a named area straight from a
 * device list. getName prefers the scene's name whenever a scene is set, so setSceneInfo also
 * changes the name shown.
 */
package cn.calvito.lskj.activity.detils.scene.select.bean;

import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.lskj.utils.DeviceUtils;

import com.calvito.lskj_base.helper.DeviceSorter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AreaBean implements Serializable {
    private SceneInfo sceneInfo;
    private List<String> lightIdList;
    private List<DeviceInfo> lightDeviceList;
    private int lightsNum;
    private boolean isSelectAll = false;
    private String name;

    public AreaBean(SceneInfo sceneInfo) {
        this.sceneInfo = sceneInfo;
        lightIdList = new ArrayList<>();
        lightDeviceList = new ArrayList<>();
        String lampNums = sceneInfo.getLampNumS();
        // The count covers every two-character chunk, including repeats, and an odd trailing
        // character is ignored; for "0102017" (length 7) this gives 3 chunks, "01", "02" and "01",
        // so lightsNum is 3 while lightIdList ends up with 2 entries.
        lightsNum = lampNums.length() / 2;
        for (int i = 0; i < lightsNum; i++) {
            String sn = lampNums.substring(i * 2, i * 2 + 2);
            // Only the first occurrence of a serial is kept. A serial with no matching device
            // stays in lightIdList but adds nothing to lightDeviceList, so the two lists can
            // differ in length.
            if (lightIdList.indexOf(sn) == -1) {
                lightIdList.add(sn);
                DeviceInfo deviceInfo = DeviceUtils.findDeviceBySn(sn);
                if (deviceInfo != null) {
                    lightDeviceList.add(deviceInfo);
                }
            }
        }
        lightDeviceList = DeviceSorter.sortDevices(lightDeviceList);
    }

    /**
     * Only the name and device list are taken, and the list is unsorted. The id list, count and scene stay unset.
     */
    public AreaBean(String name, List<DeviceInfo> lightList) {
        this.name = name;
        this.lightDeviceList = lightList;
    }

    public List<DeviceInfo> getLightDeviceList() {
        return lightDeviceList;
    }


    public List<String> getLightIdList() {
        return lightIdList;
    }

    public int getLightsNum() {
        return lightsNum;
    }

    public String getName() {
        // The scene's name wins over the stored name; the stored name is used only when no scene
        // is set.
        return sceneInfo != null ? sceneInfo.getName() : name;
    }


    public boolean isSelectAll() {
        return isSelectAll;
    }

    public SceneInfo getSceneInfo() {
        return sceneInfo;
    }

    public void setLightDeviceList(List<DeviceInfo> lightDeviceList) {
        // Unlike the second constructor, this setter stores the sorted list returned by
        // DeviceSorter.
        this.lightDeviceList = DeviceSorter.sortDevices(lightDeviceList);

    }

    public void setLightIdList(List<String> lightIdList) {
        // Stored as given, with no dedupe; lightsNum is not recomputed.
        this.lightIdList = lightIdList;
    }

    public void setLightsNum(int lightsNum) {
        this.lightsNum = lightsNum;
    }

    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
    }

    public void setSceneInfo(SceneInfo sceneInfo) {
        this.sceneInfo = sceneInfo;
    }
}
