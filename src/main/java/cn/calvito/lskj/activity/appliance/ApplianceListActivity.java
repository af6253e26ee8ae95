/*
 * Shows the appliances in SdkApplication.otherDevices as a sorted list with rename, delete,
 * long-press details and pull-to-refresh, and drives the add flow. Choosing an add type records
 * the current count, shows a waiting dialog and turns the current gateway on. Each type-119
 * message rebuilds the list, and if it grew past the recorded count it dismisses the waiting
 * dialogs, whose dismiss listeners turn the gateway off. Observing EventBus lets the screen close
 * on a gateway disconnect event.
 */
package cn.calvito.lskj.activity.appliance;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.device.Logger2;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.activity.BaseWatchActivity;
import cn.calvito.lskj.activity.leftmenu.help.HelpActivity;
import cn.calvito.lskj.listener.DeviceLongClickListener;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.tools.StatusBarUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.NameEvent;
import com.calvito.lskj_base.helper.DeviceSorter;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Observable;
import java.util.Observer;

/**
 * Lists otherDevices sorted. It adds appliances by switching the current gateway on while an add
 * dialog shows, and off when that dialog is dismissed.
 */
public class ApplianceListActivity extends BaseWatchActivity implements Observer, View.OnClickListener, ApplianceAdapter.ApplianceActionListener {

    private ApplianceAdapter applianceAdapter;
    private ListView applianceListView;
    private TextView addCurtainView;
    private Dialog addTypeDialog;
    private MaterialDialog yubaDialog;
    private Dialog infraredDialog;
    private Dialog tipDialog;
    private Dialog renameDialog;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Device last chosen by onRename or onDelete, and the one the rename dialog acts on. It stays
     * null until one of those runs.
     */
    private DeviceInfo selectedDevice;
    /**
     * Written by dispatchTouchEvent; pull-to-refresh may start only while it is true.
     */
    private boolean canRefresh;
    /**
     * Adapter count recorded when an add dialog opens. A larger count on a later type-119 message
     * counts as a new device having arrived. It starts at 0.
     */
    private int deviceCountBeforeAdd = 0;

    /**
     * Builds every view and dialog up front, so the adapter and renameDialog exist before
     * onResume, onRename and onDeviceMessage use them.
     */
    private void initView() {
        TextView title = findViewById(R.id.tv_heard_title);
        ImageView iv_help = findViewById(R.id.iv_help);
        iv_help.setVisibility(View.VISIBLE);
        iv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help page URL carries the country code from AppHelper as its language
                // parameter.
                String url = "http://app.vendor.example/native/app/help/ApplianceHelp.php?language=" + AppHelper.getCountryCode();
                Logger2.logDebug("url:" + url);
                Intent intent = new Intent(ApplianceListActivity.this, HelpActivity.class);
                intent.putExtra("URL", url);
                startActivity(intent);
            }
        });
        applianceListView = findViewById(R.id.lv_applicance_list);
        addCurtainView = findViewById(R.id.tv_add_curtain);

        applianceListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no item click follows it.
                DeviceLongClickListener.showDeviceInfo(view.getContext(), applianceAdapter.getItem(position));
                return true;
            }
        });

        title.setText(R.string.appliance_txt);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The list is rebuilt from otherDevices on every type-119 message, including the one
        // onResume sends.
        applianceAdapter = new ApplianceAdapter(this, DeviceSorter.sortDevices(SdkApplication.instance.otherDevices));
        applianceListView.setAdapter(applianceAdapter);
        applianceAdapter.setActionListener(this);


        renameDialog = DialogFactory.createEditNameDialog(this
                , getString(R.string.rename_txt), getString(R.string.hint_input_device_name));
        renameDialog.findViewById(R.id.dialog_edit_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText inputView = renameDialog.findViewById(R.id.dialog_edit_name_edit);
                String name = inputView.getText().toString();
                // Names over 15 bytes are rejected. Since a one-byte "0" is prepended below, the
                // sent name is at most 16 bytes.
                if (name.getBytes().length > 15) {
                    inputView.requestFocus();
                    inputView.setError(getApplication().getString(R.string.hint_less_word));
                    return;
                }
                if (!AppHelper.hasNoSeparators(name)) {
                    inputView.requestFocus();
                    inputView.setError(getApplication().getString(R.string.hint_rename_error));
                    return;
                }
                // The name is sent and the input cleared only when a device was chosen. The dialog
                // closes either way.
                if (selectedDevice != null) {
                    selectedDevice.setName("0" + name);
                    LanCommandSender.getInstance().sendName(selectedDevice);
                    inputView.setText("");
                }
                renameDialog.dismiss();
            }
        });

        // Built once here and reused for every "other devices" add. Its dismiss listener turns the
        // gateway off whether the user, a new device arriving or finish closes it.
        tipDialog = DialogFactory.createOtherDeviceAddDialog(this);
        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (SdkApplication.instance.currentGateway != null) {
                    LanCommandSender.getInstance().turnOff(SdkApplication.instance.currentGateway);
                }
            }
        });
        addCurtainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-type dialog is built on first tap, and its three entries route to this
                // activity's onClick.
                if (addTypeDialog == null) {
                    addTypeDialog = DialogFactory.createAddApplianceDialog(ApplianceListActivity.this);
                    addTypeDialog.findViewById(R.id.dialog_add_yuba_llayout).setOnClickListener(ApplianceListActivity.this);
                    addTypeDialog.findViewById(R.id.dialog_add_apple_llayout).setOnClickListener(ApplianceListActivity.this);
                    addTypeDialog.findViewById(R.id.dialog_add_other_devices_llayout).setOnClickListener(ApplianceListActivity.this);
                }
                addTypeDialog.show();
            }
        });


        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_app_curtain);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh needs the list scrolled to its top and a drag long enough to set
                // canRefresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, applianceListView, header) && canRefresh;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A query is sent and the spinner stops after 1500 ms whether or not a reply came.
                // The list itself changes only through type-119 messages.
                LanCommandSender.getInstance().sendQuery();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.refreshComplete();
                    }
                }, 1500);
            }

        });
    }

    @Override
    public void onDelete(int position) {
        selectedDevice = applianceAdapter.getItem(position);
        // Only the delete command is sent here. The row disappears when a later type-119 message
        // rebuilds the list.
        LanCommandSender.getInstance().deleteDevice(selectedDevice);
    }

    @Override
    public void onDeviceMessage(Object obj, int type) {
        switch (type) {
            case 119:
                applianceAdapter.setDevices(DeviceSorter.sortDevices(SdkApplication.instance.otherDevices));
                // Compares against the count recorded when an add dialog opened. For example, 3
                // rows then and 4 now closes whichever waiting dialog is showing. Each dismissal
                // is guarded by isShowing, so only open dialogs are closed, and each one's
                // listener turns the gateway off.
                if (applianceAdapter.getCount() > deviceCountBeforeAdd) {
                    if (yubaDialog != null && yubaDialog.isShowing()) {
                        yubaDialog.dismiss();
                    }
                    if (infraredDialog != null && infraredDialog.isShowing()) {
                        infraredDialog.dismiss();
                    }
                    if (tipDialog != null && tipDialog.isShowing()) {
                        tipDialog.dismiss();
                    }
                }
                applianceAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onRename(int position) {
        selectedDevice = applianceAdapter.getItem(position);
        renameDialog.show();
    }


    /**
     * Raw screen Y of the last ACTION_DOWN, used to measure how far a drag has gone.
     */
    int touchDownY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = ev.getRawY();
                // For example, down at 300 and a move to 550 gives 250, which enables refresh.
                // Moving back to 450 gives 150 and clears it again, since every move recomputes
                // the flag.
                canRefresh = (moveY - touchDownY) > 200;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // Dismissing here runs the dismiss listeners, so the gateway is switched off on leaving.
        // The observer is also removed here, and again in onDestroy.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        if (yubaDialog != null && yubaDialog.isShowing()) {
            yubaDialog.dismiss();
        }
        if (infraredDialog != null && infraredDialog.isShowing()) {
            infraredDialog.dismiss();
        }
        EventBus.getInstance().deleteObserver(this);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_add_yuba_llayout:
                addTypeDialog.dismiss();
                // The count is taken before the gateway is turned on, so only devices arriving
                // afterwards make the list exceed it.
                deviceCountBeforeAdd = applianceAdapter.getCount();
                // The dialog and its dismiss listener are built once; later taps reuse the same
                // instance.
                if (yubaDialog == null) {
                    MaterialDialog.Builder yubaDialogBuilder = new MaterialDialog.Builder(this);
                    yubaDialogBuilder.title(R.string.app_add_yuba);
                    yubaDialogBuilder.content(R.string.app_add_yuba_content);
                    yubaDialogBuilder.positiveText(R.string.base_cancel);
                    yubaDialogBuilder.progress(true, 0);
                    yubaDialogBuilder.dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (SdkApplication.instance.currentGateway != null) {
                                LanCommandSender.getInstance().turnOff(SdkApplication.instance.currentGateway);
                            }
                        }
                    });
                    // The builder's show() both builds and displays the dialog, so the field is
                    // set to a visible dialog.
                    yubaDialog = yubaDialogBuilder.show();
                } else {
                    yubaDialog.show();
                }
                // With no current gateway the dialog still shows, but nothing is turned on, and
                // its dismiss turns nothing off.
                if (SdkApplication.instance.currentGateway != null) {
                    LanCommandSender.getInstance().turnOn(SdkApplication.instance.currentGateway);
                }
                break;
            case R.id.dialog_add_apple_llayout:
                addTypeDialog.dismiss();
                deviceCountBeforeAdd = applianceAdapter.getCount();
                // Built once like the yuba dialog, with the same dismiss listener turning the
                // gateway off.
                if (infraredDialog == null) {
                    MaterialDialog.Builder infraredDialogBuilder = new MaterialDialog.Builder(this);
                    infraredDialogBuilder.title(R.string.app_add_infrared);
                    infraredDialogBuilder.content(R.string.app_add_infrared_content);
                    infraredDialogBuilder.positiveText(R.string.base_cancel);
                    infraredDialogBuilder.progress(true, 0);
                    infraredDialogBuilder.dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (SdkApplication.instance.currentGateway != null) {
                                LanCommandSender.getInstance().turnOff(SdkApplication.instance.currentGateway);
                            }
                        }
                    });
                    this.infraredDialog = infraredDialogBuilder.show();
                } else {
                    this.infraredDialog.show();
                }
                if (SdkApplication.instance.currentGateway != null) {
                    LanCommandSender.getInstance().turnOn(SdkApplication.instance.currentGateway);
                }
                break;

            case R.id.dialog_add_other_devices_llayout:
                addTypeDialog.dismiss();
                deviceCountBeforeAdd = applianceAdapter.getCount();
                // Reuses the tipDialog built in initView, whose dismiss listener turns the gateway
                // off.
                tipDialog.show();
                if (SdkApplication.instance.currentGateway != null) {
                    LanCommandSender.getInstance().turnOn(SdkApplication.instance.currentGateway);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_appliance_list);
        initView();
        // Registered after initView, so update can call finish on a screen whose dialogs already
        // exist.
        EventBus.getInstance().addObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs the type-119 path, returning to the screen can also close an open add
        // dialog if the list grew while away.
        onDeviceMessage(null, 119);
        // If the adapter's own dialog is open, its scene list is refreshed as well.
        if (applianceAdapter.dialog != null && applianceAdapter.dialog.isShowing()) {
            applianceAdapter.refreshScenes();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only a NameEvent named "gatewayinfo_disconnect" acts. It shows a toast and calls finish,
        // which also dismisses any open add dialog.
        if (arg instanceof NameEvent) {
            if (((NameEvent) arg).name.equals("gatewayinfo_disconnect")) {
                ToastUtils.showToast(getString(R.string.hint_disconnect_gateway));
                finish();
            }
        }
    }
}
