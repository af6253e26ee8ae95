/*
 * Shows the security devices of the current gateway as a swipeable list and lets the user add,
 * rename, delete and open them, and it also manages a paid voice-alarm phone notification option.
 * Device changes arrive through deviceListener, registered with ServiceStarter, which reloads
 * SecurityListAdapter on the UI thread and closes the add dialogs once the device count grows past
 * the snapshot taken by prepareAddDevice. User info, goods lists and payment results come back as
 * messages to messageHandler from UserApi and ShopPayUtils, and EventBus name events can end the
 * screen. initViews must run before initData, because initData wires buttons on renameDialog,
 * which initViews creates. finish unregisters both observers.
 */
package cn.calvito.lskj.activity.security;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.LAN.ServiceStarter;
import cn.calvito.le_android_sdk.LAN.d.ObserverAdapter;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.DeviceType;
import cn.calvito.le_android_sdk.entity.DeviceValueInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.detils.gatewaymanage.GateWayManageActivity;
import cn.calvito.lskj.activity.dialog.BaseDialog;
import cn.calvito.lskj.activity.security.doorcontact.DoorContactActivity;
import cn.calvito.lskj.activity.security.infrared.InfraredActivity;
import cn.calvito.lskj.base.Goods;
import cn.calvito.lskj.base.MyBaseDialog;
import cn.calvito.lskj.base.UserInfoBase;
import cn.calvito.lskj.base.UserInfoCenter;
import cn.calvito.lskj.config.ServerUrls;
import cn.calvito.lskj.listener.DeviceLongClickListener;
import cn.calvito.lskj.presenter.AppCompatActivityPresenter;
import cn.calvito.lskj.adapter.GoodsAdapter;
import cn.calvito.lskj.adapter.SecurityListAdapter;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.lskj.utils.ShopPayUtils;
import cn.calvito.lskj.utils.UserApi;
import cn.calvito.lskj.utils.api.ParsedCallback;
import cn.calvito.lskj.utils.api.ResponseHolder;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.NameEvent;
import com.calvito.lskj_base.helper.DisplayUtil;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One click listener serves the list header views, the add-device chooser rows, the alarm checkbox
 * and the charge button. Package choices from the goods dialog arrive through onGoodsClick, and
 * EventBus events arrive through update.
 */
public class SecurityListActivity extends AppCompatActivityPresenter<SecurityFragment> implements View.OnClickListener, GoodsAdapter.GoodsClickListener, Observer {
    /**
     * The swipe handler sets this, and the rename confirm button reads it later, so it has to
     * outlive the menu click.
     */
    private DeviceInfo selectedDevice;//菜单点击后选中的设备
    private Dialog addDeviceDialog;
    /**
     * These dialogs are one per sensor kind, and initViews builds each of them once. Dismissing
     * any of them sends turnOff to the gateway, and dismissDialogs assumes all of them are
     * non-null.
     */
    private Dialog gasDialog;
    private Dialog waterDialog;
    private Dialog smokeDialog;

    private Dialog doorContactDialog;
    private Dialog infraredDialog;
    private Dialog securityLightDialog;

    private Dialog otherDevicesDialog;

    /**
     * Created in initViews, and recreated by deviceListener if it is ever null when an event
     * arrives.
     */
    private SecurityListAdapter deviceAdapter;
    private Dialog renameDialog;
    private Dialog bindGatewayDialog;


    /**
     * Raw screen Y of the last ACTION_DOWN, used as the start point of a drag in
     * dispatchTouchEvent.
     */
    int touchStartY;
    /**
     * True only while the current drag has moved more than 200 px downward. The pull-to-refresh
     * check requires it, so short pulls do not refresh.
     */
    private boolean canRefresh;
    /**
     * Control dialog opened for list items of type "0C". deviceListener pushes fresh device data
     * into it while it is showing.
     */
    private BaseDialog deviceController;
    /**
     * Serial number of the device shown in deviceController, used to find its updated copy in
     * remoteDevices.
     */
    private String selectedSn;

    /**
     * Called by ServiceStarter for SDK events. Every branch touches views or the adapter, so the
     * work is posted to the UI thread.
     */
    private ObserverAdapter deviceListener = new ObserverAdapter() {
        @Override
        public void onEvent(Object o, int code) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each list-changing code either builds the adapter if it is missing or
                    // reloads it with updateData and then notifyDataSetChanged. Code 114 also
                    // closes the add dialogs and shows the add-success toast, and code 115 shows
                    // the delete-success toast.
                    switch (code) {
                        case 114:
                            dismissDialogs();
                            showToast(getString(R.string.hint_add_succee));
                            if (deviceAdapter == null) {
                                deviceAdapter = new SecurityListAdapter(SecurityListActivity.this);
                                delegate.securityList.setAdapter(deviceAdapter);
                            } else {
                                deviceAdapter.updateData();
                                deviceAdapter.notifyDataSetChanged();
                            }
                            break;
                        case 115:
                            showToast(getString(R.string.hint_delete_succee));
                            if (deviceAdapter == null) {
                                deviceAdapter = new SecurityListAdapter(SecurityListActivity.this);
                                delegate.securityList.setAdapter(deviceAdapter);
                            } else {
                                deviceAdapter.updateData();
                                deviceAdapter.notifyDataSetChanged();
                            }
                            break;
                        case 116:
                            if (deviceAdapter == null) {
                                deviceAdapter = new SecurityListAdapter(SecurityListActivity.this);
                                delegate.securityList.setAdapter(deviceAdapter);
                            } else {
                                deviceAdapter.updateData();
                                deviceAdapter.notifyDataSetChanged();
                            }

                            // If the controller dialog is open, it is refreshed. A probe
                            // DeviceInfo carrying only selectedSn is passed to indexOf, which
                            // compares with equals, so the lookup depends on how DeviceInfo
                            // defines equality. An index of -1 leaves the controller unchanged.
                            if (deviceController != null && deviceController.showing) {
                                DeviceValueInfo deviceSourceInfo = new DeviceInfo();
                                deviceSourceInfo.setSn(selectedSn);
                                int index = SdkApplication.instance.remoteDevices.indexOf(deviceSourceInfo);
                                if (index != -1) {
                                    deviceController.setDevice(SdkApplication.instance.remoteDevices.get(index));
                                }
                            }
                            break;
                        case 1:
                            if (deviceAdapter != null) {
                                deviceAdapter.updateData();
                                deviceAdapter.notifyDataSetChanged();
                            } else {
                                deviceAdapter = new SecurityListAdapter(SecurityListActivity.this);
                                delegate.securityList.setAdapter(deviceAdapter);
                            }

                            break;
                        case 896:
                            // Re-evaluates whether the phone-alarm row should show and fetches
                            // user info if needed.
                            updateChargeEntry();
                            break;
                    }
                    // 添加设备后，设备数量增加即关闭添加对话框
                    if (waitingDeviceRefresh) {
                        // Runs after every event code, not only the listed ones. It counts sensors
                        // whose status is not "03" plus all remote devices and compares the total
                        // with deviceCountBefore. For example, a snapshot of 5 and a new count of
                        // 6 gives 6 > 5, so the add dialogs close.
                        ArrayList<Object> countedDevices = new ArrayList<>();
                        for (int j = 0; j < SdkApplication.instance.sensorDevices.size(); j++) {
                            if (!"03".equals(SdkApplication.instance.sensorDevices.get(j).getStatus())) {
                                countedDevices.add(SdkApplication.instance.sensorDevices.get(j));
                            }
                        }
                        countedDevices.addAll(SdkApplication.instance.remoteDevices);
                        if (countedDevices.size() > deviceCountBefore) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The flag is cleared before dismissing so later events do not
                                    // dismiss again. Each dismissal fires that dialog's turnOff
                                    // listener.
                                    waitingDeviceRefresh = false;
                                    dismissDialogs();
                                }
                            });
                        }
                    }
                }
            });
        }
    };

    private MyBaseDialog voiceNotifyDialog;
    private UserInfoBase userInfo;
    private MyBaseDialog goodsDialog;
    private List<Goods> goodsList;
    private Dialog loadingDialog;
    private boolean isCharging;

    /**
     * Receives results posted by UserApi.fetchUserInfo (what -1) and ShopPayUtils (what 3, 4 and
     * 5). The no-argument Handler binds to the looper of the thread that constructs the activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A result that arrives when no delegate exists is dropped.
            if (delegate == null) {
                return;
            }
            switch (msg.what) {
                case -1:
                    userInfo = (UserInfoBase) msg.obj;
                    if (userInfo != null) {
                        // "1" is the enabled value, the same value setVoiceNotify sends for a
                        // checked box. Gateways in mode 1 also get the bind prompt, as in
                        // setVoiceNotify.
                        if (userInfo.getVoiceNotify().equals("1")) {
                            delegate.phoneWarnCheck.setChecked(true);
                            if (SdkApplication.instance.currentGateway.getMode() == 1) {
                                showBindGatewayDialog();
                            }
                        }
                        ArrayList<String> phoneList = new ArrayList<>();
                        if (voiceNotifyDialog == null) {
                            voiceNotifyDialog = DialogFactory.createWarnListDialog(SecurityListActivity.this, phoneList, userInfo.getVoiceNotifyCount());
                        } else {
                            // The dialog is rebuilt with the new notify count and shown again only
                            // if the old one was visible, so the user does not see it disappear.
                            boolean showing = voiceNotifyDialog.isShowing();
                            voiceNotifyDialog = DialogFactory.createWarnListDialog(SecurityListActivity.this, phoneList, userInfo.getVoiceNotifyCount());
                            if (showing) {
                                voiceNotifyDialog.show();
                            }
                        }
                    }

                    // needReload is set by onRestart and cleared once the reloaded user info has
                    // been handled.
                    if (needReload) {
                        needReload = false;
                    }
                    break;
                case 3://充值错误
                    cn.calvito.lskj.utils.ToastUtils.showToast("充值失败");
                    break;
                case 4:
                    // If the result has no list, the cached MyApplication.goodsList is used. If
                    // both are null the method returns early, and any loading dialog stays open.
                    goodsList = (List<Goods>) msg.getData().getSerializable("goods");
                    if (goodsList == null) {
                        if (MyApplication.goodsList != null)
                            goodsList = MyApplication.goodsList;
                        else
                            return;
                    }

                    MyApplication.goodsList = goodsList;

                    goodsDialog = DialogFactory.createPhonePackageDialog(SecurityListActivity.this
                            , goodsList
                            , UserInfoCenter.getInstance().getLoginame()
                            , SecurityListActivity.this);

                    ArrayList<String> phoneList = new ArrayList<>();
                    phoneList.add("111");
                    phoneList.add("111");
                    phoneList.add("111");

                    // The charge button lives inside voiceNotifyDialog, so it has to be found and
                    // wired again after every rebuild. Rebuilding happens only once user info is
                    // known.
                    if (userInfo != null) {
                        if (voiceNotifyDialog == null) {
                            voiceNotifyDialog = DialogFactory.createWarnListDialog(SecurityListActivity.this, phoneList, userInfo.getVoiceNotifyCount());
                        } else {
                            boolean showing = voiceNotifyDialog.isShowing();
                            voiceNotifyDialog = DialogFactory.createWarnListDialog(SecurityListActivity.this, phoneList, userInfo.getVoiceNotifyCount());
                            if (showing) {
                                voiceNotifyDialog.show();
                            }
                        }

                        chargeButton = (Button) voiceNotifyDialog.findViewById(R.id.btn_charge);
                        chargeButton.setOnClickListener(SecurityListActivity.this);
                    }
                    // loadingDialog comes from initViews. A visible loading dialog means the user
                    // is waiting for packages, so it is swapped for the goods dialog.
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        goodsDialog.show();
                    }
                    break;
                case 5://获取失败
                    // Fetching the goods list again after a failure. With retryCount at 4, the
                    // next failure gives up, and the toast shows only if the loading dialog is
                    // still visible.
                    if (retryCount < 4) {
                        retryCount++;
                        ShopPayUtils.fetchGoodsList(messageHandler);
                    } else {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            showToast("获取失败,请检查网络或稍后再试...");
                        }
                    }
                    break;

            }
        }
    };
    private int retryCount = 0;
    private Button chargeButton;
    private boolean needReload = false;

    /**
     * Calls made while a request is pending are ignored. The wanted state is stored in
     * voiceNotifyEnabled and sent to the server. The checkbox is set from that field only when the
     * reply contains "success", and every outcome clears voiceNotifyPending.
     */
    private void setVoiceNotify(boolean isChecked) {
        if (voiceNotifyPending) {
            return;
        }
        if (isChecked) {
            voiceNotifyEnabled = true;
            isChecked = true;
        } else {
            voiceNotifyEnabled = false;
        }

        if (isChecked && SdkApplication.instance.currentGateway.getMode() == 1) {
            showBindGatewayDialog();
        }
        voiceNotifyPending = true;
        OkHttpClient httpClient = new OkHttpClient();
        // The query carries the current gateway key as token and voiceNotify as 1 or 0.
        String url = ServerUrls.getServiceUrl() + "token=" + SdkApplication.instance.getCurrentKey() + "&format=json&timestamp=123456&voiceNotify=" + (isChecked ? 1 : 0);

        ResponseHolder responseHolder = new ResponseHolder();
        httpClient.newCall(new Request.Builder()
                .url(url)
                .build()).enqueue(new ParsedCallback<String>(responseHolder) {
            @Override
            public void onError(IOException e) {
                // On a network error only the pending flag is cleared, so the checkbox keeps the
                // state it had before the click.
                voiceNotifyPending = false;
            }

            @Override
            public void onSuccess(String result) {
                if (result.contains("success")) {
                    delegate.phoneWarnCheck.setChecked(voiceNotifyEnabled);
                }
                voiceNotifyPending = false;
            }
        });
    }

    /**
     * Guards setVoiceNotify against overlapping requests. It is reset in both HTTP callbacks.
     */
    private boolean voiceNotifyPending;
    /**
     * Target state applied to the checkbox when the server confirms.
     */
    private boolean voiceNotifyEnabled;

    /**
     * Set by prepareAddDevice and cleared by deviceListener once the counted devices exceed
     * deviceCountBefore.
     */
    private boolean waitingDeviceRefresh = false;
    private int deviceCountBefore = 0;

    /**
     * Closes every per-type add dialog but not the chooser. Each dismissal triggers that dialog's
     * turnOff listener, and every field must already be set by initViews.
     */
    private void dismissDialogs() {
        if (infraredDialog.isShowing()) {
            infraredDialog.dismiss();
        }
        if (securityLightDialog.isShowing()) {
            securityLightDialog.dismiss();
        }
        if (otherDevicesDialog.isShowing()) {
            otherDevicesDialog.dismiss();
        }
        if (doorContactDialog.isShowing()) {
            doorContactDialog.dismiss();
        }
        if (gasDialog.isShowing()) {
            gasDialog.dismiss();
        }
        if (waterDialog.isShowing()) {
            waterDialog.dismiss();
        }
        if (smokeDialog.isShowing()) {
            smokeDialog.dismiss();
        }
    }

    /**
     * Closes the chooser, arms the count check, snapshots the current adapter count and sends
     * turnOn to the gateway. The turnOff sent on dialog dismissal pairs with this call. If no
     * adapter exists, deviceCountBefore keeps its previous value.
     */
    private void prepareAddDevice() {
        if (addDeviceDialog != null && addDeviceDialog.isShowing()) {
            addDeviceDialog.dismiss();
        }
        waitingDeviceRefresh = true;
        if (deviceAdapter != null) {
            deviceCountBefore = deviceAdapter.getCount();
        }
        LanCommandSender.getInstance().turnOn(SdkApplication.instance.currentGateway);
    }

    /**
     * Built lazily once and reused. Its OK button opens GateWayManageActivity and closes the
     * dialog.
     */
    private void showBindGatewayDialog() {
        if (bindGatewayDialog == null) {
            bindGatewayDialog = DialogFactory.createTwoButtonDialog(this, "提示", "您还没有绑定当前网关,语音报警电话功能将不会触发,是否去绑定该网关?", "知道了", "去绑定");
            bindGatewayDialog.findViewById(R.id.dialog_two_btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(SecurityListActivity.this, GateWayManageActivity.class));
                    bindGatewayDialog.dismiss();
                }
            });
        }
        bindGatewayDialog.show();
    }

    /**
     * Records where a touch starts and whether the finger has moved more than 200 px down. For
     * example, a touch down at 300 and a move to 550 gives 250, so canRefresh becomes true. The
     * event always continues to super, so normal touch handling is unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                canRefresh = ev.getRawY() - touchStartY > 200;
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        Dialog dialog;
        // phoneListTxt is matched by reference before the id switch. Nothing shows until user info
        // has built the dialog.
        if (v == delegate.phoneListTxt) {
            if (voiceNotifyDialog != null) {
                voiceNotifyDialog.show();
            }
            return;
        }
        switch (v.getId()) {
            // The goods dialog opens only after a goods list has loaded, which also means
            // goodsDialog exists.
            case R.id.btn_charge:
                if (goodsList != null) {
                    goodsDialog.show();
                    voiceNotifyDialog.clear();
                }
                return;
            case R.id.cb_change_phone_warn:
                // For a compound button, the check state has already flipped when onClick runs, so
                // the request carries the new state. The flip is then undone so the box only
                // changes when onSuccess confirms it.
                if (delegate.phoneWarnCheck.isChecked()) {
                    setVoiceNotify(true);
                } else {
                    setVoiceNotify(false);
                }
                delegate.phoneWarnCheck.setChecked(!delegate.phoneWarnCheck.isChecked());
                return;
            case R.id.activity_security_add_txt:
                // Adding needs a connected gateway, because prepareAddDevice sends turnOn to it.
                if (SdkApplication.instance.currentGateway == null) {
                    showToast(getString(R.string.hint_no_connect_cannot_add_door_contact));
                    return;
                }
                dialog = addDeviceDialog;
                break;
            case R.id.dialog_add_door_contact_llayout:
                // Each add row first puts the gateway into add mode and then shows that type's
                // instruction dialog. The default branch returns, so dialog is never null at show.
                prepareAddDevice();
                dialog = doorContactDialog;
                break;
            case R.id.dialog_add_security_light_llayout:
                prepareAddDevice();
                dialog = securityLightDialog;
                break;
            case R.id.dialog_add_infrared_llayout:
                prepareAddDevice();
                dialog = infraredDialog;
                break;
            case R.id.dialog_add_other_devices_llayout:
                prepareAddDevice();
                dialog = otherDevicesDialog;
                break;
            case R.id.dialog_add_gas_llayout:
                prepareAddDevice();
                dialog = gasDialog;
                break;
            case R.id.dialog_add_water_llayout:
                prepareAddDevice();
                dialog = waterDialog;
                break;
            case R.id.dialog_add_smoke_llayout:
                prepareAddDevice();
                dialog = smokeDialog;
                break;
            default:
                return;
        }
        dialog.show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the demo flag is set on return, it is cleared, a reload is marked and user info is
        // fetched again, with the result arriving at messageHandler as what -1.
        if (MyApplication.isDemoMode) {
            MyApplication.isDemoMode = false;
            needReload = true;
            UserApi.fetchUserInfo(messageHandler);
        }
        // Any loading dialog still open when the activity comes back is closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void initViews() {
        delegate.inflateContent(R.layout.activity_security);
        delegate.setTitle(getString(R.string.security_title));

        // The listener is removed again in finish.
        ServiceStarter.getInstance(this).addObserver(deviceListener);
        //设置列表的滑动菜单
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                //1.创建重命名按钮
                SwipeMenuItem renameItem = new SwipeMenuItem(
                        getApplicationContext());
                renameItem.setBackground(new ColorDrawable(getResources().getColor(R.color.yellow)));
                renameItem.setWidth(DisplayUtil.dpToPx(getApplicationContext(), 90));
                renameItem.setTitle(getString(R.string.rename_txt));
                renameItem.setTitleSize(18);
                renameItem.setTitleColor(Color.WHITE);
                // The order in which items are added sets the index passed to onMenuItemClick: 0
                // is rename and 1 is delete.
                menu.addMenuItem(renameItem);

                //2.创建删除按钮
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));
                deleteItem.setWidth(DisplayUtil.dpToPx(getApplicationContext(), 90));
                deleteItem.setTitle(getString(R.string.delete_txt));
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        delegate.securityList.setMenuCreator(creator);
        delegate.securityList.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        deviceAdapter = new SecurityListAdapter(this);
        delegate.securityList.setAdapter(deviceAdapter);

        //3.初始化添加设备的对话框
        //3.1 门磁
        doorContactDialog = DialogFactory.createDoorContactAddDialog(this);
        // Every add dialog sends turnOff when it closes, however it closes, so the gateway leaves
        // add mode.
        doorContactDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                LanCommandSender.getInstance().turnOff(SdkApplication.instance.currentGateway);
            }
        });
        //3.2 煤气
        gasDialog = DialogFactory.createGasAddDialog(this);
        gasDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                LanCommandSender.getInstance().turnOff(SdkApplication.instance.currentGateway);
            }
        });
        //3.3 安全灯
        securityLightDialog = DialogFactory.createSecurityAddDialog(this);
        securityLightDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                LanCommandSender.getInstance().turnOff(SdkApplication.instance.currentGateway);
            }
        });
        //3.4 红外器
        infraredDialog = DialogFactory.createInfraredAddDialog(this);
        infraredDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                LanCommandSender.getInstance().turnOff(SdkApplication.instance.currentGateway);
            }
        });

        //3.5 水传感器
        waterDialog = DialogFactory.createWaterSensorAddDialog(this);
        waterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                LanCommandSender.getInstance().turnOff(SdkApplication.instance.currentGateway);
            }
        });
        //3.6 烟雾传感器
        smokeDialog = DialogFactory.createWaterSmokeAddDialog(this);
        smokeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                LanCommandSender.getInstance().turnOff(SdkApplication.instance.currentGateway);
            }
        });
        //3.7 其它设备
        otherDevicesDialog = DialogFactory.createOtherDeviceAddDialog(this);
        otherDevicesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                LanCommandSender.getInstance().turnOff(SdkApplication.instance.currentGateway);
            }
        });

        //3.8 修改名称
        renameDialog = DialogFactory.createEditNameDialog(this, getString(R.string.rename_txt), getString(R.string.hint_input_device_name));

        //4.安防设备列表增加设备的对话框
        addDeviceDialog = DialogFactory.createAddSecurityDialog(this);
        // All chooser rows route to onClick, which picks the dialog by view id.
        addDeviceDialog.findViewById(R.id.dialog_add_door_contact_llayout).setOnClickListener(this);
        addDeviceDialog.findViewById(R.id.dialog_add_security_light_llayout).setOnClickListener(this);
        addDeviceDialog.findViewById(R.id.dialog_add_infrared_llayout).setOnClickListener(this);
        addDeviceDialog.findViewById(R.id.dialog_add_other_devices_llayout).setOnClickListener(this);
        addDeviceDialog.findViewById(R.id.dialog_add_gas_llayout).setOnClickListener(this);
        addDeviceDialog.findViewById(R.id.dialog_add_water_llayout).setOnClickListener(this);
        addDeviceDialog.findViewById(R.id.dialog_add_smoke_llayout).setOnClickListener(this);

        delegate.phoneListTxt.setOnClickListener(this);
        delegate.phoneWarnCheck.setOnClickListener(this);

        // An 80 by 80 loading dialog that a touch outside cannot close, so a payment or goods
        // fetch in progress is not hidden by accident.
        loadingDialog = DialogFactory.createSizedDialogWithHeight(this, R.layout.dialog_loading_no_text, 80, 80);
        loadingDialog.setCanceledOnTouchOutside(false);

        updateChargeEntry();

        EventBus.getInstance().addObserver(this);

        delegate.refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh starts only when the list is scrolled to the top and the current drag
                // has passed 200 px.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, delegate.securityList, header) && canRefresh;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Sends a query to the gateway and ends the spinner after a fixed 1500 ms,
                // whatever the reply. New data arrives through deviceListener.
                LanCommandSender.getInstance().sendQuery();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        delegate.refreshLayout.refreshComplete();
                    }
                }, 1500);
            }
        });
    }

    /**
     * The phone-alarm row shows only if the feature flag is on, at least one remote device exists
     * and a non-empty gateway key is present. When it shows and user info is not yet loaded, the
     * info is fetched.
     */
    private void updateChargeEntry() {
        if (!MyApplication.phoneWarnAvailable || SdkApplication.instance.remoteDevices.size() == 0
                || SdkApplication.instance.getCurrentKey() == null
                || "".equals(SdkApplication.instance.getCurrentKey())) {
            delegate.phoneWarnLayout.setVisibility(View.GONE);
            return;
        }
        delegate.phoneWarnLayout.setVisibility(View.VISIBLE);
        if (userInfo == null) {
            UserApi.fetchUserInfo(messageHandler);
        }
    }

    /**
     * Relies on renameDialog and deviceAdapter created in initViews.
     */
    @Override
    protected void initData() {
        //1.点击增加设备
        delegate.addTxt.setOnClickListener(this);
        //2.滑动菜单进行重命名和删除
        delegate.securityList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position,
                                     SwipeMenu menu, int index) {
                // The device is remembered before the switch because the rename dialog reads it
                // later.
                selectedDevice = deviceAdapter.getItem(position);
                switch (index) {
                    case 0:
                        renameDialog.show();
                        break;
                    case 1:
                        // Security devices whose status equals the smoke or gas subtype get a
                        // confirmation dialog before deletion, and all other devices are deleted
                        // at once. The list refresh comes later through deviceListener.
                        if (selectedDevice.getType().equals(DeviceType.SECURITY.getType())) {
                            if (selectedDevice.getStatus().equals(DeviceType.SOMKE.getSubType())) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(SecurityListActivity.this);
                                builder.setTitle(R.string.hint_title);
                                builder.setMessage(R.string.hint_delete_somke);
                                builder.setPositiveButton(R.string.config_delete, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        LanCommandSender.getInstance().deleteDevice(selectedDevice);
                                    }
                                });
                                builder.setNegativeButton(R.string.base_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.setCancelable(false);
                                builder.show();
                                return true;
                            }

                            if (selectedDevice.getStatus().equals(DeviceType.GAS.getSubType())) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(SecurityListActivity.this);
                                builder.setTitle(R.string.hint_title);
                                builder.setMessage(R.string.hint_delete_gas);
                                builder.setPositiveButton(R.string.config_delete, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        LanCommandSender.getInstance().deleteDevice(selectedDevice);
                                    }
                                });
                                builder.setNegativeButton(R.string.base_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.setCancelable(false);
                                builder.show();
                                return true;
                            }
                        }
                        LanCommandSender.getInstance().deleteDevice(selectedDevice);
                        break;
                }
                return true;
            }
        });

        //3.1点击事件
        delegate.securityList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent targetIntent = null;
                // Routing by type. For "C0", the status is matched with contains, in order, so a
                // status holding several codes opens the first match. "0C" opens a control dialog,
                // and "B9" opens InfraredActivity. Other types do nothing.
                if (deviceAdapter.getItem(position).getType().equals("C0")) {
                    String subType = deviceAdapter.getItem(position).getStatus();
                    if (subType.contains("02")) {
                        targetIntent = new Intent(SecurityListActivity.this, InfraredActivity.class);
                        targetIntent.putExtra("Infrared", deviceAdapter.getItem(position));
                    } else if (subType.contains("01")) {
                        targetIntent = new Intent(SecurityListActivity.this, DoorContactActivity.class);
                        targetIntent.putExtra("TARGET_DEVICES", deviceAdapter.getItem(position));
                    } else if (subType.contains("03")) {
                        targetIntent = new Intent(SecurityListActivity.this, InfraredActivity.class);
                        targetIntent.putExtra("Infrared", deviceAdapter.getItem(position));
                        targetIntent.putExtra("ShowAll", true);
                    } else if (subType.contains("04")) {
                        targetIntent = new Intent(SecurityListActivity.this, DoorContactActivity.class);
                        targetIntent.putExtra("TARGET_DEVICES", deviceAdapter.getItem(position));
                    } else if (subType.contains("05")) {
                        targetIntent = new Intent(SecurityListActivity.this, DoorContactActivity.class);
                        targetIntent.putExtra("TARGET_DEVICES", deviceAdapter.getItem(position));
                    } else if (subType.contains("06")) {
                        targetIntent = new Intent(SecurityListActivity.this, DoorContactActivity.class);
                        targetIntent.putExtra("TARGET_DEVICES", deviceAdapter.getItem(position));
                    }
                } else if (deviceAdapter.getItem(position).getType().equals("0C")) {
                    selectedSn = deviceAdapter.getItem(position).getSn();
                    // The factory can return null. The field is still overwritten, so the listener
                    // then has no controller to refresh.
                    deviceController = cn.calvito.lskj.activity.dialog.DialogFactory.createForActivity(SecurityListActivity.this, LanCommandSender.getInstance(), deviceAdapter.getItem(position));
                    if (deviceController != null)
                        deviceController.show();
                    return;
                } else if (deviceAdapter.getItem(position).getType().equals("B9")) {
                    targetIntent = new Intent(SecurityListActivity.this, InfraredActivity.class);
                    targetIntent.putExtra("Infrared", deviceAdapter.getItem(position));
                }
                if (targetIntent != null) {
                    startActivity(targetIntent);
                }
            }
        });

        //长按查看设备信息
        delegate.securityList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                DeviceLongClickListener.showDeviceInfo(view.getContext(), deviceAdapter.getItem(position));
                return true;
            }
        });

        //确认修改名字
        renameDialog.findViewById(R.id.dialog_edit_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText nameEdit = (EditText) renameDialog.findViewById(R.id.dialog_edit_name_edit);
                final String newName = nameEdit.getText().toString();
                // The limit counts bytes in the platform charset, not characters. In UTF-8, five
                // three-byte characters use 15 bytes and pass, but six use 18 bytes and are
                // rejected.
                if (newName.getBytes().length > 15) {
                    nameEdit.requestFocus();
                    nameEdit.setError(getString(R.string.hint_less_word));
                    return;
                }
                if (!AppHelper.hasNoSeparators(newName)) {
                    nameEdit.requestFocus();
                    nameEdit.setError(getString(R.string.hint_rename_error));
                    return;
                }
                if (selectedDevice != null) {
                    // The name sent is the entered text with a leading "0", and the local device
                    // object is changed before sending. The input is cleared only after a send.
                    selectedDevice.setName("0" + newName);
                    LanCommandSender.getInstance().sendName(selectedDevice);
                    nameEdit.setText("");
                }
                // The dialog closes even when no device is selected.
                renameDialog.dismiss();
            }
        });
    }

    @Override
    public void onGoodsClick(Goods goods) {
        // isCharging blocks a second order while one is in progress, and missing user info also
        // blocks an order.
        if (!isCharging && userInfo != null) {
            MyApplication.isDemoMode = false;
            isCharging = true;
            // A missing or non-numeric notify count leaves voiceNotifyCount unchanged instead of
            // aborting the order.
            try {
                MyApplication.voiceNotifyCount = Integer.valueOf(userInfo.getVoiceNotifyCount());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The loading dialog stays up until messageHandler or onRestart closes it. The order
            // result comes back through messageHandler, and what 3 shows a charge-failure toast.
            loadingDialog.show();
            goodsDialog.clear();
            ShopPayUtils.createGoodsOrder(goods, messageHandler);
        } else {
            showToast("正在充值中,请稍候...");
        }
    }

    @Override
    public void finish() {
        // Clears both dialogs and unregisters from EventBus and ServiceStarter before closing, so
        // later events no longer reach this activity.
        if (goodsDialog != null) {
            goodsDialog.clear();
        }
        if (voiceNotifyDialog != null) {
            voiceNotifyDialog.clear();
        }
        EventBus.getInstance().deleteObserver(this);
        ServiceStarter.getInstance(this).removeObserver(deviceListener);
        super.finish();
    }

    @Override
    protected Class<SecurityFragment> delegateClass() {
        return SecurityFragment.class;
    }

    @Override
    public void update(Observable observable, Object o) {
        if (o instanceof NameEvent) {
            String name = ((NameEvent) o).name;
            // A gateway disconnect event shows a toast and closes the screen, and finish then
            // unregisters the observers.
            if (name.equals("gatewayinfo_disconnect")) {
                ToastUtils.showToast(getString(R.string.hint_disconnect_gateway));
                finish();
            }
        }
    }
}
