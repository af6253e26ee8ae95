/*
 * Serializable holder describing one recommended scene for display, with no logic beyond field
 * access. Serializing an instance also serializes deviceInfo when that field is set, so the
 * referenced object must itself be serializable or writing fails with NotSerializableException.
 */
package cn.calvito.lskj.base;

import java.io.Serializable;

import cn.calvito.le_android_sdk.entity.DeviceInfo;

/**
 * 推荐场景：标题、说明、图标与横幅、定时方式以及场景里灯的状态
 */
public class SceneRecomBean implements Serializable {
    private String title;
    private String content;
    /**
     * Android drawable resource ids for the icon and the banner image; 0 means none has been set.
     */
    private int iconResId;
    private int recomImgResId;
    /**
     * An int code whose values this class neither defines nor checks.
     */
    private int timeType;
    /**
     * Both flags default to false until a setter runs.
     */
    private boolean hasLight;
    private boolean hasMusic;
    private DeviceInfo deviceInfo;
    /**
     * Held as a string rather than a count; nothing here parses or validates it.
     */
    private String lampNumS;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getRecomImgResId() {
        return recomImgResId;
    }

    public void setRecomImgResId(int recomImgResId) {
        this.recomImgResId = recomImgResId;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public boolean isHasLight() {
        return hasLight;
    }

    public void setHasLight(boolean hasLight) {
        this.hasLight = hasLight;
    }

    public boolean isHasMusic() {
        return hasMusic;
    }

    public void setHasMusic(boolean hasMusic) {
        this.hasMusic = hasMusic;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getLampNumS() {
        return lampNumS;
    }

    public void setLampNumS(String lampNumS) {
        this.lampNumS = lampNumS;
    }
}
