/*
 * Lets the user choose which devices, grouped by category, a scene acts on, and returns that
 * choice to the caller. onCreate reads the YKsceneSn extra, binds the views, then loadScene builds
 * one BaseSelectAdapter section per category that has codes, plus a remote-control section, and
 * shows them through a GroupedDeviceAdapter. Device-list events from ServiceStarter refresh that
 * adapter, and EventBus events either close the screen on gateway disconnect or redraw it.
 * Pressing the save button checks that every remote control has a saved action, then saveResult
 * puts the selected codes and names into the result intent and finishes.
 */
package cn.calvito.lskj.activity.detils.scene.select;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.device.Logger2;

import cn.calvito.le_android_sdk.LAN.DeviceController2;
import cn.calvito.le_android_sdk.LAN.ServiceStarter;
import cn.calvito.le_android_sdk.LAN.d.ObserverAdapter;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.lskj.activity.detils.scene.select.adapter.GroupedDeviceAdapter;
import cn.calvito.lskj.activity.detils.scene.select.adapter2.ApplianceAdapter;
import cn.calvito.lskj.activity.detils.scene.select.adapter2.CurtainAdapter;
import cn.calvito.lskj.activity.detils.scene.select.adapter2.LightAdapter;
import cn.calvito.lskj.activity.detils.scene.select.adapter2.SecurityAdapter;
import cn.calvito.lskj.activity.detils.scene.select.adapter2.SwitchAdapter;
import cn.calvito.lskj.activity.detils.scene.select.adapter2.YkAdapter;
import cn.calvito.lskj.activity.detils.scene.select.bean.BaseSelectAdapter;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.DeviceUtils;
import cn.calvito.tools.StatusBarUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.NameEvent;
import com.calvito.lskj_base.helper.ToastUtils;
import com.calvito.lskj_base.yk.scene.SceneManager;
import com.calvito.lskj_base.yk.scene.YKinfo;
import com.mnclighting.smart.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer so that update receives EventBus notifications; it is registered in onCreate
 * and removed both in finish and in onDestroy.
 */
public class SetSceneStatusActivity extends Activity implements View.OnClickListener, Observer {
    /**
     * Held as a field only so that onResume can reach its dialog; it is set only outside area
     * mode, when the appliance extra is present.
     */
    private ApplianceAdapter applianceItem;
    private ListView listView;
    private Button selectLightsBtn;
    private TextView titleText;

    /**
     * Sections in a fixed order: light, security, switch, curtain, appliance, then remote control;
     * only categories whose code string is non-null get a section.
     */
    private List<BaseSelectAdapter> sceneItems;
    /**
     * Stays null until loadScene finds at least one section; when none is found the activity
     * finishes instead.
     */
    private GroupedDeviceAdapter adapter;
    private boolean isArea;
    private SceneInfo scene;

    /**
     * Remote controls matched by name from the YK_INFO_LIST extra; their saveAction values decide
     * whether saving may go ahead and what goes into select_yk_name.
     */
    private List<YKinfo> ykInfos = new ArrayList<>();
    /**
     * Set to false when a remote control lacks a saved action, and reset to true only by the
     * dialog's positive button.
     */
    private boolean canSave = true;
    /**
     * Must be read before loadScene runs, because loadScene uses it to look up the saved
     * remote-control actions.
     */
    private String ykSceneSn = null;

    /**
     * Each recognised event code picks which BaseApplication device list is pushed into the
     * grouped adapter; any other code is ignored.
     */
    private ObserverAdapter deviceCallback = new ObserverAdapter() {
        @Override
        public void onEvent(Object object, int event) {
            // Checked first, so a code accepted by AppHelper.isValidCode refreshes lamps even if
            // it equals one of the literal codes below.
            if (AppHelper.isValidCode(event)) {
                //刷新
                adapter.updateDevices(BaseApplication.getInstance().lampDevices);
                return;
            }
            if (event == 200) {
                //刷新
                adapter.updateDevices(BaseApplication.getInstance().panelDevices);
                return;
            }
            if (event == 116) {
                //刷新
                adapter.updateDevices(BaseApplication.getInstance().remoteDevices);
                return;
            }
            if (event == 117) {
                //刷新
                adapter.updateDevices(BaseApplication.getInstance().groupDevices);
                return;
            }
            if (event == 119) {
                //刷新
                adapter.updateDevices(BaseApplication.getInstance().otherDevices);
                return;
            }
        }
    };

    /**
     * Returns the codes from lampNums that equal some device's sn, concatenated in lampNums order,
     * or null when none match. For example, lampNums ["01","0A","03"] with device sns "01" and
     * "03" gives "0103". A code that matches several devices is appended once per match.
     */
    private String matchLampNums(ArrayList<String> lampNums, ArrayList<DeviceInfo> lightDevices) {
        String matched = null;
        for (int i = 0; i < lampNums.size(); i++) {
            for (int j = 0; j < lightDevices.size(); j++) {
                if (lampNums.get(i).equals(lightDevices.get(j).getSn())) {
                    if (matched == null) {
                        matched = lampNums.get(i);
                    } else {
                        matched = matched + lampNums.get(i);
                    }
                }
            }
        }
        return matched;
    }

    /**
     * 加载场景
     */
    private void loadScene() {
        String allLight = null;
        String securityNum = null;
        String switchNum = null;
        String curtainNum = null;
        String appliance = null;
        Intent intent = getIntent();
        // Area mode takes its codes from the serialized SceneInfo; otherwise each category's codes
        // come as a separate string extra.
        isArea = intent.getBooleanExtra("IS_AREA", false);
        if (isArea) {
            scene = (SceneInfo) intent.getSerializableExtra("Scene");
            if (scene == null) {
                finish();
            } else {
                String lampNumS = scene.getLampNumS();
                ArrayList<String> lampNums = new ArrayList<String>();
                // Splits the scene's code string into two-character codes, so "010203" gives
                // ["01","02","03"]; an odd trailing character is dropped.
                for (int i = 0; i < lampNumS.length() / 2; i++) {
                    lampNums.add(lampNumS.substring(i * 2, i * 2 + 2));
                }
                // Each category keeps only the scene codes that exist in that category's SDK
                // device list; appliances are never filled in area mode.
                allLight = matchLampNums(lampNums, SdkApplication.instance.lampDevices);
                securityNum = matchLampNums(lampNums, SdkApplication.instance.remoteDevices);
                switchNum = matchLampNums(lampNums, SdkApplication.instance.panelDevices);
                curtainNum = matchLampNums(lampNums, SdkApplication.instance.groupDevices);
                titleText.setText(scene.getName());
            }
        } else {
            // The extra keys are the localized category titles, so the caller must build its
            // intent with the same string resources.
            allLight = intent.getStringExtra(getString(R.string.adatper_all_light));
            securityNum = intent.getStringExtra(getString(R.string.security_title));
            switchNum = intent.getStringExtra(getString(R.string.intelligent_switch_title));
            curtainNum = intent.getStringExtra(getString(R.string.curtain_txt));
            appliance = intent.getStringExtra(getString(R.string.appliance_txt));
        }
        sceneItems = new ArrayList<>();
        if (allLight != null) {
            BaseSelectAdapter lightItem = new LightAdapter(this);
            lightItem.setTitle(getString(R.string.adatper_all_light));
            // Lights are resolved without passing a device list, unlike the other categories,
            // which look their codes up in their own SdkApplication list.
            lightItem.setDeviceList(DeviceUtils.getDistinctDevicesByCodes(allLight));
            sceneItems.add(lightItem);
        }
        if (securityNum != null) {
            BaseSelectAdapter securityItem = new SecurityAdapter(this);
            securityItem.setTitle(getString(R.string.security_title));
            securityItem.setDeviceList(DeviceUtils.getDevicesByCodes(securityNum, SdkApplication.instance.remoteDevices));
            sceneItems.add(securityItem);
        }
        if (switchNum != null) {
            BaseSelectAdapter switchItem = new SwitchAdapter(this);
            switchItem.setTitle(getString(R.string.intelligent_switch_title));
            switchItem.setDeviceList(DeviceUtils.getDevicesByCodes(switchNum, SdkApplication.instance.panelDevices));
            sceneItems.add(switchItem);
        }
        if (curtainNum != null) {
            BaseSelectAdapter curtainItem = new CurtainAdapter(this);
            curtainItem.setTitle(getString(R.string.curtain_txt));
            curtainItem.setDeviceList(DeviceUtils.getDevicesByCodes(curtainNum, SdkApplication.instance.groupDevices));
            sceneItems.add(curtainItem);
        }

        if (appliance != null) {
            applianceItem = new ApplianceAdapter(this);
            applianceItem.setTitle(getString(R.string.appliance_txt));
            applianceItem.setDeviceList(DeviceUtils.getDevicesByCodes(appliance, SdkApplication.instance.otherDevices));
            sceneItems.add(applianceItem);
        }
        String ykNamesJson = intent.getStringExtra("YK_INFO_LIST");
        List<String> ykNames;
        // A missing or empty JSON string leaves ykInfos empty, so no remote-control section is
        // added.
        if (ykNamesJson != null && ykNamesJson.length() > 0) {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            Gson gson = new Gson();
            ykNames = gson.fromJson(ykNamesJson, type);
            List<YKinfo> knownYkInfos = SceneManager.getInstance().getYkInfoList();
            if (knownYkInfos != null && knownYkInfos.size() > 0) {
                // Keeps the order of the requested names; a name that matches several known YKinfo
                // entries adds each of them.
                for (String name : ykNames) {
                    for (YKinfo info : knownYkInfos) {
                        if (info.getName().equals(name)) {
                            ykInfos.add(info);
                        }
                    }
                }
            }
        }
        if (ykInfos.size() > 0) {
            List<DeviceInfo> deviceInfos = new ArrayList<>();
            for (int i = 0; i < ykInfos.size(); i++) {
                DeviceInfo info = new DeviceInfo();
                // Remote controls get synthetic DeviceInfo rows whose sn starts at "255" and
                // counts up ("255", "256", ...), and each row carries its YKinfo as the object.
                info.setType("00");
                info.setSn("" + (i + 255));
                info.setName(ykInfos.get(i).getName());
                info.setObject(ykInfos.get(i));
                deviceInfos.add(info);
            }
            if (ykSceneSn != null) {
                List<YKinfo> ykInfosStatus = SceneManager.getInstance().getSceneYkInfoList(
                        ykSceneSn + "-" + SdkApplication.instance.currentGateway.getId().substring(8, 16));
                if (ykInfosStatus != null && ykInfosStatus.size() > 0) {
                    for (YKinfo info : ykInfos) {
                        for (int i = 0; i < ykInfosStatus.size(); i++) {
                            if (info.getName().equals(ykInfosStatus.get(i).getName())) {
                                info.setSaveAction(ykInfosStatus.get(i).getSaveAction());
                            }
                        }
                    }
                }
            }

            BaseSelectAdapter ykItem = new YkAdapter(this, ykInfos);
            ykItem.setTitle(getString(R.string.app_yk_contorl));
            ykItem.setDeviceList(deviceInfos);
            sceneItems.add(ykItem);
        }

        // With nothing to show in area mode, the scene is dropped from the app's scene lists and a
        // fresh status request is sent before the screen closes.
        if (sceneItems.size() == 0) {
            if (BaseApplication.getInstance().currentGateway != null &&
                    isArea && scene != null) {
                BaseApplication.getInstance().sceneList.remove(scene);
                BaseApplication.getInstance().sceneDevices.remove(scene);
                Logger2.logDebug("156-2");
                DeviceController2.getInstance().requestStatus(BaseApplication.getInstance().currentGateway);
            }
            finish();
        } else {
            adapter = new GroupedDeviceAdapter(this, sceneItems);
            listView.setAdapter(adapter);
        }
    }

    private void showHint(String itemName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hint_title);
        builder.setMessage(itemName);
        // The negative button saves without the missing remote-control actions.
        builder.setNegativeButton(R.string.app_yk_cancel_setting_then_save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                saveResult();
            }
        });
        // The positive button re-enables saving so the user can set the action and press save
        // again.
        builder.setPositiveButton(R.string.i_konw, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                canSave = true;
            }
        });
        // Not cancelable, so the dialog only closes through one of its two buttons, and one of
        // them always either saves or resets canSave.
        builder.setCancelable(false);
        builder.show();
    }

    private void initView() {
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        selectLightsBtn = (Button) findViewById(R.id.select_lights_btn);
        titleText = (TextView) findViewById(R.id.header_title_txt);
        titleText.setText(R.string.area_detils_scene_title);
        listView = (ListView) findViewById(R.id.lv_set_scene_status);
        selectLightsBtn.setOnClickListener(this);
    }

    private void saveResult() {

        // Names and codes both come from the grouped adapter's current device list; the codes are
        // joined with commas, which are then removed to form a concatenated code string like the
        // one the scene supplies.
        String selectName = DeviceUtils.getDeviceNamesText(this, adapter.getDevices());
        String newLightNum = DeviceUtils.getShortSnList(adapter.getDevices()).replaceAll(",", "");
        Intent intent = new Intent();
        intent.putExtra("NewLightNum", newLightNum);
        intent.putExtra("SelectLightName", selectName);
        // The whole ykInfos list is written as JSON once any remote control has a saved action; if
        // none has one, the extra is left out.
        if (ykInfos.size() > 0) {
            for (YKinfo info : ykInfos) {
                if (info.getSaveAction() != null && info.getSaveAction().length() > 0) {
                    intent.putExtra("select_yk_name", new Gson().toJson(ykInfos));
                }
            }
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Overridden so every way out (back arrow, save, disconnect, empty scene) leaves EventBus.
     * The ServiceStarter observer is removed only in onDestroy.
     */
    @Override
    public void finish() {
        EventBus.getInstance().deleteObserver(this);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_lights_btn) {
            // Stops at the first remote control without a saved action and shows the hint naming
            // it; saveResult then waits for the dialog's choice.
            if (ykInfos.size() > 0) {
                for (YKinfo info : ykInfos) {
                    if (info.getSaveAction() == null || info.getSaveAction().length() == 0) {
                        canSave = false;
                        showHint(getString(R.string.app_yk_contorl) + ":\"" + info.getName() + "\"" + getString(R.string.app_yk_no_set_state));
                        break;
                    }
                }
                if (!canSave) return;
            }
            saveResult();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_set_scene_status);
        Intent intent = getIntent();
        ykSceneSn = intent.getStringExtra("YKsceneSn");
        initView();
        loadScene();
        // Registered after loadScene, so callbacks only arrive once the adapter has been built or
        // the activity is finishing.
        ServiceStarter.getInstance(this).addObserver(deviceCallback);
        EventBus.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ServiceStarter observer is removed only here; the EventBus removal repeats the one
        // already done in finish.
        ServiceStarter.getInstance(this).removeObserver(deviceCallback);
        EventBus.getInstance().deleteObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the appliance section when the activity comes back to the foreground while its
        // dialog is still showing.
        if (applianceItem != null) {
            if (applianceItem.dialog != null) {
                if (applianceItem.dialog.isShowing()) {
                    applianceItem.updateAllLightInfo();
                }
            }
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        // A NameEvent named gatewayinfo_disconnect closes the screen with a toast; the plain
        // string "yk" redraws the grouped list so changes to the remote-control rows show up.
        if (o instanceof NameEvent) {
            String name = ((NameEvent) o).name;
            if (name.equals("gatewayinfo_disconnect")) {
                ToastUtils.showToast(getString(R.string.hint_disconnect_gateway));
                finish();
            }
        } else if ("yk".equals(o)) {
            adapter.notifyDataSetChanged();
        }
    }
}
