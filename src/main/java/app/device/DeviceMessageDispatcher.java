/*
 * Applies command echoes of the form "/Cnnn/target-type-value" to the in-memory scene and device
 * lists of SdkApplication. handleCommand checks the shape of the text, takes the three-digit code
 * and splits the rest on '-'. Type "0" with a matching scene number goes to applyToScene, which
 * edits or removes the scene and posts its whole list to the handler. Any other echo looks up a
 * device by sn. applyToDevice then patches the control string or the name and re-parses the
 * record, or removes the device, and notifies by type.
 */
package app.device;

import android.os.Handler;
import android.os.Message;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies command echoes "/Cnnn/target-type-value" to the SdkApplication lists: the gateway's own
 * echoes (texts GatewayMessageHandler does not route elsewhere) and, for cloud control, the
 * command once the cloud has accepted it. A C005 echo may end in "-gatewayId". Type "0" with a
 * scene number as target names an area or scene, anything else a device by sn. Other texts are
 * ignored.
 */
public class DeviceMessageDispatcher {
    /**
     * Created on the first getInstance call and shared from then on.
     */
    public static DeviceMessageDispatcher instance;
    /**
     * Stays null until setHandler is called; until then post drops scene updates.
     */
    public Handler handler;

    public static DeviceMessageDispatcher getInstance() {
        if (instance == null) {
            instance = new DeviceMessageDispatcher();
        }
        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * The only caller passes arg1 3 with the scene list as obj; what is always 0.
     */
    private void post(Object obj, int arg1) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.obj = obj;
            msg.arg1 = arg1;
            handler.sendMessage(msg);
        }
    }

    /**
     * Builds a new outer list, but the inner lists are the live SdkApplication lists, so removing
     * from them changes app state. The order here decides which device findDevice returns when two
     * lists hold the same sn.
     */
    private static List<ArrayList<DeviceInfo>> deviceLists() {
        SdkApplication app = SdkApplication.instance;
        List<ArrayList<DeviceInfo>> lists = new ArrayList<>();
        lists.add(app.lampDevices);
        lists.add(app.curtainDevices);
        lists.add(app.sensorDevices);
        lists.add(app.remoteDevices);
        lists.add(app.panelDevices);
        lists.add(app.groupDevices);
        lists.add(app.sceneDevices);
        lists.add(app.otherDevices);
        return lists;
    }

    /**
     * Compares sn case-insensitively and returns the first match in deviceLists order, or null
     * when no list holds it.
     */
    private static DeviceInfo findDevice(String sn) {
        for (ArrayList<DeviceInfo> list : deviceLists()) {
            for (DeviceInfo device : list) {
                if (device.getSn().equalsIgnoreCase(sn)) {
                    return device;
                }
            }
        }
        return null;
    }

    public void handleCommand(String cmd) {
        // Needs "/C", a '/' at index 5 and at least one more character. For example,
        // "/C005/12-0-Hall" passes with code "005".
        if (cmd == null || !cmd.startsWith("/C") || cmd.length() < 7 || cmd.charAt(5) != '/') {
            return;
        }
        String code = cmd.substring(2, 5);
        // "12-0-Hall" gives ["12","0","Hall"]. Fields after the third, such as a C005
        // "-gatewayId", are ignored, and a value holding '-' keeps only its part before the first
        // '-'.
        String[] fields = cmd.substring(6).split("-");
        // An echo with fewer than three fields, such as "/C005/12-0", is dropped.
        if (fields.length < 3) {
            return;
        }
        // If no scene number matches, control falls through and the same target is tried as a
        // device sn.
        if (fields[1].equals("0")) {
            // sceneList is searched before timerScenes, and the first match ends the call.
            for (ArrayList<SceneInfo> scenes : new ArrayList[]{SdkApplication.instance.sceneList, SdkApplication.instance.timerScenes}) {
                for (SceneInfo scene : scenes) {
                    if (scene.getNum().equalsIgnoreCase(fields[0])) {
                        // The containing list is passed so that C006 removes the scene from the
                        // right list and that same list is posted.
                        applyToScene(code, fields[2], scene, scenes);
                        return;
                    }
                }
            }
        }
        DeviceInfo device = findDevice(fields[0]);
        if (device != null) {
            applyToDevice(code, fields[2], device);
        }
    }

    private void applyToScene(String code, String value, SceneInfo scene, ArrayList<SceneInfo> scenes) {
        // Unknown codes return before post, so nothing is sent for them.
        switch (code) {
            case "003":
                scene.setOpenTime(value);
                break;
            case "004":
                scene.setCloseTime(value);
                break;
            case "005":
                scene.setName(value);
                break;
            case "006":
                scenes.remove(scene);
                break;
            default:
                return;
        }
        // The whole list is posted, not the single scene, with arg1 3.
        post(scenes, 3);
    }

    /**
     * C002 lays the value over the control string ('X' keeps a character), C005 renames, C006
     * deletes. The patched record is parsed again as the gateway's lists are, and the lists of its
     * type are told.
     */
    private void applyToDevice(String code, String value, DeviceInfo device) {
        // Both ctrl and name start from the device's current values, and each case changes at most
        // one of them before the record is rebuilt.
        String ctrl = device.getControlStr32();
        String name = device.getName();
        switch (code) {
            case "002":
                StringBuilder sb = new StringBuilder(ctrl);
                // For ctrl "0000" and value "1X0": index 0 becomes '1', index 1 stays '0' because
                // of the 'X', and index 2 is set to '0', giving "1000". Characters past the
                // shorter length are left alone.
                for (int i = 0; i < value.length() && i < sb.length(); i++) {
                    if (value.charAt(i) != 'X') {
                        sb.setCharAt(i, value.charAt(i));
                    }
                }
                ctrl = sb.toString();
                break;
            case "005":
                name = value;
                break;
            case "006":
                // The same object is removed from every list; only its type is then notified, and
                // no record is re-parsed.
                for (ArrayList<DeviceInfo> list : deviceLists()) {
                    list.remove(device);
                }
                ArrayList<String> types = new ArrayList<>();
                types.add(device.getType());
                DeviceInfoParser.notifyByTypes(types);
                return;
            default:
                return;
        }
        // Fields are joined with '-' in gateway record order so that parseDeviceInfo can read the
        // patched device back.
        String record = device.getSn() + "-" + device.getMac() + "-" + device.getType() + "-" + device.getOnLine()
                + "-" + ctrl + "-" + device.getTimeON() + "-" + device.getTimeOFF() + "-" + name;
        List<DeviceInfo> updated = new ArrayList<>();
        updated.add(DeviceInfoParser.parseDeviceInfo(record));
        // The re-parsed device goes through updateDeviceInfos, whose result feeds notifyByTypes as
        // the type list does for C006.
        DeviceInfoParser.notifyByTypes(DeviceInfoParser.updateDeviceInfos(updated));
    }
}
