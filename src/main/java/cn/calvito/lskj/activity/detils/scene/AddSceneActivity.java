/*
 * Screen to create or edit a lighting scene. initViews picks the mode: edit (1) when a Scene extra
 * is passed and a gateway is connected, otherwise create (0). Area, light and time choices come
 * back from child screens started for result (request codes 99, 100, 200, 300) and update the
 * shared fields. The finish button validates the name and sends a dash-joined scene order through
 * DeviceController2. Cloud-scene lists are kept in SceneManager under the key sceneNum + "-" +
 * gateway id characters 8 to 15. The screen observes EventBus and closes on a gateway-disconnect
 * event.
 */
package cn.calvito.lskj.activity.detils.scene;

import android.content.Intent;
import android.view.View;

import cn.calvito.le_android_sdk.LAN.DeviceController2;
import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.detils.scene.select.SelectDevicesActvity;
import cn.calvito.lskj.activity.detils.selectarea.SelectAreaActivity;
import cn.calvito.lskj.activity.detils.settime.SetTimeActivity;
import cn.calvito.lskj.presenter.AppCompatActivityPresenter;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.DeviceUtils;
import cn.calvito.lskj.view.SetTimeItem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.NameEvent;
import com.calvito.lskj_base.helper.ToastUtils;
import com.calvito.lskj_base.yk.scene.SceneManager;
import com.calvito.lskj_base.yk.scene.YKinfo;
import com.mnclighting.smart.R;
import com.zalsatec.sdk.lskj.scene.YkSceneUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 添加/编辑场景界面
 */
public class AddSceneActivity extends AppCompatActivityPresenter<AddSceneView> implements View.OnClickListener, SetTimeItem.OnStatusChangedListener, Observer {
    /**
     * Read from the name field only when the finish button is pressed.
     */
    private String sceneName;//场景名称

    /**
     * Set only in initViews; for any value other than 0 or 1, the finish button returns without
     * sending or finishing.
     */
    private int mode = 0;//界面模式
    /**
     * Null in create mode; the edit-only paths read it without a null check.
     */
    private SceneInfo scene;//传过来的场景

    /**
     * 全屋灯区域
     */
    private String areaList = "";
    /**
     * Comma-joined area names, shown in areaText and passed to SelectAreaActivity so it can
     * preselect them.
     */
    private String areaName = "";
    private String lightName;//灯具选择文本
    /**
     * Selected lamp sn codes; empty means none chosen. Replaced by either the area result or the
     * device result, whichever came last.
     */
    private String lampNum = "";//灯具号码

    /**
     * Loaded only in edit mode, before initView, because initView appends their names to the light
     * text.
     */
    private List<YKinfo> ykScenes;//云开场景列表
    /**
     * JSON array of YKinfo from the device-selection result; null or empty means no cloud scene is
     * selected.
     */
    private String ykSceneName;//编辑中云开场景文本

    /**
     * Two-character week flags, "FF" by default; each order appends them after the time and "00".
     */
    private String openWeekFlag = "FF";
    private String closeWeekFlag = "FF";

    /**
     * Set only in edit mode by the area, device and 500/501 results; it decides whether finish
     * resends the full order or only the new name.
     */
    private boolean lightsChanged = false;//灯具是否更改
    /**
     * Returns a lone device unchanged. For several devices it returns a clone of the first, with
     * sn set to DeviceUtils.getShortSnList(list) and type "FF" when the types differ. On any
     * exception it returns what deviceInfo holds at that point, so an empty list or a failed clone
     * gives null.
     */
    private DeviceInfo mergeDevices(ArrayList<DeviceInfo> list) {
        if (list.size() == 1) {
            return list.get(0);
        } else {
            DeviceInfo deviceInfo = null;
            try {
                deviceInfo = (DeviceInfo) list.get(0).clone();
                deviceInfo.setSn(DeviceUtils.getShortSnList(list));
                if (!allSameType(list)) {
                    deviceInfo.setType("FF");
                }
                return deviceInfo;
            } catch (Exception e) {
                e.printStackTrace();
                return deviceInfo;
            }
        }
    }

    /**
     * The SceneManager key is sceneSn, "-", then characters 8 to 15 of the gateway id, so the id
     * needs at least 16 characters. With no selection, create mode deletes any stored entry under
     * the new id, while update mode keeps it. Otherwise the JSON is parsed and saved only if it is
     * non-empty and a gateway is connected.
     */
    private void saveYkScene(String sceneSn, boolean isUpdate) {
        String ykSceneName = this.ykSceneName;
        if (ykSceneName == null || ykSceneName.length() <= 0) {
            if (!isUpdate) {
                if (SdkApplication.instance.currentGateway == null || SdkApplication.instance.currentGateway == null) {
                    return;
                }
                SceneManager.getInstance().deleteScene(sceneSn + "-" + SdkApplication.instance.currentGateway.getId().substring(8, 16));
            }
        } else {
            Type ykSceneNameType = new TypeToken<List<YKinfo>>() {
            }.getType();
            List<YKinfo> ykInfos = new Gson().fromJson(this.ykSceneName, ykSceneNameType);
            if (ykInfos == null || ykInfos.size() <= 0 || SdkApplication.instance.currentGateway == null) {
                return;
            }
            SceneManager.getInstance().saveScene(sceneSn + "-" + SdkApplication.instance.currentGateway.getId().substring(8, 16), ykInfos);
        }
    }

    /**
     * Compares each device's type with the first one's using equals; the list must not be empty.
     */
    private boolean allSameType(ArrayList<DeviceInfo> list) {
        String type = list.get(0).getType();

        for (DeviceInfo device : list) {
            if (!type.equals(device.getType())) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for any integer below 32, negatives included, and false for non-numbers. For example,
     * "07" gives 7 and is true; "32" is false.
     */
    private boolean isValidHour(String str) {
        try {
            int hour = Integer.valueOf(str);
            if (hour < 32) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Edit mode only: fills the name, area, light and time fields from scene and wires the extra
     * function buttons.
     */
    private void initView() {
        delegate.sceneNameEdit.setText(scene.getName());
        delegate.sceneNameEdit.setSelection(scene.getName().length());
        StringBuffer areas = new StringBuffer();

        // Area text is the names of the scenes AppHelper.findScenesByLamps returns, comma-joined
        // without a leading comma.
        List<SceneInfo> scenes = AppHelper.findScenesByLamps(scene);
        for (SceneInfo sceneInfo : scenes) {
            if (areas.length() == 0) {
                areas.append(sceneInfo.getName());
            } else {
                areas.append("," + sceneInfo.getName());
            }
        }

        areaName = areas.toString();

        ArrayList<DeviceInfo> deviceInfoList = DeviceUtils.getDevicesFromSnCodes(scene.getLampNumS());

        StringBuffer lampText = new StringBuffer();

        for (DeviceInfo deviceInfo : deviceInfoList) {
            String displayName = "";
            // For these devices the mac is cached in the device object. It is taken from
            // characters 12 to 23 of controlStr32 and cached unless it contains "xxxxxx" in any
            // letter case; the display name then comes from YkSceneUtil.getSceneName.
            if (deviceInfo.getType().toUpperCase().equals("B5") && deviceInfo.getControlStr32().substring(2, 4).equals("02")) {
                //云开的设备
                String mac;
                if (deviceInfo.getObject() != null) {
                    mac = (String) deviceInfo.getObject();
                } else {
                    mac = deviceInfo.getControlStr32().substring(12, 24);
                    if (!mac.toLowerCase().contains("xxxxxx")) {
                        deviceInfo.setObject(mac);
                    }
                }
                displayName = YkSceneUtil.getSceneName(mac);
            } else {
                displayName = DeviceUtils.getDeviceDisplayName(this, deviceInfo);
            }
            lampText.append(displayName);
            lampText.append(",");
        }

        // Drops the comma added after the last name. For example, "A,B," becomes "A,B"; each cloud
        // scene is then appended with a leading comma, giving "A,B,Y1".
        String lightsName = lampText.substring(0, lampText.length() - 1);
        if (ykScenes != null && ykScenes.size() > 0) {
            StringBuffer ykSceneS = new StringBuffer();
            for (YKinfo y : ykScenes) {
                ykSceneS.append(",");
                ykSceneS.append(y.getName());
            }
            lightsName = lightsName + ykSceneS.toString();
        }

        delegate.areaText.setText(areaName);
        delegate.lightsText.setText(lightsName);
        // Preloads lampNum so that editing without reselecting lights still has the scene's lamps.
        lampNum = scene.getLampNumS();

        // The four-character weekFlag splits into open and close halves; for example, "7F03" gives
        // "7F" and "03".
        openWeekFlag = scene.getWeekFlag().substring(0, 2);
        closeWeekFlag = scene.getWeekFlag().substring(2, 4);

        delegate.openTimeItem.setWeekFlagText(AppHelper.formatWeekRepeat(this, openWeekFlag));
        delegate.closeTimeItem.setWeekFlagText(AppHelper.formatWeekRepeat(this, closeWeekFlag));

        String openHm = scene.getOpenTime();
        String closeHm = scene.getCloseTime();

        // "3200" shows "----" and leaves the checkbox unchanged. Otherwise the box is checked when
        // the first two characters parse below 32; for example, "0730" gives 7.
        if (openHm.equals("3200")) {
            delegate.openTimeItem.setTimeText("----");
        } else {
            if (isValidHour(openHm.substring(0, 2))) {
                delegate.openTimeItem.setCheckBoxStatus(true);
            }
            delegate.openTimeItem.setTimeText(openHm);
        }
        if (closeHm.equals("3200")) {
            delegate.closeTimeItem.setTimeText("----");
        } else {
            if (isValidHour(closeHm.substring(0, 2))) {
                delegate.closeTimeItem.setCheckBoxStatus(true);
            }
            delegate.closeTimeItem.setTimeText(closeHm);
        }

        // Captured by the four buttons below, which each send "/C010/" + sn + "-" + type + "-" and
        // a digit. For example, pairing with sn "A1" and type "B5" sends "/C010/A1-B5-3".
        DeviceInfo mergedDevice = mergeDevices(deviceInfoList);

        // The extra function buttons are visible only when MyApplication.showMoreFunctions is set.
        delegate.moreFunLayout.setVisibility(MyApplication.showMoreFunctions ? View.VISIBLE : View.GONE);

        delegate.loadSceneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing without a connected gateway; otherwise it passes the scene number
                // to resetDeviceKey.
                GatewayInfo gatewayInfo = MyApplication.getApp().currentGateway;
                if (gatewayInfo != null) {
                    DeviceController2.getInstance().resetDeviceKey(gatewayInfo, scene.getNum());
                    ToastUtils.showToast("已发送");
                }
            }
        });

        delegate.closeSceneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GatewayInfo gatewayInfo = MyApplication.getApp().currentGateway;
                if (gatewayInfo != null) {
                    DeviceController2.getInstance().addDeviceWithKey(gatewayInfo, scene.getNum());
                    ToastUtils.showToast("已发送");
                }
            }
        });
        delegate.pairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanCommandSender.getInstance().sendControl(mergedDevice, "/C010/" + mergedDevice.getSn() + "-" + mergedDevice.getType() + "-3");
                ToastUtils.showToast("已发送");
            }
        });
        delegate.unPairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanCommandSender.getInstance().sendControl(mergedDevice, "/C010/" + mergedDevice.getSn() + "-" + mergedDevice.getType() + "-1");
                ToastUtils.showToast("已发送");
            }
        });
        delegate.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanCommandSender.getInstance().sendControl(mergedDevice, "/C010/" + mergedDevice.getSn() + "-" + mergedDevice.getType() + "-4");
                ToastUtils.showToast("已发送");
            }
        });
        delegate.unSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanCommandSender.getInstance().sendControl(mergedDevice, "/C010/" + mergedDevice.getSn() + "-" + mergedDevice.getType() + "-2");
                ToastUtils.showToast("已发送");
            }
        });


    }

    /**
     * Cases that open a child screen set intent and requestCode and fall through to
     * startActivityForResult; the finish case and unknown ids return directly.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        int requestCode = 0;
        switch (view.getId()) {

            // Choosing an area needs a connected gateway; the result comes back under code 99.
            case R.id.add_scene_area_txt:
                if (SdkApplication.instance.currentGateway == null) {
                    showToast(getString(R.string.hint_no_connect_no_area));
                    return;
                }
                intent = new Intent(this, SelectAreaActivity.class);
                intent.putExtra("selectAreaName", areaName);
                requestCode = 99;
                break;
            // The child screen receives the current lamps (only when non-empty), the old cloud
            // scenes and, in edit mode, the scene number; the result comes back under code 100.
            case R.id.add_scene_lights_txt:
                if (SdkApplication.instance.currentGateway == null) {
                    showToast(getString(R.string.hint_no_connect_no_light));
                    return;
                }
                intent = new Intent(this, SelectDevicesActvity.class);
                if (!lampNum.equals("")) {
                    intent.putExtra("NewLightNum", lampNum);
                }
                if (ykScenes != null && ykScenes.size() > 0) {
                    intent.putExtra("oldYKscene", (Serializable) ykScenes);
                }

                if (scene != null) {//通过场景过去暗灯号码
                    intent.putExtra("YKsceneSn", scene.getNum());
                }
                requestCode = 100;
                break;
            case R.id.add_scene_time_finish_txt:
                sceneName = delegate.sceneNameEdit.getText().toString();
                // The limit counts encoded bytes, not characters; on Android's default UTF-8, five
                // CJK characters (15 bytes) pass and six (18 bytes) fail.
                if (sceneName.getBytes().length > 15) {
                    showToast(getString(R.string.activity_add_scene_name_too_long));
                    return;
                }

                if (!AppHelper.hasNoSeparators(sceneName)) {
                    String toast = getResources().getString(R.string.rename_illegality_txt);
                    showToast(toast);
                    return;
                }

                if (sceneName.equals("")) {
                    showToast(getString(R.string.hint_input_secen_plz));
                    return;
                }
                switch (mode) {
                    case 0: {//创建模式
                        if (lampNum.equals("")) {
                            showToast(getString(R.string.add_scene_no_light));
                            return;
                        }
                        // The order is id-sns-name-openTime00openFlag-closeTime00closeFlag. For
                        // example, id "05", name "Home", open "0730"/"FF" and close "2200"/"7F"
                        // give "05-<sns>-Home-073000FF-2200007F".
                        String lowId = MyApplication.getFreeLowerId();
                        String addSceneOrder = lowId + "-" + DeviceUtils.toCommaSeparatedSns(lampNum) + "-"
                                + sceneName + "-" + delegate.openTimeItem.getTime() + "00" + openWeekFlag + "-"
                                + delegate.closeTimeItem.getTime() + "00" + closeWeekFlag;

                        // The cloud scene is stored under the new id before the order goes out; an
                        // empty selection clears any stale entry under that id.
                        saveYkScene(lowId, false);

                        if (lampNum == null || sceneName.equals("")) {
                            return;
                        }
                        DeviceController2.getInstance().deleteDevice(SdkApplication.instance.currentGateway, addSceneOrder);
                        break;
                    }
                    case 1:
                        // Compares the trimmed field with the stored name, but the untrimmed
                        // sceneName is what gets sent.
                        String nowSceneName = delegate.sceneNameEdit.getText().toString().trim();
                        boolean sceneNameChanged = !nowSceneName.equals(scene.getName());

                        saveYkScene(scene.getNum(), true);

                        // With the lights unchanged, only a name change is sent, through
                        // controlDevice; the times were already sent when they were picked.
                        if (!lightsChanged) {//灯具没更改
                            if (sceneNameChanged) {//名称更改了

                                if (SdkApplication.instance.currentGateway == null) {
                                    return;
                                }
                                DeviceController2.getInstance().controlDevice(SdkApplication.instance.currentGateway, scene.getNum(), sceneName);
                            }

                        } else {//灯具更改了
                            String lampSnList = DeviceUtils.toCommaSeparatedSns(lampNum);//选设灯具
                            if (lampSnList.length() == 0) {
                                showToast(getString(R.string.add_scene_no_light));
                                return;
                            }

                            // Same layout as the create order but reuses the existing scene
                            // number, so the gateway entry is rewritten rather than added.
                            String addSceneOrder = scene.getNum() + "-"
                                    + lampSnList + "-"
                                    + sceneName + "-"
                                    + delegate.openTimeItem.getTime() + "00" + openWeekFlag + "-"
                                    + delegate.closeTimeItem.getTime() + "00" + closeWeekFlag;
                            if (lampNum == null || sceneName.equals("")) {
                                return;
                            }
                            DeviceController2.getInstance().deleteDevice(SdkApplication.instance.currentGateway, addSceneOrder);

                            // saveYkScene with isUpdate true never deletes, so a cleared cloud
                            // selection is removed here, but only when the lights changed.
                            if (ykScenes != null && ykScenes.size() > 0 && (ykSceneName == null || ykSceneName.length() == 0) && SdkApplication.instance.currentGateway != null) {
                                SceneManager.getInstance().deleteScene(scene.getNum() + "-" + SdkApplication.instance.currentGateway.getId().substring(8, 16));
                            }
                        }
                        break;
                    default:
                        return;
                }
                // Reached only after a branch that sent or skipped cleanly; the validation
                // failures above return early and keep the screen open.
                finish();
                return;
            // Both time pickers receive the item's current flag and HHMM time; results come back
            // under codes 200 and 300.
            case R.id.add_scene_time_open_sti:
                intent = new Intent(this, SetTimeActivity.class);
                intent.putExtra("WeekFlag", openWeekFlag);
                intent.putExtra("HourMin", delegate.openTimeItem.getTime());
                requestCode = 200;
                break;
            case R.id.add_scene_time_cloes_sti:
                intent = new Intent(this, SetTimeActivity.class);
                intent.putExtra("WeekFlag", closeWeekFlag);
                intent.putExtra("HourMin", delegate.closeTimeItem.getTime());
                requestCode = 300;
                break;
            default:
                return;
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Edit mode only, with a connected gateway: the close time is sent at once as time + "00" +
     * flag through setDeviceTimer. In create mode, times travel only inside the finish order.
     */
    private void sendCloseTime() {
        if (mode == 1) {
            if (SdkApplication.instance.currentGateway == null) {
                return;
            }
            String time = delegate.closeTimeItem.getTime();
            DeviceController2.getInstance().setDeviceTimer(SdkApplication.instance.currentGateway,
                    scene.getNum(), time + "00" + closeWeekFlag);
        }
    }

    /**
     * Same as sendCloseTime for the open time, sent through setDeviceColor.
     */
    private void sendOpenTime() {
        if (mode == 1) {
            if (SdkApplication.instance.currentGateway == null) {
                return;
            }
            String time = delegate.openTimeItem.getTime();
            DeviceController2.getInstance().setDeviceColor(SdkApplication.instance.currentGateway, scene.getNum(), time + "00" + openWeekFlag);
        }
    }

    @Override
    public void onStatusChanged(View v, boolean checked) {
        switch (v.getId()) {
            case R.id.add_scene_time_open_sti:
                sendOpenTime();
                break;
            case R.id.add_scene_time_cloes_sti:
                sendCloseTime();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // The observer is removed on both finish and destroy, so disconnect events stop reaching a
        // closing screen.
        EventBus.getInstance().deleteObserver(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the device selection carries the selected cloud-scene text; it may set it to null.
        if (requestCode == 100 && data != null) {
            ykSceneName = data.getStringExtra("select_yk_name");
        }
        // Each code expects its own success result (991, 101, 401, 501); any other result leaves
        // the state untouched.
        switch (requestCode) {
            case 99:
                if (resultCode == 991) {
                    areaList = data.getStringExtra("SelectAreaList");
                    // An area choice replaces the lamp list, so the later of area and device
                    // selection decides the lamps.
                    lampNum = areaList;
                    if (mode == 1) {//编辑模式才需要更改
                        lightsChanged = true;
                    }
                    areaName = data.getStringExtra("selectAreaName");
                    delegate.areaText.setText(areaName);
                }
                break;
            case 100:
                if (resultCode == 101) {
                    lampNum = data.getStringExtra("NewLightNum");
                    lightName = data.getStringExtra("SelectLightName");
                    delegate.lightsText.setText(lightName);
                    if (mode == 1) {//编辑模式才需要更改
                        lightsChanged = true;
                    }
                }
                break;
            case 200:
                if (resultCode == 401) {
                    String timeStr = data.getStringExtra("time");
                    openWeekFlag = data.getStringExtra("weekFlag");
                    // The time comes back as HHMM; for example, "0730" becomes setTime("07",
                    // "30").
                    delegate.openTimeItem.setTime(timeStr.substring(0, 2), timeStr.substring(2, 4));
                    delegate.openTimeItem.setWeekFlagText(AppHelper.formatWeekRepeat(this, openWeekFlag));
                    // The box is checked just before the test, so in edit mode a picked time is
                    // always sent immediately.
                    delegate.openTimeItem.setCheckBoxStatus(true);
                    if (delegate.openTimeItem.getCheckBoxStatus()) {
                        sendOpenTime();
                    }

                }
                break;
            case 300:
                if (resultCode == 401) {
                    String timeStr = data.getStringExtra("time");
                    closeWeekFlag = data.getStringExtra("weekFlag");
                    delegate.closeTimeItem.setTime(timeStr.substring(0, 2), timeStr.substring(2, 4));
                    delegate.closeTimeItem.setWeekFlagText(AppHelper.formatWeekRepeat(this, closeWeekFlag));
                    delegate.closeTimeItem.setCheckBoxStatus(true);
                    if (delegate.closeTimeItem.getCheckBoxStatus()) {
                        sendCloseTime();
                    }
                }
                break;
            case 500:
                // This result only marks the lights as changed.
                if (resultCode == 501) {
                    if (mode == 1) {//编辑模式才需要更改
                        lightsChanged = true;
                    }
                }
                break;
        }
    }

    @Override
    protected void initViews() {
        delegate.inflateContent(R.layout.activity_add_scene);
        scene = (SceneInfo) getIntent().getSerializableExtra("Scene");
        // A passed scene still opens in create mode when no gateway is connected, because the
        // cloud-scene key needs the gateway id.
        if (scene != null && BaseApplication.getInstance().currentGateway != null) {
            ykScenes = SceneManager.getInstance().getScenes(scene.getNum() + "-" + BaseApplication.getInstance().currentGateway.getId().substring(8, 16));
            mode = 1;
            delegate.setTitle(scene.getName());
            initView();
        } else {
            mode = 0;
            delegate.setTitle(getString(R.string.activity_add_scene_title));
        }
        EventBus.getInstance().addObserver(this);
    }

    @Override
    protected void initData() {
        // Click handling for these views is routed to onClick; both time items also report
        // checkbox toggles to onStatusChanged.
        delegate.areaText.setOnClickListener(this);
        delegate.lightsText.setOnClickListener(this);
        delegate.finishText.setOnClickListener(this);
        delegate.openTimeItem.setOnClickListener(this);
        delegate.closeTimeItem.setOnClickListener(this);
        delegate.openTimeItem.setListener(this);
        delegate.closeTimeItem.setListener(this);
    }

    @Override
    protected Class<AddSceneView> delegateClass() {
        return AddSceneView.class;
    }

    @Override
    public void update(Observable observable, Object o) {
        // Only a NameEvent named "gatewayinfo_disconnect" is handled: it shows a toast and closes
        // the screen. Other events are ignored.
        if (o instanceof NameEvent) {
            NameEvent updateEvent = (NameEvent) o;
            if (updateEvent.name.equals("gatewayinfo_disconnect")) {
                ToastUtils.showToast(getString(R.string.hint_disconnect_gateway));
                finish();
            }
        }
    }
}
