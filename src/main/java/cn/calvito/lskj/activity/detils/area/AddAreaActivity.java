/*
 * Builds a screen where the user names a new area and picks unassigned lights and, depending on
 * the application flags, other device categories, then sends the area to the current gateway.
 * initViews fills the items list of categories, records each optional category's position in its
 * index field, and shows the first category that has devices. The device observer uses those
 * indexes to refresh the right category's adapter when a device list changes. The add button
 * validates the name, joins the selected two-character numbers from every category into a scene
 * string, passes it to DeviceController2.changeMode and closes the screen. A gateway-disconnect
 * event from EventBus also closes it.
 */
package cn.calvito.lskj.activity.detils.area;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import cn.calvito.le_android_sdk.LAN.DeviceController2;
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
import cn.calvito.lskj.listener.ToggleListener;
import cn.calvito.lskj.presenter.AppCompatActivityPresenter;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.DeviceUtils;

import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.NameEvent;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AddAreaActivity extends AppCompatActivityPresenter<AreaAddLayout>
        implements View.OnClickListener, ToggleListener, Observer, SceneSelectAdapter.OnSelectAllListener, AdapterView.OnItemClickListener {

    /**
     * Categories in display order; index 0 is always the light category, and the other entries
     * exist only when their flags were set in initViews.
     */
    private List<SelectableItem> items;
    private SceneCategoryAdapter kindAdapter;
    private String areaName = "";
    /**
     * Mirrors whether the currently shown category is fully selected, so the select-all text knows
     * which way to toggle next.
     */
    private boolean allSelected;
    /**
     * Positions of the optional categories inside items, or -1 when that category was not added;
     * the device listener checks them before indexing.
     */
    private int safeIndex = -1, switchIndex = -1, curtainIndex = -1, applianceIndex = -1;


    // Refreshes the matching category when its device list changes
    private ObserverAdapter deviceListener = new ObserverAdapter() {
        @Override
        public void onEvent(Object o, int code) {
            // Any code that AppHelper accepts as valid refreshes the light category, which is
            // always at position 0.
            if (AppHelper.isValidCode(code)) {
                if (items.size() > 0) {
                    items.get(0).getSource().refreshDevices(SdkApplication.instance.lampDevices);
                }
            } else if (code == 116) {
                if (safeIndex >= 0 && items.size() > safeIndex) {
                    items.get(safeIndex).getSource().refreshDevices(SdkApplication.instance.remoteDevices);
                }
            } else if (code == 200) {
                if (switchIndex >= 0 && items.size() > switchIndex) {
                    items.get(switchIndex).getSource().refreshDevices(SdkApplication.instance.panelDevices);
                }
            } else if (code == 117) {
                if (curtainIndex >= 0 && items.size() > curtainIndex) {
                    items.get(curtainIndex).getSource().refreshDevices(SdkApplication.instance.groupDevices);
                }
            } else if (code == 119) {
                if (applianceIndex >= 0 && items.size() > applianceIndex) {
                    items.get(applianceIndex).getSource().refreshDevices(SdkApplication.instance.otherDevices);
                }
            }

        }
    };

    /**
     * Called by the adapters whenever their all-selected state changes, keeping the flag and the
     * button text in step with the visible list.
     */
    @Override
    public void onAllCheckedChanged(Boolean isAllSelected) {
        allSelected = isAllSelected;
        delegate.allSelectTxt.setText(getString(isAllSelected ? R.string.select_none : R.string.select_all_txt));
    }

    @Override
    public void onToggle(boolean isSelected) {
        // Any toggle hides the soft keyboard, so it no longer covers the device list while the
        // user selects items.
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(AddAreaActivity.this.getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void finish() {
        // Removing the EventBus observer here stops further gateway events from reaching a closing
        // screen; onDestroy repeats the removal.
        EventBus.getInstance().deleteObserver(this);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_area_btn:
                // Trimmed first, so a name made only of spaces counts as empty.
                areaName = delegate.nameEdit.getText().toString().trim();
                if (areaName.equals("")) {
                    delegate.nameEdit.requestFocus();
                    delegate.nameEdit.setError(getString(R.string.add_area_no_name_error));
                    return;
                }
                // The limit counts encoded bytes, not characters, so a name of multi-byte
                // characters hits the limit with fewer than 18 characters.
                if (areaName.getBytes().length > 18) {
                    delegate.nameEdit.requestFocus();
                    delegate.nameEdit.setError(getString(R.string.area_add_name_error));
                    return;
                }
                if (!AppHelper.hasNoSeparators(areaName)) {
                    delegate.nameEdit.requestFocus();
                    delegate.nameEdit.setError(getResources().getString(R.string.rename_illegality_txt));
                    return;
                }
                // Each category's source name is read as a run of two-character device numbers and
                // split into chunks. For example, "0102" followed by "03" gives "01,02,03". The
                // comma is added only once lightNumbers is non-empty. With an odd length, the
                // trailing single character is dropped by the integer division.
                String lightNumbers = "";
                // Set as soon as any category has a non-empty selection; if every category is
                // empty, the area is rejected.
                boolean isFind = false;
                for (SelectableItem item : items) {
                    String sceneValue = item.getSourceName();
                    if (sceneValue.length() > 0) {
                        isFind = true;
                    } else {
                        continue;
                    }
                    for (int i = 0; i < sceneValue.length() / 2; i++) {
                        lightNumbers = lightNumbers.equals("") ? "" : lightNumbers + ",";
                        lightNumbers += sceneValue.substring(i * 2, 2 + i * 2);
                    }
                }
                if (!isFind) {
                    showToast(getString(R.string.add_area_no_light_error));
                    return;
                }
                // For example, if getFreeUpperId returns 5, with lights "01,02" and name "Hall",
                // the scene string is "5-01,02-Hall".
                String sceneName = MyApplication.getFreeUpperId() + "-" + lightNumbers + "-" + areaName; // num-lights-name
                DeviceController2.getInstance().changeMode(SdkApplication.instance.currentGateway, sceneName);
                finish();
                break;
            case R.id.all_select_txt:
                // Select-all acts only on the category currently highlighted in the kind list,
                // then flips the shared flag to match.
                SceneSelectAdapter adapter = kindAdapter.getItem(kindAdapter.getSelectedIndex()).getSource();
                adapter.selectAll(!allSelected);
                allSelected = !allSelected;
                delegate.allSelectTxt.setText(getString(allSelected ? R.string.select_none : R.string.select_all_txt));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {

            case R.id.lv_select_devices_kind:
                // Empty categories cannot be opened; the detail list and the highlight stay on the
                // previous category, and a hint is shown.
                SceneSelectAdapter adapter = kindAdapter.getItem(position).getSource();
                if (adapter.getDevices().size() == 0) {
                    ToastUtils.showToast(getString(R.string.hint_no_devices_to_select));
                } else {
                    kindAdapter.setSelectedIndex(position);
                    delegate.detailList.setAdapter(adapter);
                    // Resyncs the select-all text with the newly shown adapter, since allSelected
                    // belonged to the previous category.
                    onAllCheckedChanged(adapter.isAllSelected());
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // Registers the device listener again on resume; onStop removes it so refreshes stop while
        // the screen is hidden.
        ServiceStarter.getInstance(this).addObserver(deviceListener);
        super.onResume();
    }

    @Override
    protected void onStop() {
        ServiceStarter.getInstance(this).removeObserver(deviceListener);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        delegate.inflateContent(R.layout.activity_area);
        delegate.setTitle(getString(R.string.add_area_title));
        // Registers the device listener and the gateway-event observer before any adapter exists;
        // the listener reads items, so an event arriving before items is assigned would find it
        // null.
        ServiceStarter.getInstance(this).addObserver(deviceListener);
        EventBus.getInstance().addObserver(this);
        List<AreaBean> groups = new ArrayList<>();

        //全集灯
        String lampNumbers = DeviceUtils.getUnassignedDeviceSns();
        if (lampNumbers.length() > 0) {
            SceneInfo sceneInfo = new SceneInfo();
            sceneInfo.setNum("availableArea");
            sceneInfo.setName(getString(R.string.dispath_area_txt));
            sceneInfo.setLampNumS(lampNumbers);
            groups.add(new AreaBean(sceneInfo));
        }
        // An optional device number from the launching intent; it is passed to every category
        // adapter below so that device can start out selected.
        String newLightNum = getIntent().getStringExtra("NewLightNum");
        AreaDeviceAdapter lightAdapter = new AreaDeviceAdapter(this, groups);
        items = new ArrayList<>();

        items.add(new SelectableItem(getString(R.string.adatper_all_light),
                (R.drawable.btn_light), lightAdapter));
        // Each optional category records its index just before it is added, so the index matches
        // its position in items whatever subset of flags is set.
        if (!MyApplication.isLightOnly) {
            if (MyApplication.hasSafe) {
                safeIndex = items.size();
                items.add(new SelectableItem(getString(R.string.safe_txt),
                        (R.drawable.btn_safe_a), new DeviceSelectAdapter(this, DeviceUtils.getDevicesNotInAnyScene(SdkApplication.instance.remoteDevices))));
            }
            if (MyApplication.hasIntelligentSwitch) {
                switchIndex = items.size();
                items.add(new SelectableItem(getString(R.string.intelligent_switch_title),
                        (R.drawable.btn_switch_a), new DeviceSelectAdapter(this, DeviceUtils.getDevicesNotInAnyScene(SdkApplication.instance.panelDevices))));
            }
            if (MyApplication.hasCurtainModule) {
                curtainIndex = items.size();
                items.add(new SelectableItem(getString(R.string.curtain_txt),
                        (R.drawable.ic_curtain_a), new DeviceSelectAdapter(this, DeviceUtils.getDevicesNotInAnyScene(SdkApplication.instance.groupDevices))));
            }
            if (MyApplication.hasApplianceModule) {
                ArrayList<DeviceInfo> otherDevices = new ArrayList<>();
                for (int i = 0; i < (SdkApplication.instance.otherDevices.size()); i++) {
                    DeviceInfo appliance = BaseApplication.getInstance().otherDevices.get(i);
                    // Appliances are filtered by characters 2 and 3 of their control string; only
                    // those equal to "01" or "03" are offered, and then only the ones not in any
                    // scene.
                    String applianceType = appliance.getControlStr32().substring(2, 4);
                    if (applianceType.equals("01") || applianceType.equals("03")) {
                        otherDevices.add(appliance);
                    }
                }
                applianceIndex = items.size();
                items.add(new SelectableItem(getString(R.string.appliance_txt),
                        (R.drawable.ic_appliance_a), new DeviceSelectAdapter(this, DeviceUtils.getDevicesNotInAnyScene(otherDevices))));
            }
        }
        // Every category reports select-all changes back to this activity and receives the
        // preselected number from the intent.
        for (SelectableItem item : items) {
            item.getSource().setSelectAllListener(this);
            item.getSource().setSelectedSn(newLightNum);
        }
        // With only the light category there is nothing to choose between, so the kind list is
        // hidden.
        if (items.size() == 1) {
            delegate.kindList.setVisibility(View.GONE);
        }
        // The light adapter is shown by default; the loop below replaces it with the first
        // category that has devices, and leaves it in place if every category is empty.
        delegate.detailList.setAdapter(lightAdapter);
        kindAdapter = new SceneCategoryAdapter(this, items);
        delegate.kindList.setAdapter(kindAdapter);
        delegate.kindList.setOnItemClickListener(this);
        delegate.allSelectTxt.setOnClickListener(this);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getSource().getDevices().size() != 0) {
                kindAdapter.setSelectedIndex(i);
                onAllCheckedChanged(items.get(i).getSource().isAllSelected());
                delegate.detailList.setAdapter(items.get(i).getSource());
                break;
            }
        }
    }

    @Override
    protected void initData() {
        // The add button listener is attached after initViews has built items, which the click
        // handler iterates.
        delegate.addAreaBtn.setOnClickListener(this);
    }

    @Override
    protected Class<AreaAddLayout> delegateClass() {
        return AreaAddLayout.class;
    }

    @Override
    public void update(Observable observable, Object o) {
        if (o instanceof NameEvent) {
            NameEvent event = (NameEvent) o;
            // Only the gateway-disconnect event is handled; other NameEvent names are ignored.
            switch (event.name) {
                // 网关下线，退出界面操作
                case "gatewayinfo_disconnect":
                    ToastUtils.showToast(getString(R.string.hint_disconnect_gateway));
                    finish();
                    break;
            }
        }
    }
}
