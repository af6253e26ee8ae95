/*
 * Turns a sensor device's reported status into a security alarm record. It matches the device type
 * and status against a table of alarm kinds that is built on first use, then builds a message from
 * the area name, the device name and the alert text, and acts on the device's mode value. Mode
 * "02" saves the record through the DAO and drops repeats using RecordStore markers. When the
 * "switch_total" preference and the kind's own switch are both on, it also posts a "security_door"
 * event and can speak the message. Any other mode only clears the repeat marker.
 */
package cn.calvito.lskj.utils;

import app.device.DeviceUtils;
import app.device.RecordStore;
import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.base.SecurityRecordBean;
import cn.calvito.tools.PrefsHelper;

import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.event.DataEvent;
import com.calvito.lskj_base.event.EventBus;
import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.List;

public class SecurityAlarmHelper {
    /**
     * Stays null until the first reportSecurityEvent call fills it, and is then reused for every
     * later call.
     */
    private static List<SecurityAlarmType> alarmTypes;
    /**
     * Set to true when an alarm event is posted; nothing in this class sets it back to false.
     */
    public static boolean alarmTriggered = false;

    /**
     * 初始化报警设备类型
     */
    private static void initAlarmTypes() {
        // Each entry pairs device type "C0" with one status code, a display name, the preference
        // key of its own switch and an alert text. The match loop stops at the first entry that
        // fits, so list order decides which entry wins.
        alarmTypes = new ArrayList<>();
        alarmTypes.add(new SecurityAlarmType("C0", "01", SdkApplication.getInstance().getString(R.string.door_magnetic_sensor), "switch_door", SdkApplication.getInstance().getString(R.string.safe_door_push_1)));
        alarmTypes.add(new SecurityAlarmType("C0", "02", SdkApplication.getInstance().getString(R.string.infrared_sensor), "switch_infrared", SdkApplication.getInstance().getString(R.string.safe_infrared_push_1)));
        alarmTypes.add(new SecurityAlarmType("C0", "04", SdkApplication.getInstance().getString(R.string.water_immersion_sensor), "switch_water", SdkApplication.getInstance().getString(R.string.safe_water_push_1)));
        alarmTypes.add(new SecurityAlarmType("C0", "05", SdkApplication.getInstance().getString(R.string.smoke_sensor), "switch_smoke", SdkApplication.getInstance().getString(R.string.safe_smoke_push)));
        alarmTypes.add(new SecurityAlarmType("C0", "06", SdkApplication.getInstance().getString(R.string.gas_sensor), "switch_gas", SdkApplication.getInstance().getString(R.string.safe_gas_push)));
    }


    /**
     * 上报一种触发事件
     */
    public static void reportSecurityEvent(DeviceInfo deviceInfo) {
        //如果是直播网关，不需要处理
        if (MyApplication.isLiveGateway) {
            return;
        }

        if (alarmTypes == null) {
            // This must run before the match loop below, which iterates alarmTypes.
            initAlarmTypes();
        }

        // Read early but used only in the mode "02" branch, where it gates the event and voice
        // output.
        boolean switchAll = PrefsHelper.getInstance().getBoolean("switch_total");
        // Offline devices (online value 0) produce no record and leave repeat markers unchanged.
        if (deviceInfo.getOnLine() == 0) {
            return;
        }
        String apmac = BaseApplication.getInstance().currentGateway.getId();
        SecurityRecordBean securityRecordBean = new SecurityRecordBean();
        // Keeps only the last 8 characters of the gateway id as the record's gateway id.
        securityRecordBean.setGatewayId(apmac.substring(apmac.length() - 8));
        securityRecordBean.setSn(deviceInfo.getSn());
        securityRecordBean.setType(deviceInfo.getType());
        securityRecordBean.setSubType(deviceInfo.getStatus());
        securityRecordBean.setAreaName("");
        //查找scene列表
        for (SceneInfo sceneInfo : BaseApplication.getInstance().sceneList) {
            // Relies on DeviceInfo equality. The loop has no break, so when several scenes hold
            // the device, the last matching scene in list order names the area.
            if (sceneInfo.getLampList() != null && sceneInfo.getLampList().contains(deviceInfo)) {
                securityRecordBean.setAreaName(sceneInfo.getName());
            }
        }
        securityRecordBean.setAlarmDate(System.currentTimeMillis());
        String protocol = deviceInfo.getMode();
        // Fully qualified because the imported DeviceUtils is the app.device class, not this
        // package's class.
        securityRecordBean.setMessageType(cn.calvito.lskj.utils.DeviceUtils.getDeviceDisplayName(BaseApplication.getInstance(), deviceInfo));

        boolean needReported = false;
        SecurityAlarmType currentSecurityAlarmType = null;
        for (SecurityAlarmType securityAlarmType : alarmTypes) {
            if (securityAlarmType.deviceType.equals(deviceInfo.getType()) && securityAlarmType.status.equals(deviceInfo.getStatus())) {
                // Appends "[name] " only when the display name does not already contain the kind's
                // name. For example, display "D1" and name "N" give "D1[N] ", and the alert text
                // then follows.
                if(!securityRecordBean.getMessageType().contains(securityAlarmType.name)){
                    securityRecordBean.setMessageType(securityRecordBean.getMessageType() + "[" + securityAlarmType.name + "] ");
                }
                securityRecordBean.setMessageType(securityRecordBean.getMessageType() + securityAlarmType.alertMessage);
                needReported = true;
                currentSecurityAlarmType = securityAlarmType;
                break;
            }
        }
        // Statuses with no table entry return here, so they neither save a record nor touch the
        // repeat markers.
        if (!needReported) {
            return;
        }
        if (!"".equals(securityRecordBean.getAreaName())) {
            // The area name and the "的 " separator go in front only when a scene matched.
            securityRecordBean.setMessageType(securityRecordBean.getAreaName() + "的 " + securityRecordBean.getMessageType());
        }

        //过滤重复数据
        String apmacLast = SdkApplication.instance.currentGateway.getId().substring(8);
        RecordStore.Record record = new RecordStore.Record();
        record.setKey(apmacLast);
        record.setValue(deviceInfo.getSn());
        record.setTag(deviceInfo.getType());

        // Mode "01", like every mode other than "02", removes the marker, so the next "02" report
        // from the same sensor is handled again.
        if ("01".equals(protocol)) {
            RecordStore.getInstance().remove(record);
        } else if ("02".equals(protocol)) {
            securityRecordBean.setMessageType(securityRecordBean.getMessageType());
            // A stored marker means this sensor's alarm was already handled, so the repeat returns
            // before saving or notifying.
            if (RecordStore.getInstance().contains(record)) {
                return;
            }
            // Smoke "05" and gas "06" never store a marker, so each of their reports is saved
            // again. Instead, when the 32-character control string has something other than "01"
            // at index 18–19, a LAN command is sent. Its payload is the status,
            // DeviceUtils.makePlaceholder(16), "01" and makePlaceholder(12).
            if (deviceInfo.getStatus().equals("05") || deviceInfo.getStatus().equals("06")) {
                if (deviceInfo.getControlStr32() != null && deviceInfo.getControlStr32().length() == 32) {
                    String yes = deviceInfo.getControlStr32().substring(18, 20);
                    if (!yes.equals("01")) {
                        LanCommandSender.getInstance().setBrightness(deviceInfo, deviceInfo.getStatus() + DeviceUtils.makePlaceholder(16) + "01" + DeviceUtils.makePlaceholder(12));
                    }
                }
            } else {
                RecordStore.getInstance().save(record);
            }

            //将记录保存到数据库中
            MyApplication.getApp().getDaoSession().getSecurityRecordBeanDao().insertOrReplace(securityRecordBean);

            //开启通知
            if (switchAll) {
                // currentSecurityAlarmType cannot be null here, because needReported was only set
                // together with it.
                if(currentSecurityAlarmType.isSwitchOn()){
                    alarmTriggered = true;
                    EventBus.getInstance().notifyChange(new DataEvent("security_door", securityRecordBean));
                    boolean voiceSecurity = PrefsHelper.getInstance().getBoolean("security_voice");
                    //开始语音播报
                    if (voiceSecurity) {
                        try {
                            // Reflection avoids a compile-time link to the voice class. If the
                            // class or its methods are missing, the exception is only printed, and
                            // the saved record and posted event stay in place.
                            Class<?> speakUtilsClass = Class.forName("cn.calvito.voice.utils.SpeakUtils");
                            Object speakUtilsObj = speakUtilsClass.getMethod("getInstance").invoke(null);
                            // The spoken text is the message repeated three times, joined by
                            // spaces.
                            speakUtilsClass.getMethod("speakAndShow", String.class).invoke(speakUtilsObj, securityRecordBean.getMessageType() + " " + securityRecordBean.getMessageType() + " " + securityRecordBean.getMessageType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        } else if ("04".equals(protocol) || "08".equals(protocol)) {
            RecordStore.getInstance().remove(record);
        } else {
            RecordStore.getInstance().remove(record);
        }

    }


    /**
     * 触发类型
     */
    static class SecurityAlarmType {
        String deviceType;
        String status;
        String name;
        /**
         * isSwitchOn reads this preference key on every call, so a changed switch takes effect
         * from the next alarm.
         */
        String switchKey;
        String alertMessage;

        public SecurityAlarmType(String deviceType, String status, String name, String switchKey, String alertMessage) {
            this.deviceType = deviceType;
            this.status = status;
            this.name = name;
            this.switchKey = switchKey;
            this.alertMessage = alertMessage;
        }

        public boolean isSwitchOn() {
            return PrefsHelper.getInstance().getBoolean(switchKey);
        }
    }
}
