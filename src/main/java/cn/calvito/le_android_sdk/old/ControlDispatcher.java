/*
 * Validates a control request, finds its target in the device and scene lists held by
 * SdkApplication, and sends the command through LanCommandSender for single devices or
 * DeviceController2 for areas and scenes. sendControl converts a ControlCommand into a
 * ControlRequest, and dispatchControl routes it by control type. Each handler checks that a
 * gateway is selected before doing anything else. Results are the integer codes listed in the
 * method comments, with 0 for success. controlLamp clears and rebuilds the two static group fields
 * on every call through cacheGroupDevices.
 */
package cn.calvito.le_android_sdk.old;

import android.os.SystemClock;

import app.device.ColorHexUtils;
import app.device.DeviceUtils;

import cn.calvito.le_android_sdk.LAN.DeviceController2;
import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;

/**
 * @Description 根据要控制的类型以及状态查找设备，并通过局域网发送控制指令
 */
public class ControlDispatcher {

    //群组设备
    private static DeviceInfo groupDeviceB1;
    /**
     * Set only by cacheGroupDevices: a clone of the first matching panel, whose sn grows into a
     * comma-separated list of every matching panel's sn.
     */
    private static DeviceInfo groupDevice0F;

    /**
     * 控制设备
     * @param command 控制命令，提供控制类型和编号
     * @param status 打开ON、关闭OFF、亮度BRIGHTNESS、增加BRIGHTNESS_ADD、减少BRIGHTNESS_REDUCE、白温CCT、颜色RGB
     * @param value 数值，可以是颜色值、亮度值或白温值
     *                亮度 最大1000
     *                白温 3000~6400
     * @return        0成功 1参数错误 2设备不存在 3控制类型出错 4不支持的状态功能 5未选择网关 6指定设备不存在设备列表中 7设备非RGB设备 8最大亮度 9最小亮度
     */
    public static int sendControl(ControlCommand command , LE_Status status , int value){
        // A null command returns 1.
        if(command==null)
            return 1;
        // The value is copied unchecked; each handler clamps it to its own range.
        ControlRequest rq = new ControlRequest();
        rq.setControlType(command.getControlType());
        rq.setSn(command.getSn());
        rq.setStatus(status);
        rq.setValue(value);
        return dispatchControl(rq);
    }

    /**
     * 按控制类型分发控制请求
     *
     * @param rq 控制请求
     *           sn:设备、区域、灯光编号
     *           status:设置的状态
     * @return 0成功 1参数错误 2设备不存在 3控制类型出错 4不支持的状态功能 5未选择网关 6指定设备不存在设备列表中 7设备非RGB设备 8最大亮度 9最小亮度
     */
    public static int dispatchControl(ControlRequest rq) {
        if(rq.getControlType()==null)
            return 1;
        int result;
        // A null status later throws NullPointerException in the handlers' switch statements,
        // since switching on a null enum is not allowed.
        switch (rq.getControlType()) {
            case scene:
                result=controlScene(rq);
                break;
            case area:
                result=controlArea(rq);
                break;
            case lamp:
                result= controlLamp(rq);
                break;
            case switch_box:
                result=controlSwitchBox(rq);
                break;
            case curtain:
                result=controlCurtain(rq);
                break;
            default:
                return 3;
        }
        return result;
    }

    /**
     * 调整窗帘状态，支持开、关、百分比
     *
     * @param rq 控制请求
     * @return 控制结果
     */
    private static int controlCurtain(ControlRequest rq) {
        if(SdkApplication.getInstance().currentGateway==null)
            return 5;
        DeviceInfo query=new DeviceInfo();
        query.setSn(rq.getSn());
        // The probe carries only the sn, so indexOf finds the stored entry through the list
        // elements' equals. The stored object then replaces the probe, so the brightness written
        // below stays in the list.
        int index=SdkApplication.getInstance().curtainDevices.indexOf(query);
        if(index==-1)
            return 2;
        query=SdkApplication.getInstance().curtainDevices.get(index);
        switch (rq.getStatus()) {
            case BRIGHTNESS:
                int value=rq.getValue();
                // Curtains accept 0 to 1000, unlike lamps and areas whose floor is 5; for example
                // -20 becomes 0.
                if(value>1000)
                    value=1000;
                else if(value<0)
                    value=0;
                query.setBrightness(value);
                LanCommandSender.getInstance().sendBrightness(query);
                break;
            case ON:
                // ON is sent as full brightness rather than as a turn-on command.
                query.setBrightness(1000);
                LanCommandSender.getInstance().sendBrightness(query);
                break;
            case OFF:
                LanCommandSender.getInstance().turnOff(query);
                break;
            default:
                return 4;
        }
        return 0;

    }

    /**
     * 控制开关面板状态变化
     */
    private static int controlSwitchBox(ControlRequest rq) {
        if(SdkApplication.getInstance().currentGateway==null)
            return 5;
        DeviceInfo query=new DeviceInfo();
        query.setSn(rq.getSn());
        // Panels come from panelDevices and accept only ON and OFF; any other status returns 4.
        int index=SdkApplication.getInstance().panelDevices.indexOf(query);
        if(index==-1)
            return 2;
        query=SdkApplication.getInstance().panelDevices.get(index);
        switch (rq.getStatus()) {
            case ON:
                LanCommandSender.getInstance().turnOn(query);
                break;
            case OFF:
                LanCommandSender.getInstance().turnOff(query);
            break;
            default:
                return 4;
        }
        return 0;
    }

    /**
     * 调整单个灯具与群组灯具，编号为FF时控制全部灯具
     *
     * @param rq 控制请求
     * @return 控制结果
     */
    private static int controlLamp(ControlRequest rq) {
        if(SdkApplication.getInstance().currentGateway==null)
            return 5;
        DeviceInfo query=new DeviceInfo();
        query.setSn(rq.getSn());
        // Cleared first so groups from an earlier call never reach the sends below.
        groupDevice0F=null;
        groupDeviceB1=null;
        // For "FF", the first lamp is cloned as a template with sn and type "FF", so later changes
        // do not touch the stored lamp. If the lamp list is empty but a group was found, query
        // stays the bare probe with a null type, so only the group devices receive ON or OFF. A
        // clone failure, or a panel whose name is null, lands in the catch and returns 2.
        if(rq.getSn().equals("FF")){
            try {
                cacheGroupDevices();
                if(SdkApplication.getInstance().lampDevices.size()==0){
                    if(groupDevice0F==null&&groupDeviceB1==null)
                        return 6;
                }else{
                    query=(DeviceInfo) SdkApplication.getInstance().lampDevices.get(0).clone();
                    query.setSn(rq.getSn());
                    query.setType("FF");
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 2;
            }
        }else {
            int index = SdkApplication.getInstance().lampDevices.indexOf(query);
            if (index == -1) {
                return 2;
            }
            query = SdkApplication.getInstance().lampDevices.get(index);
        }
        switch (rq.getStatus()) {
            case BRIGHTNESS:
                int value=rq.getValue();
                // Example: 0 becomes 5 and 1200 becomes 1000.
                if(value>1000)
                    value=1000;
                else if(value<5)
                    value=5;
                query.setBrightness(value);
                LanCommandSender.getInstance().sendBrightness(query);
                break;
            case BRIGHTNESS_ADD:
            case BRIGHTNESS_REDUCE:
                return adjustLampBrightness(rq,query);
            case CCT:
                value=rq.getValue();
                if(value<3000)
                    value=3000;
                if(value>6400)
                    value=6400;
                query.setCCT(value);
                LanCommandSender.getInstance().sendCct(query);
                break;
            case RGB:
                // "FF" always passes. Other types are checked by substring match against the
                // comma-joined list, so "07" passes and "03" returns 7, and a null type also
                // returns 7.
                if(query.getType()==null||!("FF".equals(query.getType())||"04,07,08,09,0A".contains(query.getType())))
                    return 7;
                query.setRGB_Value(rq.getValue());
                query.setSub("40");
                LanCommandSender.getInstance().sendRgb(query);
                break;
            case ON:
                // The lamp itself is sent only when it has a type, which excludes the bare probe.
                // SystemClock.sleep blocks the calling thread 100 ms before the 0F group send when
                // the lamp was sent, and before the B1 send when the 0F group was sent.
                if(query.getType()!=null)
                  LanCommandSender.getInstance().turnOn(query);
                if(groupDevice0F!=null) {
                    if(query.getType()!=null)
                        SystemClock.sleep(100);
                    LanCommandSender.getInstance().turnOn(groupDevice0F);
                }
                if(groupDeviceB1!=null) {
                    if(groupDevice0F!=null)
                        SystemClock.sleep(100);
                    LanCommandSender.getInstance().turnOn(groupDeviceB1);
                }
                break;
            case OFF:
                // Same order and pauses as ON.
                if(query.getType()!=null)
                     LanCommandSender.getInstance().turnOff(query);
               if(groupDevice0F!=null) {
                    if(query.getType()!=null)
                        SystemClock.sleep(100);
                    LanCommandSender.getInstance().turnOff(groupDevice0F);
                }
                if(groupDeviceB1!=null) {
                    if(groupDevice0F!=null)
                        SystemClock.sleep(100);
                    LanCommandSender.getInstance().turnOff(groupDeviceB1);
                }
                break;
            default:
                return 4;
        }
        return 0;

    }


    /**
     * 控制场景开关
     *
     * @param rq 必须设置好SN编号
     * @return 控制结果
     */
    private static int controlScene(ControlRequest rq) {
        if(SdkApplication.getInstance().currentGateway==null)
        return 5;

        // Scenes are not looked up in any list; the sn goes straight to DeviceController2, with ON
        // calling resetDeviceKey and OFF calling addDeviceWithKey.
        switch (rq.getStatus()) {
            case ON:
                DeviceController2.getInstance().resetDeviceKey(SdkApplication.getInstance().currentGateway,rq.getSn());
                break;
            case OFF:
                DeviceController2.getInstance().addDeviceWithKey(SdkApplication.getInstance().currentGateway,rq.getSn());
                break;
            default:
                return 4;
        }
        return 0;
    }

    /**
     * 控制区域的开关、亮度、白温和颜色
     *
     * @param rq 控制请求
     * @return 控制结果
     */
    private static int controlArea(ControlRequest rq) {
        if(SdkApplication.getInstance().currentGateway==null)
            return 5;

        switch (rq.getStatus()) {
            case BRIGHTNESS:
                int value = rq.getValue();
                if (value > 1000)
                    value = 1000;
                else if (value < 5)
                    value = 5;
                // The payload is "02", then the level from toHex4, then makePlaceholder filler.
                String levelStr = "02" + ColorHexUtils.toHex4(value) + DeviceUtils.makePlaceholder(26);
                DeviceController2.getInstance().setDeviceLevel(SdkApplication.getInstance().currentGateway,rq.getSn(),levelStr);
                break;
            case BRIGHTNESS_ADD:
            case BRIGHTNESS_REDUCE:

                return adjustSceneBrightness(rq);

            case CCT:
                value = rq.getValue();
                if (value < 3000)
                    value = 3000;
                if (value > 6400)
                    value = 6400;
                // makePlaceholder(4) fills the slot right after "02" that BRIGHTNESS uses for the
                // level, and the colour temperature follows it.
                String cctStr = "02" + DeviceUtils.makePlaceholder(4) + ColorHexUtils.toColorTempHex(value) + DeviceUtils.makePlaceholder(22);
                DeviceController2.getInstance().setDeviceLevel(SdkApplication.getInstance().currentGateway,rq.getSn(),cctStr);
                break;
            case RGB:
                SceneInfo sceneInfo = new SceneInfo();
                sceneInfo.setNum(rq.getSn());
                int index = SdkApplication.getInstance().sceneList.indexOf(sceneInfo);
                if(index!=-1) {
                    sceneInfo = SdkApplication.getInstance().sceneList.get(index);
                }else{
                   return 2;
                }
                // Colour support is judged by the area's first lamp only: the first two characters
                // of getLampNumS are its sn. A null or shorter lamp string, or a lamp missing from
                // lampDevices, returns 6; a first lamp of another type returns 7.
                if (sceneInfo.getLampNumS() != null && sceneInfo.getLampNumS().length() >= 2) {
                    DeviceInfo firstLamp = new DeviceInfo();
                    firstLamp.setSn(sceneInfo.getLampNumS().substring(0, 2));
                    int lampIndex = SdkApplication.getInstance().lampDevices.indexOf(firstLamp);
                    if (lampIndex != -1) {
                        firstLamp = SdkApplication.getInstance().lampDevices.get(lampIndex);

                        if ("04,07,08,09,0A".contains(firstLamp.getType())) {
                            // The payload is "01", filler, "40", the six hex digits from
                            // toPaddedHex, then more filler.
                            String rgbStr = "01" + DeviceUtils.makePlaceholder(8)
                                    + "40" + toPaddedHex(rq.getValue()) + DeviceUtils.makePlaceholder(14);
                            DeviceController2.getInstance().setDeviceLevel(SdkApplication.getInstance().currentGateway,rq.getSn(),rgbStr);
                            // This break exits the outer switch, so this path returns 0.
                            break;
                        } else {
                            return 7;
                        }
                    }
                        return 6;
                }
                return 6;
            case ON:
                // ON and OFF map to pairDevice and unpairDevice on the area sn.
                DeviceController2.getInstance().pairDevice(SdkApplication.getInstance().currentGateway,rq.getSn());
                break;
            case OFF:
                DeviceController2.getInstance().unpairDevice(SdkApplication.getInstance().currentGateway,rq.getSn());
                break;
            default:
                return 4;
        }
        return 0;

    }

    /**
     * 以区域中第一个灯具的亮度为基准调整区域亮度
     */
    private static int adjustSceneBrightness(ControlRequest rq) {
        // The base level is the first lamp's cached brightness. The result is sent to the whole
        // area, and the lamp's stored brightness is not updated here.
        SceneInfo query = new SceneInfo();
        query.setNum(rq.getSn());

        int sceneIndex = SdkApplication.getInstance().sceneList.indexOf(query);
        if (sceneIndex != -1) {
            query = SdkApplication.getInstance().sceneList.get(sceneIndex);
        } else {
            return 2;
        }
        if (query.getLampNumS() != null && query.getLampNumS().length() >= 2) {
            DeviceInfo firstLamp = new DeviceInfo();
            firstLamp.setSn(query.getLampNumS().substring(0, 2));
            int index = SdkApplication.getInstance().lampDevices.indexOf(firstLamp);
            if (index != -1) {
                firstLamp = SdkApplication.getInstance().lampDevices.get(index);
            } else {
                return 6;
            }
            int level = firstLamp.getBrightness();
            switch (rq.getStatus()) {
                case BRIGHTNESS_REDUCE:
                    // Returns 9 only when the level is already 5 or below and the status is "02";
                    // otherwise it steps down.
                    if (level <= 5 && firstLamp.getStatus().equals("02"))
                        return 9;
                    // A value of 0 means the default step of 200. Example: level 150 reduced by
                    // the default gives -50, which is clamped to 5.
                    if (rq.getValue() == 0)
                        level -= 200;
                    else
                        level -= rq.getValue();
                    if (level < 5)
                        level = 5;
                    if (level > 1000)
                        level = 1000;
                    break;
                case BRIGHTNESS_ADD:
                    if (level >= 1000 && firstLamp.getStatus().equals("02"))
                        return 8;
                    if (rq.getValue() == 0)
                        level += 200;
                    else
                        level += rq.getValue();

                    if (level > 1000)
                        level = 1000;
                    if (level < 5)
                        level = 5;
                    break;
                default:
                    return 4;
            }
            // Same payload layout as a direct area BRIGHTNESS.
            String levelStr ="02" + ColorHexUtils.toHex4(level) + DeviceUtils.makePlaceholder(26);
            DeviceController2.getInstance().setDeviceLevel(SdkApplication.getInstance().currentGateway,rq.getSn(),levelStr);
        }else{
            return 6;
        }
        return  0;
    }
    /**
     * 调整亮度
     *
     * @param rq 控制请求
     * @param lampDevice 灯具
     * @return 0成功 4不支持的状态功能 8最大亮度 9最小亮度
     */
    private static int adjustLampBrightness(ControlRequest rq,DeviceInfo lampDevice) {
        // Same step and clamping rules as adjustSceneBrightness, but the new level is written back
        // to the given lamp before sending. Example: level 900 with BRIGHTNESS_ADD and value 300
        // gives 1200, clamped to 1000; a later ADD then returns 8 if the status is "02".
        int level=lampDevice.getBrightness();
        switch (rq.getStatus()) {
            case BRIGHTNESS_REDUCE:
                if (level <= 5 && lampDevice.getStatus().equals("02"))
                    return 9;
                if (rq.getValue() == 0)
                    level -= 200;
                else
                    level -= rq.getValue();
                if (level < 5)
                    level = 5;
                if (level > 1000)
                    level = 1000;
                break;
            case BRIGHTNESS_ADD:
                if (level >= 1000 && lampDevice.getStatus().equals("02"))
                    return 8;
                if (rq.getValue() == 0)
                    level += 200;
                else
                    level += rq.getValue();

                if (level > 1000)
                    level = 1000;
                if (level < 5)
                    level = 5;
                break;
            default:
                return 4;
        }
        lampDevice.setBrightness(level);
        LanCommandSender.getInstance().sendBrightness(lampDevice);
        return 0;
    }

    /**
     * 缓存群组设备：名称以3开头的B1、0F类型面板设备，编号以逗号合并
     */
    private static  void cacheGroupDevices() throws CloneNotSupportedException {
        // Only B1 and 0F panels whose name starts with the digit 3 join a group; names starting
        // with other digits or with non-digits are skipped. Example: two 0F panels named "3a" and
        // "3b" with sn "05" and "07" give groupDevice0F the sn "05,07".
        for(DeviceInfo deviceInfo:SdkApplication.getInstance().panelDevices){
           if("B1".equals(deviceInfo.getType())){
               if(deviceInfo.getName().length()>0&&Character.isDigit(deviceInfo.getName().charAt(0))) {
                    if(Integer.valueOf(deviceInfo.getName().substring(0,1))==3){
                            if(groupDeviceB1==null)
                                 groupDeviceB1=(DeviceInfo)deviceInfo.clone();
                            else
                               groupDeviceB1.setSn(groupDeviceB1.getSn()+","+deviceInfo.getSn());
                    }
                }
           }else if("0F".equals(deviceInfo.getType())){
               if(deviceInfo.getName().length()>0&&Character.isDigit(deviceInfo.getName().charAt(0))) {
                   if(Integer.valueOf(deviceInfo.getName().substring(0,1))==3){
                       if(groupDevice0F==null)
                           groupDevice0F=(DeviceInfo)deviceInfo.clone();
                       else
                           groupDevice0F.setSn(groupDevice0F.getSn()+","+deviceInfo.getSn());
                   }
               }
           }
       }
    }

    /**
     * 返回颜色8位16进制表示的后六位
     */
    private static String toPaddedHex(int subColor){
        // Integer.toHexString gives lowercase digits with no sign, so negative colours yield eight
        // digits. The string is left-padded to eight and the top two are dropped: 0xFF0000 gives
        // "ff0000", padded to "00ff0000", returning "ff0000"; 0x80FF0000 also returns "ff0000".
        String hex=Integer.toHexString(subColor);
        if(hex.length()<8){
            StringBuffer sb=new StringBuffer();
            for (int i=0;i<8-hex.length();i++){
                sb.append("0");
            }
            return sb.append(hex).toString().substring(2,8) ;
        }else{
            return hex.substring(2,8) ;
        }
    }
}
