/*
 * Lets the user pick lights and returns their serials and names with result code 101. The intent's
 * "Type" decides which serials the DeviceListAdapter2 lists. A ServiceStarter observer refreshes
 * the list and the aggregate "all lights" icon on valid device events. An EventBus observer closes
 * the screen on gateway disconnect.
 */
package cn.calvito.lskj.activity.detils.selectlight;

import android.content.Intent;
import android.view.View;

import cn.calvito.le_android_sdk.LAN.ServiceStarter;
import cn.calvito.le_android_sdk.LAN.d.ObserverAdapter;
import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.lskj.listener.DeviceClickListener;
import cn.calvito.lskj.listener.ToggleListener;
import cn.calvito.lskj.presenter.AppCompatActivityPresenter;
import cn.calvito.lskj.adapter.DeviceListAdapter2;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.DeviceUtils;

import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.NameEvent;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import java.util.Observable;
import java.util.Observer;

public class SelectLightsActivity extends AppCompatActivityPresenter<SelectLightsViews> implements View.OnClickListener, ToggleListener, Observer {

    private DeviceListAdapter2 adapter;
    private DeviceClickListener deviceClickListener;
    private String selectLampNums;
    private int type;

    private void updateAllLightIcon() {
        // Does nothing until the adapter has an aggregate entry. Otherwise the icon shows whether
        // any listed device is controllable.
        if (adapter.allDevicesInfo != null) {
            if (adapter.hasControllableDevice()) {
                delegate.includeAllLightIcon.setImageResource(R.drawable.btn_light);
            } else {
                delegate.includeAllLightIcon.setImageResource(R.drawable.btn_lightrgb_a);
            }
        }
    }

    private ObserverAdapter observer = new ObserverAdapter() {
        @Override
        public void onEvent(Object o, int code) {
            // Invalid codes are ignored. On a valid code the click listener is handed the
            // adapter's current aggregate entry, so it acts on refreshed data.
            if (AppHelper.isValidCode(code)) {
                adapter.notifyDataSetChanged();
                updateAllLightIcon();
                // deviceClickListener is null until initData has run.
                if (deviceClickListener != null)
                    deviceClickListener.setDeviceInfo(adapter.allDevicesInfo);
            }
        }
    };

    @Override
    public void onToggle(boolean allSelected) {
        if (allSelected) {
            delegate.includeAllSelectIcon.setImageResource(R.drawable.btn_choose_b_white);
        } else {
            delegate.includeAllSelectIcon.setImageResource(R.drawable.btn_choose_white);
        }
    }


    @Override
    public void finish() {
        // Only the EventBus observer is removed here; the ServiceStarter observer is removed in
        // onDestroy.
        EventBus.getInstance().deleteObserver(this);
        super.finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_lights_btn:
                // An empty selected-serial string blocks confirmation.
                if (adapter.getSelectedSns().equals("")) {
                    showToast(getString(R.string.activity_select_error));
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("NewLightNum", adapter.getSelectedSns());
                intent.putExtra("SelectLightName", adapter.getSelectedNames());
                // Result code 101 with "NewLightNum" and "SelectLightName" is what the caller
                // receives.
                setResult(101, intent);
                finish();
                break;
            case R.id.include_all_light_flayout:
                // The "all" row toggles the adapter's all-selected flag and sets the check icon
                // directly.
                if (adapter.allSelected) {
                    adapter.setAllSelected(false);
                    delegate.includeAllSelectIcon.setImageResource(R.drawable.btn_choose_white);
                } else {
                    adapter.setAllSelected(true);
                    delegate.includeAllSelectIcon.setImageResource(R.drawable.btn_choose_b_white);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        ServiceStarter.getInstance(this).removeObserver(observer);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The observer is added here on each resume and also in initViews, but removed only once,
        // in onDestroy.
        ServiceStarter.getInstance(this).addObserver(observer);
        super.onResume();
    }

    @Override
    protected void initViews() {
        ServiceStarter.getInstance(this).addObserver(observer);
        delegate.inflateContent(R.layout.activity_select_lights);
        Intent intent = getIntent();
        SceneInfo sceneInfo = (SceneInfo) intent.getSerializableExtra("Scene");
        selectLampNums = intent.getStringExtra("selectLampNums");
        type = intent.getIntExtra("Type", 0);
        // Types 0 and 1 list all device serials. Type 2 lists the scene's lamp numbers when a
        // scene was passed. Type 0 sets no title.
        switch (type) {
            case 0:
                adapter = new DeviceListAdapter2(this, DeviceUtils.getAllDeviceSns());
                break;
            case 1:
                delegate.setTitle(getString(R.string.activity_select_lights));
                if (sceneInfo == null) {
                    adapter = new DeviceListAdapter2(this, DeviceUtils.getAllDeviceSns());
                } else {
                    adapter = new DeviceListAdapter2(this, DeviceUtils.getAllDeviceSns());
                }
                break;
            case 2:
                delegate.setTitle(getString(R.string.activity_select_scene_lights));
                if (sceneInfo == null) {
                    adapter = new DeviceListAdapter2(this, DeviceUtils.getAllDeviceSns());
                } else {
                    adapter = new DeviceListAdapter2(this, sceneInfo.getLampNumS());
                }
                break;
        }
        delegate.lightListView.setAdapter(adapter);
        EventBus.getInstance().addObserver(this);
    }

    @Override
    protected void initData() {
        delegate.setOnClickListeners(this, R.id.select_lights_btn);
        // Starts with the aggregate entry as it is now; the ServiceStarter observer hands the
        // listener newer entries later.
        deviceClickListener = new DeviceClickListener(adapter.allDevicesInfo);
        delegate.includeAllLightIcon.setOnClickListener(deviceClickListener);
        delegate.includeAllLightLayout.setOnClickListener(this);
        adapter.setSelectListener(this);
        // Restores the serials passed in "selectLampNums" and is skipped when the extra is absent.
        if (selectLampNums != null)
            adapter.selectBySnList(selectLampNums);
    }

    @Override
    protected Class<SelectLightsViews> delegateClass() {
        return SelectLightsViews.class;
    }


    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof NameEvent) {
            String name = ((NameEvent) arg).name;
            // Only the gateway-disconnect event closes the screen.
            if (name.equals("gatewayinfo_disconnect")) {
                ToastUtils.showToast(getString(R.string.hint_disconnect_gateway));
                finish();
            }
        }
    }
}
