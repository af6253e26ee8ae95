/*
 * An Android screen that lets the user pick devices for a scene, sorted into categories, and then
 * passes the picks to SetSceneStatusActivity. initViews builds the category list: lights grouped
 * by area (plus one extra area built from DeviceUtils.getUnassignedDeviceSns), then security,
 * switch, curtain and appliance lists chosen by MyApplication flags, then up to three
 * remote-control categories built from SceneManager's YKinfo list. The left list picks which
 * category's adapter fills the right list, and the select-all text toggles selection within that
 * category. While the screen is open, ServiceStarter device events refresh the matching
 * categories, and an EventBus disconnect event closes the screen. When the next screen returns
 * RESULT_OK for request 100, this screen passes that result back with code 101.
 */
package cn.calvito.lskj.activity.detils.scene.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvito.le_android_sdk.LAN.ServiceStarter;
import cn.calvito.le_android_sdk.LAN.d.ObserverAdapter;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.detils.scene.select.adapter.AreaDeviceAdapter;
import cn.calvito.lskj.activity.detils.scene.select.adapter.DeviceSelectAdapter;
import cn.calvito.lskj.activity.detils.scene.select.adapter.SceneCategoryAdapter;
import cn.calvito.lskj.activity.detils.scene.select.adapter.SceneSelectAdapter;
import cn.calvito.lskj.activity.detils.scene.select.bean.AreaBean;
import cn.calvito.lskj.activity.detils.scene.select.bean.SelectableItem;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.DeviceUtils;
import cn.calvito.tools.StatusBarUtils;

import com.google.gson.Gson;
import com.calvito.lskj_base.command.Codes;
import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.NameEvent;
import com.calvito.lskj_base.helper.ToastUtils;
import com.calvito.lskj_base.yk.scene.SceneManager;
import com.calvito.lskj_base.yk.scene.YKinfo;
import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as the EventBus Observer and as the select-all listener of every category adapter, so each
 * adapter reports its own select-all state back to the shared label.
 */
public class SelectDevicesActvity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, SceneSelectAdapter.OnSelectAllListener, Observer {

    private ListView kindListView;
    private ListView detailListView;

    private TextView headerTitleText;
    private TextView allSelectText;
    private Button selectLightsButton;

    /**
     * Categories in display order; index 0 is always the lights entry, because initViews adds it
     * first and unconditionally, and deviceListener relies on that position.
     */
    private List<SelectableItem> kinds;
    private SceneCategoryAdapter kindAdapter;
    /**
     * Lights grouped by area; it is the source of kinds index 0 and is also the detail list's
     * fallback adapter.
     */
    private AreaDeviceAdapter areaAdapter;

    /**
     * Mirrors the select-all state of the category currently shown; it is set through
     * onAllCheckedChanged and flipped directly in onClick, and it decides both the label text and
     * what the next toggle does.
     */
    private boolean allSelected;

    /**
     * Read from the intent in onCreate before initViews runs, and forwarded unchanged as the
     * "YKsceneSn" extra; it may be null.
     */
    private String ykSceneSn = null;
    /**
     * Remotes already in the scene, used only to preselect remote entries whose names match; it is
     * null when the intent carries no such extra.
     */
    private List<YKinfo> oldYkScenes;

    /**
     * Needs setContentView to have run first, since every findViewById here expects the
     * activity_select_device layout.
     */
    private void initViews() {
        kindListView = findViewById(R.id.lv_select_devices_kind);
        detailListView = findViewById(R.id.lv_select_devices_detail);

        headerTitleText = findViewById(R.id.header_title_txt);
        allSelectText = findViewById(R.id.all_select_txt);
        selectLightsButton = findViewById(R.id.select_lights_btn);

        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerTitleText.setText(R.string.select_devices_title);
        allSelectText.setVisibility(View.VISIBLE);
        allSelectText.setTextSize(18);

        List<AreaBean> areaList = new ArrayList<>();
        for (SceneInfo sceneInfo : SdkApplication.instance.sceneList) {
            // An area is listed only if its lamp codes resolve to at least one distinct device, so
            // empty areas never appear.
            if (DeviceUtils.getDistinctDevicesByCodes(sceneInfo.getLampNumS()).size() > 0) {
                areaList.add(new AreaBean(sceneInfo));
            }
        }
        String availableLights = DeviceUtils.getUnassignedDeviceSns();
        // An empty string means there is nothing to add, so the extra area is skipped rather than
        // shown with no devices.
        if (availableLights.length() > 0) {
            SceneInfo availableArea = new SceneInfo();
            availableArea.setNum("availableArea");
            availableArea.setName(getString(R.string.dispath_area_txt));
            availableArea.setLampNumS(availableLights);
            areaList.add(new AreaBean(availableArea));
        }
        // May be null when the caller passes no extra; it is handed to every category adapter,
        // including the remote categories built further down.
        String selectedSn = getIntent().getStringExtra("NewLightNum");
        oldYkScenes = (List<YKinfo>) getIntent().getSerializableExtra("oldYKscene");


        areaAdapter = new AreaDeviceAdapter(this, areaList);

        kinds = new ArrayList<>();
        kinds.add(new SelectableItem(getString(R.string.adatper_all_light), R.drawable.btn_light, areaAdapter));
        // With a live gateway, only the lights category and any remote categories are offered.
        if (!MyApplication.isLiveGateway) {
            // 安防主机
            if (MyApplication.hasSafe) {
                DeviceSelectAdapter securityHostAdapter
                        = new DeviceSelectAdapter(this, SdkApplication.instance.remoteDevices);
                kinds.add(new SelectableItem(getString(R.string.security_title), R.drawable.btn_safe_a, securityHostAdapter));
            }
            if (MyApplication.hasIntelligentSwitch) {
                // 智能开关
                DeviceSelectAdapter switchAdapter
                        = new DeviceSelectAdapter(this, SdkApplication.instance.panelDevices);
                kinds.add(new SelectableItem(getString(R.string.intelligent_switch_title), R.drawable.btn_switch_a, switchAdapter));
            }
            if (MyApplication.hasCurtainModule) {
                // 窗帘
                DeviceSelectAdapter curtainAdapter
                        = new DeviceSelectAdapter(this, SdkApplication.instance.groupDevices);
                kinds.add(new SelectableItem(getString(R.string.curtain_txt), R.drawable.ic_curtain_a, curtainAdapter));
            }
            if (MyApplication.hasApplianceModule) {
                // 家电
                DeviceSelectAdapter applianceAdapter
                        = new DeviceSelectAdapter(this, SdkApplication.instance.otherDevices);
                kinds.add(new SelectableItem(getString(R.string.appliance_txt), R.drawable.ic_appliance_a, applianceAdapter));
            }
        }
        // Covers only the categories created so far; the remote categories added below set their
        // listener and selectedSn themselves, because they are appended after this loop.
        for (SelectableItem kind : kinds) {
            SceneSelectAdapter sceneSelectAdapter = kind.getSource();
            sceneSelectAdapter.setSelectAllListener(this);
            sceneSelectAdapter.setSelectedSn(selectedSn);
        }


        List<YKinfo> ykInfoList = new ArrayList<>();
        // Replaces the empty list just created, so a null from SceneManager is possible and the
        // check below handles it.
        ykInfoList = SceneManager.getInstance().getYkInfos();
        if (ykInfoList != null && ykInfoList.size() > 0) {

            List<YKinfo> ykAirInfoList = new ArrayList<>();
            List<YKinfo> ykTvUpperInfoList = new ArrayList<>();
            List<YKinfo> ykOtherInfoList = new ArrayList<>();

            // Sorts remotes by type: Codes.seven goes to air, Codes.two goes to TV, and every
            // other type goes to other.
            for (YKinfo y : ykInfoList) {
                if (y.getType() == Codes.seven) {
                    ykAirInfoList.add(y);
                } else if (y.getType() == Codes.two) {
                    ykTvUpperInfoList.add(y);
                } else {
                    ykOtherInfoList.add(y);
                }
            }

            if (ykAirInfoList.size() > 0) {//空气遥控器
                List<DeviceInfo> ykAirList = new ArrayList<>();
                for (int i = 0; i < ykAirInfoList.size(); i++) {
                    DeviceInfo device = new DeviceInfo();
                    device.setType("00");
                    // Serial numbers are synthetic and local to this category, the index plus 255,
                    // so the first remote gets "255" and the third gets "257"; the same values
                    // recur in the TV and other categories, and the real YKinfo travels as the
                    // device's object.
                    device.setSn(String.valueOf(i + 255));
                    device.setName(ykAirInfoList.get(i).getName());
                    device.setObject(ykAirInfoList.get(i));
                    ykAirList.add(device);
                }
                DeviceSelectAdapter ykAirAdapter
                        = new DeviceSelectAdapter(this, ykAirList);
                SelectableItem kind;
                kind = new SelectableItem(getString(R.string.app_yk_air), R.drawable.yk_air_app, ykAirAdapter);
                kind.getSource().setSelectAllListener(this);
                kind.getSource().setSelectedSn(selectedSn);
                // Preselection matches by name: remote i is selected through serial i+255 if any
                // old entry shares its name, so two remotes with the same name are both selected.
                // When oldYkScenes is null or empty, the else branch breaks on the first pass and
                // nothing is preselected.
                for (int i = 0; i < ykAirInfoList.size(); i++) {
                    if (oldYkScenes != null && oldYkScenes.size() > 0) {
                        for (YKinfo yKinfo : oldYkScenes) {
                            if (yKinfo.getName().equals(ykAirInfoList.get(i).getName())) {
                                kind.getSource().selectSn(String.valueOf(i + 255));
                                break;
                            }
                        }
                    } else {
                        break;
                    }
                }
                kinds.add(kind);
            }

            if (ykTvUpperInfoList.size() > 0) {//电视遥控器
                List<DeviceInfo> ykTvList = new ArrayList<>();
                for (int i = 0; i < ykTvUpperInfoList.size(); i++) {
                    DeviceInfo device = new DeviceInfo();
                    device.setType("00");
                    device.setSn(String.valueOf(i + 255));
                    device.setName(ykTvUpperInfoList.get(i).getName());
                    device.setObject(ykTvUpperInfoList.get(i));
                    ykTvList.add(device);
                }
                DeviceSelectAdapter ykTvAdapter
                        = new DeviceSelectAdapter(this, ykTvList);
                SelectableItem kind;
                kind = new SelectableItem(getString(R.string.app_yk_tv), R.drawable.yk_tv_app, ykTvAdapter);
                kind.getSource().setSelectAllListener(this);
                kind.getSource().setSelectedSn(selectedSn);
                // Same name-based preselection as for the air remotes, applied with the TV list's
                // own indices.
                for (int i = 0; i < ykTvUpperInfoList.size(); i++) {
                    if (oldYkScenes != null && oldYkScenes.size() > 0) {
                        for (YKinfo yKinfo : oldYkScenes) {
                            if (yKinfo.getName().equals(ykTvUpperInfoList.get(i).getName())) {
                                kind.getSource().selectSn(String.valueOf(i + 255));
                                break;
                            }
                        }
                    } else {
                        break;
                    }
                }
                kinds.add(kind);
            }

            if (ykOtherInfoList.size() > 0) {//其他遥控器
                List<DeviceInfo> ykOtherList = new ArrayList<>();
                for (int i = 0; i < ykOtherInfoList.size(); i++) {
                    DeviceInfo device = new DeviceInfo();
                    device.setType("00");
                    device.setSn(String.valueOf(i + 255));
                    device.setName(ykOtherInfoList.get(i).getName());
                    device.setObject(ykOtherInfoList.get(i));
                    ykOtherList.add(device);
                }
                DeviceSelectAdapter ykOtherAdapter
                        = new DeviceSelectAdapter(this, ykOtherList);
                SelectableItem kind;
                kind = new SelectableItem(getString(R.string.app_yk_other), R.drawable.yk_other_app, ykOtherAdapter);
                kind.getSource().setSelectAllListener(this);
                kind.getSource().setSelectedSn(selectedSn);
                // Same name-based preselection as above, applied with the other-remotes list's own
                // indices.
                for (int i = 0; i < ykOtherInfoList.size(); i++) {
                    if (oldYkScenes != null && oldYkScenes.size() > 0) {
                        for (YKinfo yKinfo : oldYkScenes) {
                            if (yKinfo.getName().equals(ykOtherInfoList.get(i).getName())) {
                                kind.getSource().selectSn(String.valueOf(i + 255));
                                break;
                            }
                        }
                    } else {
                        break;
                    }
                }
                kinds.add(kind);
            }
        }

        // With only the lights category there is nothing to choose between, so the category column
        // is hidden.
        if (kinds.size() == 1) {
            kindListView.setVisibility(View.GONE);
        }
        // Shown as the default so the detail list still has an adapter if the loop below finds no
        // category with devices.
        detailListView.setAdapter(areaAdapter);

        kindAdapter = new SceneCategoryAdapter(this, kinds);

        kindListView.setAdapter(kindAdapter);
        kindListView.setOnItemClickListener(this);
        allSelectText.setOnClickListener(this);
        selectLightsButton.setOnClickListener(this);

        // 默认选中第一个有设备的分类
        for (int i = 0; i < kinds.size(); i++) {
            // Example: if the lights list is empty but security has devices, index 1 is
            // highlighted and its adapter fills the detail list. If no category has devices, the
            // highlight and adapter stay as set above.
            if (kinds.get(i).getSource().getDevices().size() != 0) {
                kindAdapter.setSelectedIndex(i);
                onAllCheckedChanged(kinds.get(i).getSource().isAllSelected());
                detailListView.setAdapter(kinds.get(i).getSource());
                break;
            }
        }
    }

    @Override
    public void onAllCheckedChanged(Boolean allSelected) {
        this.allSelected = allSelected;
        allSelectText.setText(allSelected ? getString(R.string.select_none) : getString(R.string.select_all_txt));
    }

    @Override
    public void finish() {
        // The EventBus observer is removed here as well as in onDestroy, because update() itself
        // calls finish() on gateway disconnect.
        EventBus.getInstance().deleteObserver(this);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(101, data);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all_select_txt:
                // Applies to the category highlighted in kindAdapter, which is the one whose
                // adapter fills the detail list; the local flag and label are updated here
                // directly, not through the listener.
                SceneSelectAdapter adapter = kindAdapter.getItem(kindAdapter.getSelectedIndex()).getSource();
                adapter.selectAll(!allSelected);
                allSelected = !allSelected;
                allSelectText.setText(allSelected ? getString(R.string.select_none) : getString(R.string.select_all_txt));
                break;

            case R.id.select_lights_btn:
                final Intent intent = new Intent(this, SetSceneStatusActivity.class);
                final StringBuffer lights = new StringBuffer();
                boolean hasLampSelected = false;
                for (SelectableItem kind : kinds) {
                    // A category counts as picked when its selected serials form a non-empty
                    // string; each such string becomes an extra keyed by the category's display
                    // name.
                    String deviceSn = kind.getSourceName();
                    if (deviceSn.length() > 0) {
                        hasLampSelected = true;
                        intent.putExtra(kind.getName(), deviceSn);
                        lights.append(kind.getName() + ":" + deviceSn);
                    }
                }
                // At least one category must have a selection, otherwise a toast is shown and no
                // navigation happens.
                if (!hasLampSelected) {
                    ToastUtils.showToastRes(R.string.activity_recom_no_lights);
                    return;
                }
                List<String> ykNames = new ArrayList<>();
                for (SelectableItem item : kinds) {
                    // Remote categories are recognised by display name, so these strings must
                    // match the ones initViews used when it added them.
                    if (getString(R.string.app_yk_air).equals(item.getName()) || getString(R.string.app_yk_tv).equals(item.getName()) || getString(R.string.app_yk_other).equals(item.getName())) {
                        // SetSceneStatusActivity reads YK_INFO_LIST as the remotes' names.
                        for (YKinfo yKinfo : item.getSelectedYkInfos()) {
                            ykNames.add(yKinfo.getName());
                        }
                    }
                }
                // Serialised as a JSON array of strings, for example two picked remotes give
                // ["name1","name2"].
                String ykInfoString = new Gson().toJson(ykNames);
                intent.putExtra("YK_INFO_LIST", ykInfoString);
                intent.putExtra("YKsceneSn", ykSceneSn);
                // Request code 100 must match the check in onActivityResult, or the result will
                // not be passed back.
                startActivityForResult(intent, 100);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_select_device);

        ykSceneSn = getIntent().getStringExtra("YKsceneSn");

        initViews();
        ServiceStarter.getInstance(this).addObserver(deviceListener);
        EventBus.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ServiceStarter.getInstance(this).removeObserver(deviceListener);
        EventBus.getInstance().deleteObserver(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.lv_select_devices_kind) {
            SceneSelectAdapter adapter = kindAdapter.getItem(position).getSource();
            if (adapter.getDevices().size() == 0) {
                ToastUtils.showToast(getString(R.string.hint_no_devices_to_select));
            } else {
                kindAdapter.setSelectedIndex(position);
                detailListView.setAdapter(adapter);
                onAllCheckedChanged(adapter.isAllSelected());
            }
        }
    }

    /**
     * Linear search by display name that returns the first match, or null when that category was
     * never added because its flag was off or the gateway is live.
     */
    private SceneSelectAdapter findKindSource(String name) {
        for (SelectableItem kind : kinds) {
            if (name.equals(kind.getName())) {
                return kind.getSource();
            }
        }
        return null;
    }

    /**
     * Device updates go to the lights at position 0 and otherwise to the category whose display
     * name matches, so these names must stay the ones used when initViews adds the categories.
     */
    private ObserverAdapter deviceListener = new ObserverAdapter() {
        @Override
        public void onEvent(Object event, int code) {
            // Codes accepted by AppHelper.isValidCode refresh the lights entry at index 0 from the
            // flat lampDevices list. Codes 116, 200 and 117 are checked only when that test fails.
            if (AppHelper.isValidCode(code)) {
                // After initViews, kinds always holds the lights entry, so this guard matters only
                // if an event arrived before then.
                if (kinds.size() > 0) {
                    kinds.get(0).getSource().refreshDevices(SdkApplication.instance.lampDevices);
                }
            } else if (code == 116) {
                SceneSelectAdapter adapter = findKindSource(getString(R.string.security_title));
                // A null adapter means the category was never added, so the event is ignored.
                if (adapter != null) {
                    adapter.refreshDevices(SdkApplication.instance.remoteDevices);
                }
            } else if (code == 200) {
                SceneSelectAdapter adapter = findKindSource(getString(R.string.intelligent_switch_title));
                if (adapter != null) {
                    adapter.refreshDevices(SdkApplication.instance.panelDevices);
                }
            } else if (code == 117) {
                SceneSelectAdapter adapter = findKindSource(getString(R.string.curtain_txt));
                if (adapter != null) {
                    adapter.refreshDevices(SdkApplication.instance.groupDevices);
                }
            }
        }
    };

    @Override
    public void update(Observable o, Object object) {
        if (object instanceof NameEvent) {
            NameEvent nameEvent = (NameEvent) object;
            if (nameEvent.name.equals("gatewayinfo_disconnect")) {
                ToastUtils.showToast(getString(R.string.hint_disconnect_gateway));
                finish();
            }
        }
    }
}
