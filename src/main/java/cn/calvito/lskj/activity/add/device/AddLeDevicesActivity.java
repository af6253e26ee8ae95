/*
 * Presents a device-type picker: a list of category names beside a grid of device tiles for the
 * chosen category. initView binds both views and calls initData, which builds the DeviceGroup
 * list, puts a combined group in front and installs the adapters. Tapping a category swaps the
 * grid's items through GroupAdapter. Tapping a tile runs that DeviceItem's execute, which for most
 * tiles first runs a gateway or Wi-Fi/login check and then opens an add screen or shows a toast.
 * The camera, remote and lock categories appear only when the matching MyApplication flags are
 * set.
 */
package cn.calvito.lskj.activity.add.device;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.add.device.detail.TestActivity;
import cn.calvito.lskj.activity.add.switch_on.ui.nopower.AddSwitchActivity;

import com.calvito.lskj_base.adapter.SimpleListAdapter;
import com.calvito.lskj_base.adapter.ViewHolder;
import com.calvito.lskj_base.base.BaseAppCompatActivity;
import com.calvito.lskj_base.helper.NetworkUtil;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.List;

public class AddLeDevicesActivity extends BaseAppCompatActivity {
    private GridView gridView;
    private ListView listView;
    /**
     * Single grid adapter. Category taps replace its items instead of creating a new adapter, and
     * grid taps read the tapped item back from it by position.
     */
    private ItemAdapter gridAdapter;
    /**
     * Categories shown in listView. Index 0 is the combined group, which is inserted last in
     * initData.
     */
    private List<DeviceGroup> groups;

    private void initData() {
        // One scratch list is reused for every category. DeviceGroup copies it in its constructor,
        // so clearing it after each groups.add starts the next category empty without changing the
        // groups already built.
        ArrayList<DeviceItem> deviceItems = new ArrayList<>();
        groups = new ArrayList<>();
        //灯类
        deviceItems.add(new DeviceItem(R.drawable.btn_lightyw_b, R.string.light_txt) {
            @Override
            void execute() {
                openAddDeviceActivity();
            }
        });
        deviceItems.add(new DeviceItem(R.drawable.btn_fanlamp_b, R.string.fan_name_txt) {
            @Override
            void execute() {
                openAddDeviceActivity();
            }
        });
        // The lamp and fan-lamp tiles both go through openAddDeviceActivity, so they share its
        // gateway check and the AddDeviceActivity flow.
        groups.add(new DeviceGroup("灯具", deviceItems));
        deviceItems.clear();
        //安防
        deviceItems.add(new DeviceItem(R.drawable.btn_security_lights_a, R.string.security_light_txt) {
            @Override
            void execute() {
                openAddDeviceActivity();
            }
        });
        deviceItems.add(new DeviceItem(R.drawable.icon_passive, R.string.door_contact_txt) {
            @Override
            void execute() {
                // checkGatewayConnected returns true when the action must stop, after it has
                // already shown the reason in a toast. Only when it passes does the door contact
                // tile go on to open TestActivity.
                if (checkGatewayConnected()) {
                    return;
                }
                ToastUtils.showToast("添加门磁");
                startActivity(new Intent(AddLeDevicesActivity.this, TestActivity.class));
            }
        });
        deviceItems.add(new DeviceItem(R.drawable.icon_water, R.string.title_door_contact_water_edit) {
            @Override
            void execute() {
                if (checkGatewayConnected()) {
                    return;
                }
                ToastUtils.showToast("添加水浸报警器");
            }
        });
        deviceItems.add(new DeviceItem(R.drawable.icon_smoke, R.string.smoke_alarm) {
            @Override
            void execute() {
                if (checkGatewayConnected()) {
                    return;
                }
                ToastUtils.showToast("添加烟雾报警器");
            }
        });
        deviceItems.add(new DeviceItem(R.drawable.icon_gas, R.string.gas_alarm) {
            @Override
            void execute() {
                if (checkGatewayConnected()) {
                    return;
                }
                ToastUtils.showToast("添加燃气报警器");
            }
        });
        deviceItems.add(new DeviceItem(R.drawable.ic_light_voice_warn_a, R.string.audible_visual_alarm) {
            @Override
            void execute() {
                if (checkGatewayConnected()) {
                    return;
                }
                ToastUtils.showToast("添加声光报警器");
            }
        });
        deviceItems.add(new DeviceItem(R.drawable.ic_infrared_on, R.string.activity_infrared_txt) {
            @Override
            void execute() {
                if (checkGatewayConnected()) {
                    return;
                }
                ToastUtils.showToast("添加红外");
            }
        });
        groups.add(new DeviceGroup("安防", deviceItems));
        deviceItems.clear();
        //温湿度传感器
        deviceItems.add(new DeviceItem(R.drawable.ic_temp_humsd, R.string.temp_humsb_txt) {
            @Override
            void execute() {
                if (checkGatewayConnected()) {
                    return;
                }
                ToastUtils.showToast("添加温湿度");
            }
        });
        groups.add(new DeviceGroup("传感器", deviceItems));
        deviceItems.clear();
        //Switch
        deviceItems.add(new DeviceItem(R.drawable.btn_switch_a, R.string.socket_txt) {
            @Override
            void execute() {
                if (checkGatewayConnected()) {
                    return;
                }
                ToastUtils.showToast("添加插座");
            }
        });
        deviceItems.add(new DeviceItem(R.drawable.btn_switch_a, R.string.extension_socket_txt) {
            @Override
            void execute() {
                if (checkGatewayConnected()) {
                    return;
                }
                ToastUtils.showToast("添加排插");
            }
        });
        deviceItems.add(new DeviceItem(R.drawable.ic_tough_switch_icon_on, R.string.tough_switch_txt) {
            @Override
            void execute() {
                if (checkGatewayConnected()) {
                    return;
                }
                ToastUtils.showToast("添加触摸面板");
            }
        });
        groups.add(new DeviceGroup("电工", deviceItems));
        deviceItems.clear();
        //窗帘
        deviceItems.add(new DeviceItem(R.drawable.ic_curtain_a, R.string.curtain_txt) {
            @Override
            void execute() {
                if (checkGatewayConnected()) {
                    return;
                }
                ToastUtils.showToast("添加窗帘");
            }
        });
        groups.add(new DeviceGroup("窗帘", deviceItems));
        deviceItems.clear();
        //无源开关
        deviceItems.add(new DeviceItem(R.drawable.btn_passive_a, R.string.switch_on_txt) {
            @Override
            void execute() {
                if (checkGatewayConnected()) {
                    return;
                }
                // The passive switch tile closes this picker after launching AddSwitchActivity, as
                // openAddDeviceActivity does for the lamp tiles.
                startActivity(new Intent(AddLeDevicesActivity.this, AddSwitchActivity.class));
                finish();
            }
        });
        // deviceItems still holds the passive switch here. Each optional category below clears it
        // first, and the unconditional clear before the Other group covers the case where no
        // module flag is set.
        groups.add(new DeviceGroup("无源开关", deviceItems));

        //摄像头
        if (MyApplication.hasLorreNoSdk) {
            deviceItems.clear();
            deviceItems.add(new DeviceItem(R.drawable.icon_camera, R.string.camera_txt) {
                @Override
                void execute() {
                    // The camera uses the Wi-Fi/login check instead of the gateway check. Its add
                    // screen is looked up by class name at runtime and started for result with
                    // request code 20000. If that class is absent, Class.forName throws, the stack
                    // trace is printed and an error toast is shown instead.
                    if (checkWifiAndLogin()) {
                        return;
                    }
                    try {
                        Intent intent = new Intent(AddLeDevicesActivity.this, Class.forName("com.lorreno.demo.manager.LC_DeviceAddActivity"));
                        startActivityForResult(intent, 20000);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast("摄像头初始化异常(0x5643)");
                    }
                }
            });
            groups.add(new DeviceGroup("摄像头", deviceItems));
        }
        // Shown when either the Ykan or the infrared module flag is set. Tapping it only shows a
        // toast and runs no check.
        if (MyApplication.hasYkanModule || MyApplication.hasInfraredModule) {
            deviceItems.clear();
            deviceItems.add(new DeviceItem(R.drawable.ic_item_yk_icon, R.string.activity_setting_yk_manage) {
                @Override
                void execute() {
                    ToastUtils.showToast("添加红外");
                }
            });
            groups.add(new DeviceGroup("红外遥控", deviceItems));
        }
        if (MyApplication.hasTtLockModule) {
            deviceItems.clear();
            deviceItems.add(new DeviceItem(R.drawable.ic_tt_lock_128px, R.string.lock_title) {
                @Override
                void execute() {
                    // Like the camera, the lock tile requires the Wi-Fi/login check, not a
                    // connected gateway.
                    if (checkWifiAndLogin()) {
                        return;
                    }
                    ToastUtils.showToast("添加门锁");
                }
            });
            groups.add(new DeviceGroup("门锁", deviceItems));
        }
        deviceItems.clear();
        //其它
        deviceItems.add(new DeviceItem(R.drawable.ic_other_device_a, R.string.other_txt) {
            @Override
            void execute() {
                ToastUtils.showToast("其他设备");
            }
        });
        groups.add(new DeviceGroup("其他", deviceItems));

        //全部
        ArrayList<DeviceItem> allItems = new ArrayList<>();
        // The combined group gathers the items of the categories already added, in order, and goes
        // in at index 0. It is both the first category listed and the grid's first content. With
        // no module flags set there are 7 categories holding 2+7+1+3+1+1+1 = 16 tiles, and the
        // combined group shows all 16.
        for (DeviceGroup group : groups) {
            allItems.addAll(group.getItems());
        }
        groups.add(0, new DeviceGroup("全部", allItems));
        gridAdapter = new ItemAdapter(this, groups.get(0).getItems());
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's current items, so after a category switch the
                // same position runs that category's tile.
                if (gridAdapter != null) {
                    gridAdapter.getItems().get(position).execute();
                }
            }
        });
        listView.setAdapter(new GroupAdapter(this, groups));
    }

    /**
     * Shared action for the lamp-type tiles. It stops if the gateway check fails; otherwise it
     * opens AddDeviceActivity and closes this picker, so returning from that screen does not come
     * back here.
     */
    private void openAddDeviceActivity() {
        if (checkGatewayConnected()) {
            return;
        }
        startActivity(new Intent(this, AddDeviceActivity.class));
        finish();
    }

    /**
     * Returns true after a toast when there is no current gateway or the gateway's mode is 2. It
     * returns false only when adding may go on, and every caller returns early on true.
     */
    private boolean checkGatewayConnected() {
        GatewayInfo mGateway = SdkApplication.instance.currentGateway;
        if (mGateway == null) {
            ToastUtils.showToastRes(R.string.hint_no_connect_waygate);
            return true;
        } else if (mGateway.getMode() == 2) {
            ToastUtils.showToastRes(R.string.hint_no_support_remote);
            return true;
        }
        return false;
    }

    private boolean checkWifiAndLogin() {
        int state = NetworkUtil.getNetworkType(this);
        // Returns true after a toast when NetworkUtil reports any network type other than 1, or
        // when the SDK's current key is null or empty. False means the action may go on. The
        // network test comes first, so a missing login is reported only once the network check
        // passes.
        if (state != 1) {
            ToastUtils.showToastRes(R.string.hint_need_wifi);
            return true;
        } else if (SdkApplication.instance.getCurrentKey() == null
                || SdkApplication.instance.getCurrentKey().equals("")) {
            ToastUtils.showToastRes(R.string.hint_need_to_login);
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_le_devices;
    }

    @Override
    protected void initView() {
        initByBaseToolbar("添加设备");
        gridView = findViewById(R.id.gv_add_devices);
        listView = findViewById(R.id.lv_add_devices);
        initData();
    }

    /**
     * Draws the category names and tracks the selected one. selectedIndex starts at 0 to match the
     * combined group the grid shows first.
     */
    class GroupAdapter extends SimpleListAdapter<DeviceGroup> {
        private int selectedIndex = 0;

        public GroupAdapter(Context context, List<DeviceGroup> listDatas) {
            super(context, listDatas, R.layout.item_add_devices_type);
        }

        @Override
        public void convert(ViewHolder hold, DeviceGroup data) {
            // indexOf finds this row's position by comparing groups. DeviceGroup does not override
            // equals, so this is an identity lookup within the list.
            int currentIndex = mItems.indexOf(data);
            TextView textView = hold.getTextView(R.id.tv_add_device_type_name);
            textView.setText(data.getName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap points the grid at this group's list and redraws the category list.
                    // The new selection gets size 16 and colorPrimary, and every other row goes
                    // back to size 14 and base_txt666.
                    if (gridAdapter != null) {
                        gridAdapter.setItems(data.getItems());
                        selectedIndex = currentIndex;
                        notifyDataSetChanged();
                    }
                }
            });
            if (currentIndex == selectedIndex) {
                textView.setTextSize(16);
                textView.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(R.color.base_txt666));
            }
        }
    }

    /**
     * Binds each tile's icon and label from the DeviceItem's resource ids.
     */
    class ItemAdapter extends SimpleListAdapter<DeviceItem> {

        public ItemAdapter(Context context, List<DeviceItem> listDatas) {
            super(context, listDatas, R.layout.item_add_devices);
        }

        @Override
        public void convert(ViewHolder hold, DeviceItem data) {
            hold.getImageView(R.id.iv_add_devices_icon).setImageResource(data.iconRes);
            hold.getTextView(R.id.tv_add_devices_name).setText(data.textRes);
        }
    }

    /**
     * A tile: drawable and string resource ids plus the action execute runs when its grid cell is
     * tapped. Each tile in initData is an anonymous subclass.
     */
    abstract class DeviceItem {
        int iconRes, textRes;

        public DeviceItem(int iconRes, int textRes) {
            this.iconRes = iconRes;
            this.textRes = textRes;
        }

        abstract void execute();
    }

    /**
     * A named category. The constructor keeps its own copy of the given items, which lets initData
     * reuse one list. getItems returns that internal list itself, so the grid adapter works on the
     * group's own list.
     */
    class DeviceGroup {
        String name;
        ArrayList<DeviceItem> items;

        public DeviceGroup(String name, ArrayList<DeviceItem> items) {
            this.name = name;
            this.items = new ArrayList<>();
            this.items.addAll(items);
        }

        public ArrayList<DeviceItem> getItems() {
            return items;
        }

        public String getName() {
            return name;
        }
    }
}
