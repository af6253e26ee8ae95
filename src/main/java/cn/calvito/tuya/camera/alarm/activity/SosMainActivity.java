/*
 * Shows one device, taken from the "device_id" extra, through four fragments switched by a bottom
 * tab bar. onCreate runs initView to bind views, then initData, which creates the ITuyaDevice,
 * registers its listener, builds the fragment list and loads the cached DeviceBean. addFragments
 * then adds all four fragments with the control fragment visible. A tab click sets selectedIndex,
 * restyles the tabs, swaps the visible fragment and pushes the cached dps into it. Live data point
 * updates are parsed into maps and sent to whichever fragment is current. The detail screen's
 * result either publishes a data point built from the returned JSON or, with result code 2,
 * refreshes and closes this screen.
 */
package cn.calvito.tuya.camera.alarm.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.device.Logger2;

import cn.calvito.tools.ToastUtil2;
import cn.calvito.tuya.camera.DrawableRes;
import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;
import cn.calvito.tuya.camera.alarm.bean.SosSubdevice;
import cn.calvito.tuya.camera.alarm.fragment.SosBaseFragment;
import cn.calvito.tuya.camera.alarm.fragment.SosControlFragment;
import cn.calvito.tuya.camera.alarm.fragment.SosNotesFragment;
import cn.calvito.tuya.camera.alarm.fragment.SosSettingFragment;
import cn.calvito.tuya.camera.alarm.fragment.SosSubdeviceFragment;
import cn.calvito.tuya.camera.alarm.utils.SosUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SosMainActivity extends AppCompatActivity {

    private FragmentManager fragmentManager;
    /**
     * List position equals tab index: 0 control, 1 setting, 2 subdevice, 3 notes. This follows the
     * add order in initData.
     */
    private List<SosBaseFragment> fragments = new ArrayList<>();
    /**
     * Stays -1 until a tab is clicked. onCreate styles tab 0 directly without setting this field.
     */
    private int selectedIndex = -1;
    /**
     * The visible fragment, which also receives every live data point update from the device
     * listener.
     */
    private SosBaseFragment currentFragment;
    private TextView titleText, controlLabel, settingLabel, subdeviceLabel, notesLabel;
    private ImageView controlIcon;
    private ImageView settingIcon;
    private ImageView subdeviceIcon;
    private ImageView notesIcon;
    private View controlTab, settingTab, subdeviceTab, notesTab;
    private ITuyaDevice device;
    /**
     * The SDK's cached bean. Its online flag is changed by the listener, and its dps are resent on
     * each tab switch.
     */
    private DeviceBean deviceBean;
    private String deviceId;

    /**
     * Highlights the tab at tabIndex in green and resets the others to white text and their default
     * icons. The offline toast appears on every call but does not stop the switch.
     */
    private void updateTabStyles(int tabIndex) {
        // Reads deviceBean, so this must not run before loadDeviceInfo. onCreate ensures that by
        // returning early when the bean is null.
        if (!deviceBean.getIsOnline()) {
            ToastUtil2.showToast("设备已离线，无法控制设备");
        }
        switch (tabIndex) {
            case 0:
                // mutate() gives this icon its own drawable state, so the green tint is not shared
                // with other views using the same resource.
                controlIcon.setImageDrawable(
                        SosUtil.tintDrawable(controlIcon.getDrawable().mutate(), ColorStateList.valueOf(0xFF00FF00))
                );
                // 其他设置为默认图标和白色
                settingIcon.setImageResource(DrawableRes.sos_setting);
                subdeviceIcon.setImageResource(DrawableRes.sos_subdevice);
                notesIcon.setImageResource(DrawableRes.sos_notes);

                controlLabel.setTextColor(0xFF00FF00);    // 绿色
                settingLabel.setTextColor(0xFFFFFFFF);    // 白色
                subdeviceLabel.setTextColor(0xFFFFFFFF);
                break;
            case 1:
                controlIcon.setImageResource(DrawableRes.sos_control);
                settingIcon.setImageDrawable(
                        SosUtil.tintDrawable(settingIcon.getDrawable().mutate(), ColorStateList.valueOf(0xFF00FF00))
                );
                subdeviceIcon.setImageResource(DrawableRes.sos_subdevice);
                notesIcon.setImageResource(DrawableRes.sos_notes);

                controlLabel.setTextColor(0xFFFFFFFF);
                settingLabel.setTextColor(0xFF00FF00);
                subdeviceLabel.setTextColor(0xFFFFFFFF);
                break;

            case 2:
                controlIcon.setImageResource(DrawableRes.sos_control);
                settingIcon.setImageResource(DrawableRes.sos_setting);
                subdeviceIcon.setImageDrawable(
                        SosUtil.tintDrawable(subdeviceIcon.getDrawable().mutate(), ColorStateList.valueOf(0xFF00FF00))
                );
                notesIcon.setImageResource(DrawableRes.sos_notes);

                controlLabel.setTextColor(0xFFFFFFFF);
                settingLabel.setTextColor(0xFFFFFFFF);
                subdeviceLabel.setTextColor(0xFF00FF00);
                break;

            case 3:
                controlIcon.setImageResource(DrawableRes.sos_control);
                settingIcon.setImageResource(DrawableRes.sos_setting);
                subdeviceIcon.setImageResource(DrawableRes.sos_subdevice);
                notesIcon.setImageDrawable(
                        SosUtil.tintDrawable(notesIcon.getDrawable().mutate(), ColorStateList.valueOf(0xFF00FF00))
                );

                controlLabel.setTextColor(0xFFFFFFFF);
                settingLabel.setTextColor(0xFFFFFFFF);
                subdeviceLabel.setTextColor(0xFFFFFFFF);
                notesLabel.setTextColor(0xFF00FF00);
                // Returns so the notes label stays green. Cases 0 to 2 break instead and fall
                // through to the white reset below.
                return;

            default:
                // Any index outside 0 to 3 changes nothing.
                return;
        }
        notesLabel.setTextColor(0xFFFFFFFF); // 非Notes选项卡时Notes为白色
    }


    private void initData() {
        fragmentManager = getSupportFragmentManager();
        device = createDevice();
        // With no "device_id" extra, loadDeviceInfo is never reached, so deviceBean stays null and
        // onCreate also returns right after finish().
        if (device == null) {
            ToastUtil2.showToast("设备异常");
            finish();
            return;
        }
        device.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                Logger2.logDebug("alarm test 数据更新\n" + devId + " == " + dpStr);
                Type type = new TypeToken<Map<String, Object>>() {
                }.getType();
                // Parses the dp JSON into a map. Gson turns JSON numbers in an Object map into
                // Double.
                Map<String, Object> map = new Gson().fromJson(dpStr, type);
                currentFragment.onDpsUpdate(map);

            }

            @Override
            public void onRemoved(String devId) {
                Logger2.logDebug("alarm test 设备被移除\n" + devId);
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                Logger2.logDebug("alarm test 设备在线状态\n" + devId + " == " + online);
                // Only the cached flag changes here. It affects the offline toast on the next tab
                // switch and nothing else.
                deviceBean.setIsOnline(online);
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
                Logger2.logDebug("alarm test 网络状态监听\n" + devId + " == " + status);

            }

            @Override
            public void onDevInfoUpdate(String devId) {
                Logger2.logDebug("alarm test 设备名称变化\n" + devId);

            }
        });
        // The order of these adds fixes each fragment's tab index.
        fragments.add(new SosControlFragment());
        fragments.add(new SosSettingFragment());
        fragments.add(new SosSubdeviceFragment());
        fragments.add(new SosNotesFragment());
        // Runs after initView, so titleText is already bound and the name can be shown.
        loadDeviceInfo();
    }

    private void initView() {
        findViewById(ViewIds.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SosMainActivity.this.finish();
            }
        });
        findViewById(ViewIds.iv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), SosDetailedActivity.class);
                intent.putExtra("device_id", deviceId);
                // Request code 1234 is the one onActivityResult checks for result code 2.
                startActivityForResult(intent, 1234);
            }
        });
        titleText = findViewById(ViewIds.tv_name);
        controlTab = findViewById(ViewIds.ll_control);
        controlTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 0;
                updateTabStyles(selectedIndex);
                switchFragment();
                // Resends the cached dps so the newly shown fragment renders the current device
                // state without waiting for a live update.
                currentFragment.onDpsUpdate(deviceBean.dps);
            }
        });
        controlIcon = findViewById(ViewIds.iv_control);
        controlLabel = findViewById(ViewIds.tv_control);

        settingTab = findViewById(ViewIds.ll_setting);
        settingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 1;
                updateTabStyles(selectedIndex);
                switchFragment();
                currentFragment.onDpsUpdate(deviceBean.dps);
            }
        });
        settingIcon = findViewById(ViewIds.iv_setting);
        settingLabel = findViewById(ViewIds.tv_setting);

        subdeviceTab = findViewById(ViewIds.ll_subdevice);
        subdeviceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 2;
                updateTabStyles(selectedIndex);
                switchFragment();
                currentFragment.onDpsUpdate(deviceBean.dps);
            }
        });
        subdeviceIcon = findViewById(ViewIds.iv_subdevice);
        subdeviceLabel = findViewById(ViewIds.tv_subdevice);

        notesTab = findViewById(ViewIds.ll_notes);
        notesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = 3;
                updateTabStyles(selectedIndex);
                switchFragment();
                currentFragment.onDpsUpdate(deviceBean.dps);
            }
        });
        notesIcon = findViewById(ViewIds.iv_notes);
        notesLabel = findViewById(ViewIds.tv_notes);
    }

    private ITuyaDevice createDevice() {
        deviceId = getIntent().getStringExtra("device_id");
        if (deviceId == null) {
            return null;
        }
        // Assigns the field and also returns it. initData then stores the same instance again.
        device = TuyaHomeSdk.newDeviceInstance(deviceId);
        return device;
    }

    private void addFragments() {
        if (fragments.size() == 0) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Adds fragments 1 to 3 tagged by index, hiding the previous one each time. With four
        // fragments: add 1 with nothing hidden, hide 1 and add 2, hide 2 and add 3.
        for (int i = 1; i < fragments.size(); i++) {
            //依次添加其余的Fragment,并隐藏前一个
            if (currentFragment == null) {
                fragmentTransaction.add(ViewIds.fl_content, fragments.get(i), i + "");
            } else {
                fragmentTransaction.hide(currentFragment).add(ViewIds.fl_content, fragments.get(i), i + "");
            }
            currentFragment = fragments.get(i);
            currentFragment.setDevice(device);//设置设备
            // Fragments 1 to 3 get both the device and the bean. Fragment 0 below only gets the
            // device.
            currentFragment.setDeviceBean(deviceBean);//设置设备
        }
        // Fragment 0 is added last and left visible, without a tag, and becomes currentFragment.
        fragmentTransaction.hide(currentFragment).add(ViewIds.fl_content, fragments.get(0));
        currentFragment = fragments.get(0);
        currentFragment.setDevice(device);//设置设备
        // All four adds and hides go in one transaction.
        fragmentTransaction.commit();
    }

    private void switchFragment() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Fragments already added by addFragments take the show branch. Clicking the current tab
        // hides it and shows it again.
        if (!fragments.get(selectedIndex).isAdded()) {
            //先隐藏当前的Fragment，add下一个到Activity中
            fragmentTransaction.hide(currentFragment).add(ViewIds.fl_content, fragments.get(selectedIndex), selectedIndex + "");
        } else {
            //先隐藏当前的Fragment，show下一个
            fragmentTransaction.hide(currentFragment).show(fragments.get(selectedIndex));
        }
        currentFragment = fragments.get(selectedIndex);
        fragmentTransaction.commit();
    }

    private void loadDeviceInfo() {
        // Returns null when the SDK cache has no entry for this id. onCreate then closes the
        // screen.
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        if (deviceBean != null && titleText != null) {
            titleText.setText(deviceBean.name);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects the "data" extra to hold the JSON of a SosSubdevice.
        if (data != null && resultCode == RESULT_OK) {
            String subdeviceJson = data.getStringExtra("data");
            Logger2.logDebug(subdeviceJson);
            if (subdeviceJson.length() > 0) {
                SosSubdevice sosSubdevice = new Gson().fromJson(subdeviceJson, SosSubdevice.class);
                Map<String, Object> map = new HashMap<>();
                // Only type 0 builds a value for key "103": "04", then the index as two lowercase
                // hex digits, otherStr, the link type as two hex digits, then the name data.
                // Example: index 5 and linkType 1 give "04" + "05" + otherStr + "01" + name. Any
                // other type publishes an empty "{}" map.
                if (sosSubdevice.getType() == 0) {
                    map.put("103", "04" + String.format("%02x", sosSubdevice.getIndex()) + sosSubdevice.getOtherStr() + String.format("%02x", sosSubdevice.getLinkType()) + sosSubdevice.getNameSendData());
                }
                String json = new Gson().toJson(map);
                device.publishDps(json, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Logger2.logDebug("alarm test rename + type " + error);
                    }

                    @Override
                    public void onSuccess() {
                        Logger2.logDebug("alarm test rename + type ok");
                    }
                });
            }

        }
        // Checked on its own, separately from the block above. Result code 2 from the detail
        // screen refreshes the device through SosUtil and closes this screen.
        if (resultCode == 2 && requestCode == 1234) {
            SosUtil.updateDevice(deviceId);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TuyaResIds.sos_act_main);
        // initView must come first so titleText exists when initData loads the device name.
        initView();
        initData();
        if (deviceBean == null) {
            finish();
            return;
        }
        addFragments();
        // Styles tab 0 to match the control fragment that addFragments left visible.
        updateTabStyles(0);
        // Gives the first fragment the cached dps before any live update arrives.
        currentFragment.onDpsUpdate(deviceBean.dps);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger2.logDebug(this.getLocalClassName() + " onDestroy");
        // device stays null when the extra was missing and onCreate finished early.
        if (device != null) {
            device.onDestroy();
        }
    }

}
