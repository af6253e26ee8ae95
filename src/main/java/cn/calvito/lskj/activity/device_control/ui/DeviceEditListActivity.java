/*
 * Lists lamp devices for batch editing: selecting, sorting, deleting and selecting all. On create,
 * resume, sort toggle and each valid gateway event, the list is read from
 * SdkApplication.instance.lampDevices and passed to DeviceEditAdapter with the current sortMode.
 * gatewayCallback is registered on ServiceStarter in onCreate and onResume and removed in onStop.
 * The activity itself observes EventBus, is removed in finish and onDestroy, and closes the screen
 * when the gateway disconnects. The adapter reports selection changes through onToggle, and its
 * state drives the select-all and light icons.
 */
package cn.calvito.lskj.activity.device_control.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.calvito.le_android_sdk.LAN.ServiceStarter;
import cn.calvito.le_android_sdk.LAN.d.ObserverAdapter;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.activity.devicelist.DeviceEditAdapter;
import cn.calvito.lskj.activity.dialog.DeviceDeleteDialog;
import cn.calvito.lskj.activity.dialog.DeviceDeleteErrorDialog;
import cn.calvito.lskj.listener.DeviceClickListener;
import cn.calvito.lskj.listener.ToggleListener;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.tools.StatusBarUtils;

import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.NameEvent;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class DeviceEditListActivity
        extends Activity
        implements View.OnClickListener, ToggleListener, Observer {
    private ListView deviceListView;
    private DeviceEditAdapter deviceAdapter;
    private ImageView lightIcon;
    private DeviceClickListener selectAllListener;
    private ImageView selectAllIcon;
    private TextView sortButton;
    /**
     * Either 1 or 2, passed to setDevices as the ordering and switched by the sort button.
     */
    private int sortMode = 1;

    /**
     * 拼接选中设备的code，用于删除
     */
    private String joinSelectedCodes(HashMap<String, Boolean> datas) {
        // Keeps only checked codes shorter than 3 characters and joins them with commas. For
        // example, {"1":true,"22":false,"5":true,"abc":true} gives "1,5" or "5,1", because HashMap
        // order is not fixed. An empty result means nothing usable was selected.
        StringBuffer stringbuffer = new StringBuffer();

        Iterator iter = datas.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String finalCode = (String) entry.getKey();
            Boolean checked = (Boolean) entry.getValue();
            if ((checked.booleanValue()) && (finalCode.length() < 3)) {
                if (stringbuffer.toString().length() >= 1) {
                    stringbuffer.append(",");
                }
                stringbuffer.append(finalCode);
            }
        }
        return stringbuffer.toString();
    }

    public ObserverAdapter gatewayCallback = new ObserverAdapter() {
        @Override
        public void onEvent(Object code, int cmd) {
            // A code that AppHelper.isValidCode accepts reloads the list, gives the select-all
            // listener the new allItem, and refreshes the light icon. Code 1000 only shows the
            // offline toast.
            if (AppHelper.isValidCode(cmd)) {
                deviceAdapter.setDevices(SdkApplication.instance.lampDevices, sortMode);
                if (selectAllListener != null) {
                    selectAllListener.setDeviceInfo(deviceAdapter.allItem);
                }
                refreshLightIcon();
            } else if (cmd == 1000) {
                Toast.makeText(DeviceEditListActivity.this, R.string.gateway_offline_hint, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * 根据适配器状态刷新灯光图标
     */
    private void refreshLightIcon() {
        if (deviceAdapter != null) {
            // The boolean from refreshSelectionState picks one of the two light images. Nothing
            // happens before initAdapter creates the adapter.
            if (deviceAdapter.refreshSelectionState()) {
                lightIcon.setImageResource(R.drawable.btn_light);
            } else {
                lightIcon.setImageResource(R.drawable.btn_lightrgb_a);
            }
        }
    }

    private void initAdapter() {
        deviceAdapter = new DeviceEditAdapter(this);
        deviceAdapter.setDevices(SdkApplication.instance.lampDevices, this.sortMode);
        deviceListView.setAdapter(deviceAdapter);
        this.deviceAdapter.setSelectionListener(this);
        // Built from the current allItem, so gatewayCallback hands it the new list after each
        // reload.
        this.selectAllListener = new DeviceClickListener(this.deviceAdapter.allItem);
        lightIcon.setOnClickListener(selectAllListener);
        refreshLightIcon();
    }


    private void bindViews() {
        findViewById(R.id.tv_return).setOnClickListener(this);
        sortButton = ((TextView) findViewById(R.id.cb_device_sort));
        sortButton.setOnClickListener(this);
        findViewById(R.id.ll_deveice_edit_delete).setOnClickListener(this);
        deviceListView = ((ListView) findViewById(R.id.lv_deveice_edit_list));
        ServiceStarter.getInstance(this).addObserver(gatewayCallback);
        findViewById(R.id.include_all_light_flayout).setOnClickListener(this);
        lightIcon = ((ImageView) findViewById(R.id.include_all_light_iv));
        selectAllIcon = ((ImageView) findViewById(R.id.include_all_select_iv));
    }

    @Override
    public void onToggle(boolean checked) {
        if (checked) {
            selectAllIcon.setImageResource(R.drawable.btn_choose_b_white);
        } else {
            selectAllIcon.setImageResource(R.drawable.btn_choose_white);
        }
    }

    public void finish() {
        // Undoes the EventBus registration from onCreate.
        EventBus.getInstance().deleteObserver(this);
        super.finish();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_return:
                finish();
                return;
            case R.id.cb_device_sort:
                // Mode 1 switches to 2 with the kind label, and any other mode goes back to 1 with
                // the name label. The list is then rebuilt in the new order.
                if (this.sortMode == 1) {
                    sortButton.setText(getString(R.string.kind_txt));
                    this.sortMode = 2;
                } else {
                    sortButton.setText(getString(R.string.name_txt));
                    this.sortMode = 1;
                }
                this.deviceAdapter.setDevices(SdkApplication.instance.lampDevices, this.sortMode);
                return;
            case R.id.ll_deveice_edit_delete:
                // An empty result shows the delete error dialog; otherwise the joined codes go to
                // the confirm dialog.
                String deleteCode = joinSelectedCodes(this.deviceAdapter.selectedMap);
                if (deleteCode.length() < 1) {
                    new DeviceDeleteErrorDialog(this).show();
                    return;
                }
                new DeviceDeleteDialog(this, deleteCode).show();
                return;
            case R.id.include_all_light_flayout:
                //选择面板切换
                if(deviceAdapter==null){
                    return;
                }
                // Selects all unless every row is already selected. With 3 of 5 selected this is
                // true and selects all; with 5 of 5 it is false and clears the selection.
                boolean isSelect = deviceAdapter.selectedCount != deviceAdapter.getCount();
                if (isSelect) {
                    //全选
                    selectAllIcon.setImageResource(R.drawable.btn_choose_b_white);
                } else {
                    //全不选
                    selectAllIcon.setImageResource(R.drawable.btn_choose_white);
                }
                deviceAdapter.selectAll(isSelect);
        }
    }

    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_device_edit_list);
        bindViews();
        initAdapter();
        EventBus.getInstance().addObserver(this);// 观察者
    }

    protected void onResume() {
        super.onResume();
        // 没有设备时关闭界面
        if (SdkApplication.instance.lampDevices.size() == 0) {
            finish();
        } else {
            // Re-adds gatewayCallback, which onStop removed, and reloads the list from the current
            // lampDevices.
            ServiceStarter.getInstance(this).addObserver(gatewayCallback);
            this.deviceAdapter.setDevices(SdkApplication.instance.lampDevices, this.sortMode);
        }
    }

    protected void onStop() {
        ServiceStarter.getInstance(this).removeObserver(gatewayCallback);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().deleteObserver(this);
        super.onDestroy();
    }


    /**
     * Only a NameEvent named gatewayinfo_disconnect acts: it shows a toast and closes the screen.
     * Other events are ignored.
     */
    public void update(Observable o, Object arg) {
        if ((arg instanceof NameEvent)) {
            if (((NameEvent) arg).name.equals("gatewayinfo_disconnect")) {
                ToastUtils.showToast(getString(R.string.hint_disconnect_gateway));
                finish();
            }
        }
    }
}
