/*
 * Converts a server scene record into a SceneInfo. scene_id becomes the number, and
 * scene_area_data, split on "-", gives lamp ids, open time, close time, name and an optional week
 * flag; the lamp list is then resolved from those ids through DeviceUtils.getDevicesByIds.
 */
package cn.calvito.le_android_sdk.entity;

import app.device.DeviceUtils;

/**
 * 服务器内的场景对象
 */
public class SceneInfoNet {
    private String scene_id;
    private String scene_area_data;

    public SceneInfo getSceneInfo() {
        SceneInfo info = new SceneInfo();
        info.setNum(this.scene_id);

        // Fewer than four fields throws ArrayIndexOutOfBoundsException; split also drops trailing
        // empty fields.
        String[] datas = this.scene_area_data.split("-");
        info.setLampNumS(datas[0]);
        info.setOpenTime(datas[1]);
        info.setCloseTime(datas[2]);
        info.setName(datas[3]);
        if (datas.length >= 5) {
            info.setWeekFlag(datas[4]);
        }
        info.setLampList(DeviceUtils.getDevicesByIds(info.getLampNumS()));
        return info;
    }

    public String getScene_area_data() {
        return this.scene_area_data;
    }

    public String getScene_id() {
        return this.scene_id;
    }

    public void setScene_area_data(String scene_area_data) {
        this.scene_area_data = scene_area_data;
    }

    public void setScene_id(String scene_id) {
        this.scene_id = scene_id;
    }
}
