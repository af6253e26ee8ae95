/*
 * Shows the lamps in SdkApplication.instance.lampDevices as a sortable list, with a separate
 * all-lights item, and opens a control dialog on tap or a rename dialog on long-press. LAN events
 * reach lanCallback through ServiceStarter, and gateway name events arrive through EventBus.
 * Either source can refresh the list, update the open dialog or close the screen. The fields
 * controller, selectedIndex and selectedSn carry the open dialog's target between a tap and later
 * refreshes, and onCreate must call initViews, initAdapter and initListeners in that order.
 */
package cn.calvito.lskj.activity.device_control.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.LAN.ServiceStarter;
import cn.calvito.le_android_sdk.LAN.d.ObserverAdapter;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.DeviceValueInfo;
import cn.calvito.lskj.activity.devicelist.DeviceListAdapter;
import cn.calvito.lskj.activity.dialog.BaseDialog;
import cn.calvito.lskj.activity.dialog.DialogFactory;
import cn.calvito.lskj.activity.dialog.RenameDialog;
import cn.calvito.lskj.listener.DeviceClickListener;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.tools.StatusBarUtils;

import com.app.hubert.library.HighLight;
import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.NameEvent;
import com.calvito.lskj_base.helper.GuideOverlay;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import app.refresh.PullRefreshHelper;

import java.util.Observable;
import java.util.Observer;

public class DeviceListActivity extends Activity implements View.OnClickListener, Observer {

    private ListView deviceListView;
    private DeviceListAdapter deviceAdapter;
    private LanCommandSender lanManager;
    private TextView sortTextView;

    /**
     * onClick flips this between 1 and 2, and every setDevices call passes it so a refresh keeps
     * the chosen order.
     */
    private int sortMode = 1;//1 name 2kind

    /**
     * Holds one dialog at a time: the tap handlers open a new one only when this is null or not
     * showing.
     */
    private BaseDialog controller;

    /**
     * Set to -1 when the all-lights dialog is open, otherwise to the list position that was
     * tapped.
     */
    private int selectedIndex;
    /**
     * Kept so the device can be found again after a refresh re-sorts the list and its position
     * moves.
     */
    private String selectedSn = "";
    private PtrClassicFrameLayout refreshLayout; // 刷新控件
    private ImageView allLightIcon;// 全部灯图标.
    private DeviceClickListener allLightListener;// 全部灯点击监听器.

    public ObserverAdapter lanCallback = new ObserverAdapter() {
        @Override
        public void onEvent(Object jsonObject, int event) {
            // Any event except 995 that arrives with an empty lamp list closes the dialog and the
            // screen, since nothing is left to show.
            if (event != 995 && SdkApplication.instance.lampDevices.size() == 0) {// 如果集合为空.
                if (controller != null && controller.showing) {
                    controller.dismiss();
                }
                finish();
                return;
            }
            // Valid codes rebuild the list from the shared lamp collection and push the new
            // all-lights item into the icon's listener.
            if (AppHelper.isValidCode(event)) {

                //update all light state
                deviceAdapter.setDevices(SdkApplication.instance.lampDevices, sortMode);
                //update controller
                if (allLightListener != null) {
                    allLightListener.setDeviceInfo(deviceAdapter.allLightsItem);
                }
                if (controller != null && controller.showing) {
                    // With a mode-2 gateway the open dialog is left as it is, and this return also
                    // skips the icon refresh at the end.
                    if (BaseApplication.getInstance().currentGateway != null
                        && BaseApplication.getInstance().currentGateway.getMode() == 2) {
                        return;
                    }
                    //更新dialog.
                    if (selectedIndex == -1) {
                        controller.setDevice(deviceAdapter.allLightsItem);
                    } else {
                        // This probe has only the sn set, so indexOf finds the device only if
                        // DeviceInfo equality matches on sn.
                        DeviceValueInfo deviceInfo = new DeviceInfo();
                        deviceInfo.setSn(selectedSn);
                        int index = deviceAdapter.getDevices().indexOf(deviceInfo);
                        if (index != -1) {
                            // With exactly two items and a tap that was not at position 0, item 1
                            // is used instead of the index found. For example, count 2 and
                            // selectedIndex 1 give get(1).
                            boolean iscolorOrWwAll = selectedIndex != 0;
                            iscolorOrWwAll &= deviceAdapter.getCount() == 2;
                            //多了全部灯的特殊处理~~~~~
                            if (iscolorOrWwAll) {
                                controller.setDevice(deviceAdapter.getDevices().get(1));
                            } else {
                                controller.setDevice(deviceAdapter.getDevices().get(index));
                            }
                        }
                    }
                }
                updateAllLightIcon();
            } else if (event == 1000) {
                Toast.makeText(DeviceListActivity.this, R.string.gateway_offline_hint, Toast.LENGTH_LONG)
                    .show();
                if (controller != null && controller.showing) {
                    controller.dismiss();
                }
                finish();
            }
        }
    };

    /**
     * Shows btn_light when the adapter reports at least one lamp on, and btn_lightrgb_a otherwise.
     */
    private void updateAllLightIcon() {
        if (deviceAdapter != null) {
            if (deviceAdapter.updateHasOnDevice()) {
                allLightIcon.setImageResource(R.drawable.btn_light);
            } else {
                allLightIcon.setImageResource(R.drawable.btn_lightrgb_a);
            }
        }
    }

    /**
     * Needs deviceListView and allLightIcon, so it must run after initViews.
     */
    private void initAdapter() {

        lanManager = LanCommandSender.getInstance();
        deviceAdapter = new DeviceListAdapter(this);
        deviceAdapter.setDevices(SdkApplication.instance.lampDevices, sortMode);
        deviceListView.setAdapter(deviceAdapter);

        // The guide overlay starts only when the adapter signals its own guide is finished.
        deviceAdapter.setFinishListener(new DeviceListAdapter.GuideFinishListener() {
            @Override
            public void onGuideFinished() {
                showGuide();//显示引导图.
            }
        });

        //更新全部灯图雕
        if (deviceAdapter.getCount() > 0) {
            updateAllLightIcon();//只有包含有设备的时候，才刷洗显示状态
        }
    }

    private void initViews() {
        sortTextView = (TextView) findViewById(R.id.cb_device_sort);
        sortTextView.setOnClickListener(this);

        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.ll_deveice_edit).setOnClickListener(this);

        deviceListView = (ListView) findViewById(R.id.lv_deveice_list);
        // This registration pairs with the removal in onStop, and onResume adds the callback again
        // after the screen returns.
        ServiceStarter.getInstance(this).addObserver(lanCallback);
        //全部灯
        findViewById(R.id.include_all_light_flayout).setOnClickListener(this);
        allLightIcon = (ImageView) findViewById(R.id.include_all_light_iv);

        //刷新事件
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.fl_app_devcies_ptrllout);
        // A pull sends a LAN query and always ends the spinner 1500 ms later, whether or not any
        // reply has arrived.
        PullRefreshHelper.bindRefreshListener(refreshLayout, deviceListView, new PullRefreshHelper.OnBeginRefreshListener() {
            @Override
            public void onBeginRefresh() {
                LanCommandSender.getInstance().sendQuery();
                new android.os.Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.refreshComplete();
                        }
                    }, 1500);
            }
        });
    }

    /**
     * Reads allLightsItem from the adapter, so it must run after initAdapter. If that item is null
     * here, the icon gets no listener and lanCallback skips updating it.
     */
    private void initListeners() {
        deviceListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's list directly, so the row and the device must
                // line up one to one.
                DeviceInfo deviceInfo = deviceAdapter.getDevices().get(position);
                new RenameDialog(DeviceListActivity.this, lanManager, deviceInfo).show();
                return true;
            }
        });
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while a dialog is showing, so selectedIndex and selectedSn keep
                // pointing at the open dialog's device.
                if (controller == null || !controller.showing) {
                    selectedIndex = position;
                    DeviceInfo info = deviceAdapter.getDevices().get(position);
                    selectedSn = info.getSn();//保存当前打开的控制设备的sn
                    // Devices of type "0F" open no dialog, but their index and sn are still
                    // recorded.
                    if (!info.getType().equals("0F")) {
                        // The factory may return null, which leaves nothing shown.
                        controller = DialogFactory.createForActivity(DeviceListActivity.this, lanManager, info);
                        if (controller != null) {
                            controller.show();
                        }
                    }
                }
            }
        });
        //全部灯添加事件
        DeviceInfo allLightDevice = deviceAdapter.allLightsItem;
        if (allLightDevice != null) {
            allLightListener = new DeviceClickListener(allLightDevice);
            allLightIcon.setOnClickListener(allLightListener);
        }
    }

    /**
     * Builds a three-step overlay under the key "devicesList": the sort and edit controls, then
     * the all-lights row, then its icon.
     */
    private void showGuide() {
        GuideOverlay overlay = new GuideOverlay(this, "devicesList");
        overlay.addGuides(R.layout.view_guide_device_sort_edit,
            new HighLight(sortTextView, HighLight.Type.OVAL),
            new HighLight(findViewById(R.id.ll_deveice_edit), HighLight.Type.RECTANGLE));
        overlay.addGuides(R.layout.view_guide_device_all_layout, new HighLight(
            findViewById(R.id.include_all_light_flayout), HighLight.Type.RECTANGLE));
        overlay.addGuides(R.layout.view_guide_device_all_icon,
            new HighLight(allLightIcon, HighLight.Type.OVAL));
        overlay.start();
    }

    @Override
    public void finish() {
        // This observer is also removed in onDestroy, so the finish paths inside the callbacks
        // detach from EventBus before the activity is destroyed.
        EventBus.getInstance().deleteObserver(this);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_device_sort:
                // Each press toggles between kind and name order, and the label shows the other
                // order the next press will switch to.
                if (sortMode == 1) {
                    sortTextView.setText(getString(R.string.kind_txt));
                    sortMode = 2;
                } else {
                    sortTextView.setText(getString(R.string.name_txt));
                    sortMode = 1;
                }
                // Re-sorts immediately from the shared collection rather than from the adapter's
                // current list.
                deviceAdapter.setDevices(SdkApplication.instance.lampDevices, sortMode);
                break;
            case R.id.ll_deveice_edit:
                startActivity(new Intent(this, DeviceEditListActivity.class));
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.include_all_light_flayout:
                if (deviceAdapter.allLightsItem != null
                    && (controller == null || !controller.showing)) {//全部灯存在才打开.并且没有dialog显示着。
                    // The -1 tells lanCallback to refresh this dialog with the all-lights item
                    // rather than look up a sn.
                    selectedIndex = -1;
                    // The all-lights dialog is built with createForContext, while list taps use
                    // createForActivity.
                    controller = DialogFactory
                        .createForContext(this, lanManager, deviceAdapter.allLightsItem);
                    if (controller != null) {
                        controller.show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must exist before initAdapter and initListeners read them, which fixes the
        // order of these calls.
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_device_list_app);
        initViews();
        initAdapter();
        initListeners();
        EventBus.getInstance().addObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lamp list may have emptied while the screen was stopped and lanCallback was not
        // registered, so the screen closes.
        if (SdkApplication.instance.lampDevices.size() == 0) {
            finish();
        } else {
            ServiceStarter.getInstance(this).addObserver(lanCallback);
            // Catches up on changes missed while stopped, when no LAN events were delivered here.
            deviceAdapter.setDevices(SdkApplication.instance.lampDevices, sortMode);
            updateAllLightIcon();
        }
    }

    @Override
    protected void onStop() {
        // Stops LAN events while the screen is not visible, so the callback does not refresh views
        // or call finish from the background.
        ServiceStarter.getInstance(this).removeObserver(lanCallback);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only a NameEvent named "gatewayinfo_disconnect" acts: it shows a hint, closes any dialog
        // and ends the screen.
        if (arg instanceof NameEvent) {
            NameEvent event = (NameEvent) arg;
            if (event.name.equals("gatewayinfo_disconnect")) {
                ToastUtils.showToast(getString(R.string.hint_disconnect_gateway));
                if (controller != null && controller.showing) {
                    controller.dismiss();
                }
                finish();

            }
        }
    }
}
