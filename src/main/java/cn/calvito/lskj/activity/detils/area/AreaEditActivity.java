/*
 * Edits an existing area, passed in as a SceneInfo under the "Scene" extra: it lists devices by
 * category, lets the user tick them and rename the area, then sends the result to the current
 * gateway. initViews builds areaBeans in a fixed order, with lighting first and then the optional
 * security, switch, curtain and appliance categories, and initKindList wires each category's
 * adapter into the two lists. deviceListener refreshes categories as device events arrive; it is
 * added in initViews, onRestart and onResume, and removed in onStop and onDestroy. EventBus events
 * close the screen when the gateway disconnects, and saving with nothing ticked offers deletion
 * through stopDevice.
 */
package cn.calvito.lskj.activity.detils.area;

import android.os.Handler;
import android.view.View;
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

/**
 * Acts as its own handler for five roles: view clicks, the layout's dialog callback, EventBus
 * observer, the adapters' select-all listener and category list clicks.
 */
public class AreaEditActivity extends AppCompatActivityPresenter<AreaEditLayout> implements View.OnClickListener, AreaEditLayout.AreaEditCallback, Observer, SceneSelectAdapter.OnSelectAllListener, AdapterView.OnItemClickListener {

    /**
     * 编辑的scene实例
     */
    private SceneInfo scene;

    /**
     * 存储所有设备类别的集合
     */
    private List<SelectableItem> areaBeans;

    /**
     * Its selected index decides which category the select-all text acts on in onClick.
     */
    private SceneCategoryAdapter kindAdapter;

    /**
     * 是否全选
     */
    private boolean allSelected;

    /**
     * 各设备类别在areaBeans中的位置，-1表示未创建
     */
    private int safeIndex = -1;
    private int switchIndex = -1;
    private int curtainIndex = -1;
    private int applianceIndex = -1;

    @Override
    protected void initViews() {
        delegate.inflateContent(R.layout.activity_area_edit); // 加载activity_area_edit布局文件
        // A missing extra gives null, and the check below returns before any listener is
        // registered or any list is built.
        scene = (SceneInfo) getIntent().getSerializableExtra("Scene");  // 获取intent传过来的scene对象
        if (scene == null) {
            finish();  // 如果scene为空，则结束当前Activity
            return;
        }
        ServiceStarter.getInstance(this).addObserver(deviceListener);  // 添加观察者对象，监听设备状态的变化
        delegate.setTitle(getString(R.string.edit_txt) + scene.getName());  // 设置Activity的标题
        delegate.nameEdit.setText(scene.getName());  // 设置EditText的文本内容
        delegate.nameEdit.setSelection(scene.getName().length());  // 设置EditText的光标位置
        // Order matters here. initSceneList creates areaBeans with lighting at index 0,
        // initDeviceTypes appends to it and records each position, and initKindList needs the
        // finished list.
        initSceneList();  // 初始化区域列表
        initDeviceTypes();  // 初始化设备类型
        initKindList();  // 初始化设备类型列表
        // Removed in finish() and again in onDestroy, so it is unregistered on every close path,
        // including destruction without finish().
        EventBus.getInstance().addObserver(this); // 添加事件观察者对象
    }

    private void initSceneList() {
        List<AreaBean> areas = new ArrayList<>();  // 初始化变量

        // The current area becomes an entry only if getDistinctDevicesByCodes finds at least one
        // device for its lamp codes.
        if (DeviceUtils.getDistinctDevicesByCodes(scene.getLampNumS()).size() > 0) {  // 如果当前场景包含设备
            areas.add(new AreaBean(scene));  // 将当前场景添加到areas中
        }
        String unassignedSns = DeviceUtils.getUnassignedDeviceSns();  // 获取未被分配的设备
        // Serial numbers from getUnassignedDeviceSns are wrapped in a separate SceneInfo numbered
        // "availableArea", so the lighting adapter shows them as a second group beside the current
        // area.
        if (unassignedSns.length() > 0) {  // 如果存在未被分配的设备
            final SceneInfo unassignedScene = new SceneInfo();  // 创建一个新的SceneInfo对象
            unassignedScene.setNum("availableArea");  // 设置实例的编号
            unassignedScene.setName(getString(R.string.dispath_area_txt));  // 设置区域名称
            unassignedScene.setLampNumS(unassignedSns);  // 设置未被分配的设备列表
            areas.add(new AreaBean(unassignedScene));  // 将新创建的SceneInfo对象添加到areas中
        }
        AreaDeviceAdapter adapter = new AreaDeviceAdapter(this, areas);  // 创建AreaDeviceAdapter适配器实例
        // areaBeans is created here with exactly one entry, even when areas is empty, so lighting
        // is always at index 0, where deviceListener and initKindList expect it.
        areaBeans = new ArrayList<>();  // 初始化变量
        areaBeans.add(new SelectableItem(getString(R.string.adatper_all_light), R.drawable.btn_light, adapter));  // 添加一个SelectableItem元素，表示所有灯光设备
    }

    /**
     * Categories are appended only when the gateway is not live and the matching module flag is
     * set. deviceListener refreshes them by the positions recorded here as each is appended.
     */
    private void initDeviceTypes() {
        if (!MyApplication.isLiveGateway) {
            if (MyApplication.hasSafe) {
                // Taking size() before add gives the index the new entry will occupy; with
                // lighting at 0 and security enabled, safeIndex becomes 1.
                safeIndex = areaBeans.size();
                List<DeviceInfo> devices = DeviceUtils.getDevicesForScene(this.scene, SdkApplication.instance.remoteDevices);  // 获取场景中的安防设备
                areaBeans.add(new SelectableItem(getString(R.string.security_title), R.drawable.btn_safe_a, new DeviceSelectAdapter(this, devices)));  // 将安防设备类别添加到列表中
            }
            if (MyApplication.hasIntelligentSwitch) {
                switchIndex = areaBeans.size();
                List<DeviceInfo> devices = DeviceUtils.getDevicesForScene(this.scene, SdkApplication.instance.panelDevices);  // 获取场景中的智能开关设备
                areaBeans.add(new SelectableItem(getString(R.string.intelligent_switch_title), R.drawable.btn_switch_a, new DeviceSelectAdapter(this, devices)));  // 将智能开关类别添加到列表中
            }
            if (MyApplication.hasCurtainModule) {
                curtainIndex = areaBeans.size();
                List<DeviceInfo> devices = DeviceUtils.getDevicesForScene(this.scene, SdkApplication.instance.groupDevices);  // 获取场景中的窗帘设备
                areaBeans.add(new SelectableItem(getString(R.string.curtain_txt), R.drawable.ic_curtain_a, new DeviceSelectAdapter(this, devices)));  // 将窗帘类别添加到列表中
            }
            if (MyApplication.hasApplianceModule) {
                applianceIndex = areaBeans.size();
                ArrayList<DeviceInfo> devices = new ArrayList<>();  // 筛选后的电器设备
                for (int i = 0; i < SdkApplication.instance.otherDevices.size(); i++) {
                    DeviceInfo toAddDevice = BaseApplication.getInstance().otherDevices.get(i);
                    // The type is read from characters 2 and 3 of the control string, so every
                    // entry in otherDevices needs a control string of at least four characters, or
                    // substring throws.
                    String typeStr = toAddDevice.getControlStr32().substring(2, 4);
                    if (typeStr.equals("01") || typeStr.equals("03")) {  // 控制字符串的第二个字节为"01"或"03"的设备
                        devices.add(toAddDevice);
                    }
                }
                List<DeviceInfo> applianceDevices = DeviceUtils.getDevicesForScene(this.scene, devices);  // 获取场景中的电器设备
                areaBeans.add(new SelectableItem(getString(R.string.appliance_txt), R.drawable.ic_appliance_a, new DeviceSelectAdapter(this, applianceDevices)));  // 将电器类别添加到列表中
            }
        }
    }

    private void initKindList() {
        // Every adapter gets the same lamp string, whatever its category, together with this
        // activity as its select-all listener.
        String selectedSn = scene.getLampNumS();  // 获取当前区域中选择的设备编号
        for (SelectableItem item : areaBeans) {  // 遍历所有设备类别
            item.getSource().setSelectAllListener(AreaEditActivity.this);  // 添加选择所有设备的监听器
            item.getSource().setSelectedSn(selectedSn);  // 设置已选设备编号
        }

        // With only the lighting entry there is nothing to choose between, so the category column
        // is hidden.
        if (areaBeans.size() == 1) {  // 如果只有一个设备类别，隐藏类别列表
            delegate.kindList.setVisibility(View.GONE);
        }

        // This is set before the loop so the detail list has an adapter even when every category
        // is empty and the loop picks nothing.
        delegate.detailList.setAdapter(areaBeans.get(0).getSource());  // 给第一个类别添加适配器
        kindAdapter = new SceneCategoryAdapter(this, areaBeans);
        delegate.kindList.setAdapter(kindAdapter);
        delegate.kindList.setOnItemClickListener(this);  // 给类别列表添加监听器
        delegate.selectAllTxt.setOnClickListener(this);  // 给全选文字添加监听器
        // The first category that has devices is opened; for example, an empty lighting list and a
        // non-empty security category at index 1 open the screen on security with its select-all
        // state.
        for (int i = 0; i < areaBeans.size(); i++) {  // 遍历所有设备类别
            if (areaBeans.get(i).getSource().getDevices().size() == 0) {  // 如果该类别没有设备
                continue;  // 跳过该类别
            } else {
                kindAdapter.setSelectedIndex(i);  // 设置当前选择的类别
                onAllCheckedChanged(areaBeans.get(i).getSource().isAllSelected());  // 根据当前类别是否已选择全部设备来更新全选文字
                delegate.detailList.setAdapter(areaBeans.get(i).getSource());  // 给该类别添加适配器
                break;  // 跳出循环
            }
        }
    }

    @Override
    protected void initData() {
        // Only the save button is routed here; all_select_txt gets its listener in initKindList.
        delegate.setOnClickListeners(this, R.id.area_edit_btn);
        // Routes the layout's dialog confirm buttons to updateArea and deleteArea below.
        delegate.setListener(this);
    }

    /**
     * Each event code refreshes the category at its recorded position with a whole device list.
     * The guards skip categories that initDeviceTypes did not create, which avoids
     * IndexOutOfBoundsException.
     */
    private ObserverAdapter deviceListener = new ObserverAdapter(){
        @Override
        public void onEvent(Object o, int code) { // 当收到事件回调时执行此方法
            // Lighting is refreshed with the whole lampDevices list rather than a per-area subset;
            // the adapter decides what to show from it.
            if(AppHelper.isValidCode(code)){ //判断事件码是否有效
                if(areaBeans.size() <= 0){ // 如果类别列表为空，则返回
                    return;
                }
                SceneSelectAdapter adapter = areaBeans.get(0).getSource(); // 获取第一个类别的适配器对象
                ArrayList<DeviceInfo> devices = SdkApplication.instance.lampDevices; // 获取所有灯具设备的列表
                adapter.refreshDevices(devices); // 使用设备列表更新适配器的数据，并刷新UI
            } else if(code == 116){
                if(safeIndex < 0){ // 如果没有安防类别，则返回
                    return;
                }
                SceneSelectAdapter adapter = areaBeans.get(safeIndex).getSource(); // 获取安防类别的适配器对象
                ArrayList<DeviceInfo> devices = SdkApplication.instance.remoteDevices;
                adapter.refreshDevices(devices); // 使用设备列表更新适配器的数据，并刷新UI
            }else if(code == 200){
                if(switchIndex < 0){ // 如果没有智能开关类别，则返回
                    return;
                }
                SceneSelectAdapter adapter = areaBeans.get(switchIndex).getSource(); // 获取智能开关类别的适配器对象
                ArrayList<DeviceInfo> devices = SdkApplication.instance.panelDevices;
                adapter.refreshDevices(devices); // 使用设备列表更新适配器的数据，并刷新UI
            }else if(code == 117)
            {
                if(curtainIndex < 0){ // 如果没有窗帘类别，则返回
                    return;
                }
                SceneSelectAdapter adapter = areaBeans.get(curtainIndex).getSource(); // 获取窗帘类别的适配器对象
                ArrayList<DeviceInfo> devices = SdkApplication.instance.groupDevices;
                adapter.refreshDevices(devices); // 使用设备列表更新适配器的数据，并刷新UI
            }else if(code == 119)
            {
                if(applianceIndex < 0){ // 如果没有电器类别，则返回
                    return;
                }
                SceneSelectAdapter adapter = areaBeans.get(applianceIndex).getSource(); // 获取电器类别的适配器对象
                ArrayList<DeviceInfo> devices = SdkApplication.instance.otherDevices;
                adapter.refreshDevices(devices); // 使用设备列表更新适配器的数据，并刷新UI
            }
        }
    };


    @Override
    protected void onRestart() {
        // Registered again here and in onResume to match the removal in onStop.
        ServiceStarter.getInstance(this).addObserver(deviceListener);
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // By the normal lifecycle onStop has already removed deviceListener; removing both
        // listeners here covers the final teardown.
        ServiceStarter.getInstance(this).removeObserver(deviceListener);
        EventBus.getInstance().deleteObserver(this);
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all_select_txt:
                SceneCategoryAdapter adapter = kindAdapter;
                // Applies the inverse of the flag to the highlighted category only; with
                // allSelected false, selectAll(true) ticks every device in it, then the flag turns
                // true and the text becomes select_none.
                adapter.getItem(adapter.getSelectedIndex()).getSource().selectAll(!allSelected); // 全选或取消全选
                allSelected = !allSelected; // 切换全选状态
                delegate.selectAllTxt.setText(getString(allSelected ? R.string.select_none : R.string.select_all_txt)); // 更新选择全部文本
                break;
            // Both checks below run on the untrimmed text while the trimmed name is what gets
            // sent, so surrounding spaces count toward the 18-byte limit.
            case R.id.area_edit_btn:
                // 获取用户输入的区域名称
                String name = delegate.nameEdit.getText().toString().trim();
                // 判断区域名称是否合法
                if (delegate.nameEdit.getText().toString().getBytes().length > 18) {
                    delegate.nameEdit.setError(getApplicationContext().getString(R.string.area_add_name_error));
                    delegate.nameEdit.requestFocus();
                    break;
                }
                // Unlike AreaEditLayout's watcher, which only checks size, the separator rule is
                // enforced here at save time and blocks the save.
                if (!AppHelper.hasNoSeparators(delegate.nameEdit.getText().toString())) {
                    delegate.nameEdit.setError(getResources().getString(R.string.rename_illegality_txt));
                    delegate.nameEdit.requestFocus();
                    break;
                }
                // 初始化灯的列表
                boolean hasLamp = false;
                // lampS collects the picks of all categories into one comma-separated list of
                // two-character codes.
                String lampS = "";
                // 将选中的灯组合成一个字符串列表
                for (SelectableItem bean : areaBeans) {
                    String selectedNums = bean.getSourceName();
                    if (selectedNums.length() > 0) {
                        hasLamp = true;
                        // getSourceName is read as back-to-back two-character codes: "0A0B" from
                        // one category and "1C" from another give "0A,0B,1C", and a trailing odd
                        // character is dropped by the integer division.
                        for (int i = 0; i < selectedNums.length() / 2; i++) {
                            lampS = lampS.equals("") ? (lampS + selectedNums.substring(i * 2, i * 2 + 2)) : (lampS + "," + selectedNums.substring(i * 2, i * 2 + 2));
                        }
                    }
                }
                // With nothing ticked, the save turns into the delete confirmation built in
                // AreaEditLayout, and confirming it calls deleteArea.
                if (!hasLamp) {
                    delegate.deleteDialog.show();
                    return;
                }
                // 拼接场景编号和灯列表字符串，发送到网关
                String mode = scene.getNum() + "-" + lampS + "-" + name;
                // The mode string joins number, lamps and name with "-"; for example, number 3
                // with lamps 0A,0B and name Hall gives "3-0A,0B-Hall".
                showToast(getString(R.string.area_edit_deleting));
                // The result is set before sending, so the caller receives RESULT_OK when the
                // delayed finish runs.
                setResult(RESULT_OK);
                DeviceController2.getInstance().changeMode(SdkApplication.instance.currentGateway, mode);
                // finish is posted 600 ms later on a Handler for the main thread rather than
                // called at once, so the screen stays open for that time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },600);
                break;
        }
    }

    /**
     * The update dialog's confirm button lands here; apart from the dialog closing, nothing else
     * happens.
     */
    @Override
    public void updateArea() {
    }

    @Override
    public void deleteArea() {
        // Sends the area's number to stopDevice on the current gateway. No result is set here, so
        // the caller gets RESULT_CANCELED unless one was set earlier.
        DeviceController2.getInstance().stopDevice(SdkApplication.instance.currentGateway, scene.getNum());
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                finish();
            }
        }, 600);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_select_devices_kind:
                // An empty category shows only a hint and keeps the previous selection, list and
                // select-all state.
                SceneSelectAdapter adapter = kindAdapter.getItem(position).getSource(); // 获取所选的设备适配器
                if (adapter.getDevices().size() == 0) { // 如果设备列表为空，弹出提示
                    ToastUtils.showToast(getString(R.string.hint_no_devices_to_select));
                } else { // 更新选中的类别、右侧列表和全选状态
                    kindAdapter.setSelectedIndex(position); // 更新选中的设备类别
                    delegate.detailList.setAdapter(adapter); // 更新右侧列表数据
                    onAllCheckedChanged(adapter.isAllSelected()); // 更新选择所有按钮
                }
                break;
        }
    }

    @Override
    public void onAllCheckedChanged(Boolean allChecked) {
        // Called by the adapters through the select-all listener and by this class when switching
        // category, which keeps the flag matched to the category on screen for the next toggle in
        // onClick.
        allSelected = allChecked;
        delegate.selectAllTxt.setText(getString(allChecked?R.string.select_none:R.string.select_all_txt));
    }

    @Override
    protected Class<AreaEditLayout> delegateClass() {
        return AreaEditLayout.class;
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onResume and onRestart, so device events stop reaching
        // the lists while the screen is stopped.
        ServiceStarter.getInstance(this).removeObserver(deviceListener);
        super.onStop();
    }

    @Override
    protected void onResume() {
        ServiceStarter.getInstance(this).addObserver(deviceListener);
        super.onResume();
    }

    /**
     * 移除事件观察者
     */
    @Override
    public void finish() {
        EventBus.getInstance().deleteObserver(this);
        super.finish();
    }

    @Override
    public void update(Observable observable, Object o) {
        // Any other event object, or a NameEvent with another name, is ignored.
        if (o instanceof NameEvent) {
            NameEvent event = (NameEvent) o;
            if (event.name.equals("gatewayinfo_disconnect")) {
                ToastUtils.showToast(getString(R.string.hint_disconnect_gateway));
                finish();
            }
        }
    }
}
