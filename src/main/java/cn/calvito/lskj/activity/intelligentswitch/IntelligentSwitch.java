/*
 * Lists the SDK's switch-panel devices and lets the user toggle, open, inspect, delete and add
 * them, keeping the list current from LAN events. onCreate wires the views, registers a LAN
 * observer and an EventBus observer, builds the adapter in setupList and then attaches handlers in
 * bindListeners, which needs that adapter. A device tap sends an on/off command either at once or,
 * when the hint preference is on, after a confirm dialog. Other device types open their own
 * activities or an IntelligentSwitchDialog controller. Adding keeps the gateway in add mode until
 * a new device appears or the dialog closes, and a gateway-disconnect event closes every dialog
 * and the screen.
 */
package cn.calvito.lskj.activity.intelligentswitch;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.LAN.ServiceStarter;
import cn.calvito.le_android_sdk.LAN.d.ObserverAdapter;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.activity.dialog.IntelligentSwitchDialog;
import cn.calvito.lskj.adapter.DeviceListAdapter;
import cn.calvito.lskj.listener.DeviceLongClickListener;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.tools.PrefsHelper;
import cn.calvito.tools.StatusBarUtils;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.NameEvent;
import com.calvito.lskj_base.helper.DeviceSorter;
import com.calvito.lskj_base.helper.DisplayUtil;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class IntelligentSwitch extends Activity implements View.OnClickListener, DeviceListAdapter.OnDeviceClickListener, Observer {
    public SwipeMenuListView menuListView;
    public TextView addTextView;
    private DeviceListAdapter adapter;
    private Dialog addDialog;
    private Dialog confirmDialog;
    /**
     * Mirrors the "is_show_hint_dialog" preference; when true, device taps ask for confirmation
     * before the command is sent.
     */
    private boolean showHintDialog;
    private CheckBox hintCheckBox;
    private ImageView choosePic;
    private TextView hintText;

    // 下拉刷新
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Set by dispatchTouchEvent; pull-to-refresh is allowed only after a downward drag of more
     * than 200 pixels.
     */
    private boolean pullDownReady;
    // 点击的item
    private DeviceInfo selectedDevice;
    /**
     * Position of the last tapped row; the LAN listener uses it to find the device that the open
     * controller dialog shows.
     */
    private int selectedPosition;

    /**
     * Controller dialog for view-type-0 rows that are neither "B4" nor "B6"; only one is kept, and
     * an older one is dismissed before a new one is made.
     */
    private IntelligentSwitchDialog controller;

    /**
     * On event 200 the listener gives the open controller the matching entry from panelDevices,
     * found with indexOf so DeviceInfo equality decides the match, then redraws the list.
     * Separately from the event code, while an add is pending, any growth of panelDevices past
     * countBeforeAdd dismisses the add dialog on the UI thread, which in turn sends turnOff
     * through that dialog's dismiss listener.
     */
    private ObserverAdapter listener = new ObserverAdapter() {
        @Override
        public void onEvent(Object who, int event) {
            if (event == 200) {
                if (controller != null) {
                    if (controller.showing) {
                        int index = SdkApplication.instance.panelDevices.indexOf(adapter.getItem(selectedPosition));
                        if (index != -1)
                            controller.setDevice(SdkApplication.instance.panelDevices.get(index));
                    }
                }
                adapter.notifyDataSetChanged();
            }
            if (pendingAdd) {
                if (SdkApplication.instance.panelDevices.size() > countBeforeAdd) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            pendingAdd = false;
                            if (addDialog != null) {
                                if (addDialog.isShowing()) {
                                    addDialog.dismiss();
                                }
                            }
                        }
                    });
                }
            }
        }
    };
    /**
     * Set when the add dialog opens and cleared only inside the runnable posted once the device
     * count has grown.
     */
    private boolean pendingAdd = false;
    /**
     * Row count taken when the add dialog opens: with 3 rows, a fourth device in panelDevices ends
     * the pending add.
     */
    private int countBeforeAdd = 0;


    private void showToast(String txt) {
        Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
    }

    /**
     * Flipping the checkbox also fires its change listener, which saves the preference; the image
     * is then swapped to match the new state.
     */
    private void toggleHintChecked() {
        hintCheckBox.setChecked(!hintCheckBox.isChecked());

        if (hintCheckBox.isChecked()) {
            choosePic.setImageResource(R.drawable.btn_choose_b_white);
        } else {
            choosePic.setImageResource(R.drawable.btn_choose_white);
        }
    }

    protected void setupList() {
        // The menu has a single red item 90dp wide, so index 0 in onMenuItemClick always means
        // delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));

                deleteItem.setWidth(DisplayUtil.dpToPx(getApplicationContext(), 90.0F));
                deleteItem.setTitle(getString(R.string.delete_txt));
                deleteItem.setTitleSize(18);

                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        menuListView.setMenuCreator(creator);
        menuListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        // The adapter is given a new list holding the sorted panelDevices, not panelDevices
        // itself.
        List<DeviceInfo> devices = new ArrayList<>();
        devices.addAll(DeviceSorter.sortDevices(SdkApplication.instance.panelDevices));
        adapter = new DeviceListAdapter(this, devices);
        menuListView.setAdapter(adapter);
    }

    /**
     * With hints on, the confirm text is chosen by status "02" and a new SwitchConfirmListener
     * replaces the OK handler, so the command confirmed is for this device. With hints off, "B6"
     * opens MenpaiActivity and any other type plays the press sound and sends setBrightness at
     * once.
     */
    @Override
    public void onDeviceClick(DeviceInfo device) {
        if (showHintDialog) {
            if (device.getStatus().equals("02")) {
                ((TextView) confirmDialog.findViewById(R.id.dialog_two_btn_content)).setText(R.string.hint_sure_to_cloes_switch);
            } else {
                ((TextView) confirmDialog.findViewById(R.id.dialog_two_btn_content)).setText(R.string.hint_sure_to_open_switch);
            }
            confirmDialog.findViewById(R.id.dialog_two_btn_ok).setOnClickListener(new SwitchConfirmListener(device));

            if (!confirmDialog.isShowing()) {
                confirmDialog.show();
            }
        } else {
            if (device.getType().equals("B6")) {
                Intent intent = new Intent(this, MenpaiActivity.class);
                intent.putExtra("ToughSwitchSn", device.getSn());
                startActivity(intent);
            } else {
                BaseApplication.soundPlayer.playPressSound();
                if (device.getStatus().equals("02")) {
                    // Example: controlStr "02A1B2C3D4..." becomes "01" + "A1" + "00" + "C3D4" +
                    // "00" followed by a fixed run of X characters. Characters 0–1 and 4–5 are
                    // replaced and 2–3 and 6–9 are kept, so controlStr needs at least 10
                    // characters or substring throws. The other branch uses "02" and "FF" in the
                    // same slots.
                    String controlStr = device.getControlStr32();
                    LanCommandSender.getInstance().setBrightness(
                            device,
                            "01" + controlStr.substring(2, 4) + "00" + controlStr.substring(6, 10)
                                    + "00XXXXXXXXXXXXXXXXXXXX");
                } else {
                    String controlStr = device.getControlStr32();
                    LanCommandSender.getInstance().setBrightness(
                            device,
                            "02" + controlStr.substring(2, 4) + "00" + controlStr.substring(6, 10)
                                    + "FFXXXXXXXXXXXXXXXXXXXX");
                }
            }
        }
    }


    protected void bindListeners() {
        addTextView.setOnClickListener(this);

        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before branching so the LAN listener can later find this row's device.
                selectedPosition = position;
                // View-type-0 rows: "B4" opens ToughSwitchActivity, "B6" opens MenpaiActivity, and
                // any other type opens a fresh controller dialog and returns before the intent
                // code. Rows of other view types open ToughSwitchActivity only for "B2"; all
                // others are ignored.
                if (adapter.getItemViewType(position) == 0) {
                    Intent intent = null;
                    if (adapter.getItem(position).getType().equals("B4")) {
                        intent = new Intent(IntelligentSwitch.this, ToughSwitchActivity.class);
                    } else if (adapter.getItem(position).getType().equals("B6")) {
                        intent = new Intent(IntelligentSwitch.this, MenpaiActivity.class);
                    } else {
                        if (controller != null) {
                            if (controller.showing) {
                                controller.dismiss();
                            }
                        }
                        controller = new IntelligentSwitchDialog(IntelligentSwitch.this,
                                LanCommandSender.getInstance(), adapter.getItem(position));
                        if (!controller.showing)
                            controller.show();
                        return;
                    }
                    // Both target activities read the device serial from the "ToughSwitchSn"
                    // extra.
                    intent.putExtra("ToughSwitchSn", adapter.getItem(position).getSn());
                    startActivity(intent);
                } else {
                    Intent intent = null;
                    if (adapter.getItem(position).getType().equals("B2")) {
                        intent = new Intent(IntelligentSwitch.this, ToughSwitchActivity.class);
                    } else {
                        return;
                    }
                    intent.putExtra("ToughSwitchSn", adapter.getItem(position).getSn());
                    startActivity(intent);
                }
            }
        });

        menuListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                DeviceLongClickListener.showDeviceInfo(view.getContext(), adapter.getItem(position));
                // Returning true consumes the long press, so the row's click handler does not also
                // run.
                return true;
            }
        });

        menuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                selectedDevice = adapter.getItem(position);

                switch (index) {
                    case 0:
                        // After deleteDevice, a "B2" device also loses up to eight preferences
                        // whose keys are the device key followed by 0 to 7, for example the key
                        // plus "3".
                        LanCommandSender.getInstance().deleteDevice(selectedDevice);
                        if (selectedDevice.getType().equals("B2")) {
                            for (int i = 0; i < 8; i++) {
                                if(PrefsHelper.getInstance().contains(DeviceSorter.getDeviceKey(selectedDevice) + i)){
                                    PrefsHelper.getInstance().remove(DeviceSorter.getDeviceKey(selectedDevice) + i);
                                }
                            }
                        }
                        break;
                }
                // Returning false lets the swipe list close the menu after the action.
                return false;
            }
        });
        // Taps reported by the adapter go to onDeviceClick; this needs the adapter that setupList
        // has already created.
        adapter.setOnItemClickListener(this);
        hintCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Every state change, whether from a tap or from setChecked, is saved at once.
                showHintDialog = isChecked;
                PrefsHelper.getInstance().put("is_show_hint_dialog",
                        showHintDialog);
            }
        });
    }

    // 触屏下滑监听事件
    int touchStartY;

    /**
     * Records the raw Y of each press; on each move, pullDownReady is true only while the finger
     * is more than 200 pixels below that point. For example, a press at 300 and a move to 550
     * gives 250 and allows refresh, and moving back to 450 clears it. The event is always passed
     * on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float disY = ev.getRawY() - touchStartY;
                pullDownReady = disY > 200;
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // Observers are removed both here and in onDestroy, so callbacks stop whichever path ends
        // the activity.
        ServiceStarter.getInstance(this).removeObserver(listener);
        EventBus.getInstance().deleteObserver(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        ServiceStarter.getInstance(this).removeObserver(listener);
        EventBus.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_chose_pic || id == R.id.tv_hint_txt) {
            toggleHintChecked();
        } else if (id == R.id.activity_intelligent_switch_add_txt) {
            // Adding needs a connected gateway; without one, only a toast is shown.
            if (SdkApplication.instance.currentGateway == null) {
                showToast(getString(R.string.hint_no_connect_cannot_add_intelligent_switch));
                return;
            }

            if (addDialog != null) {
                // Opening the dialog marks the add as pending, records the row count for the
                // listener's comparison and sends turnOn to the gateway. The matching turnOff is
                // sent from the dialog's dismiss listener.
                if (!addDialog.isShowing()) {
                    addDialog.show();
                    pendingAdd = true;
                    if (adapter != null)
                        countBeforeAdd = adapter.getCount();
                    LanCommandSender.getInstance().turnOn(SdkApplication.instance.currentGateway);
                }
            }
        }
    }

    /**
     * Bound to the confirm dialog's OK button for a single device. It builds the same prefix as
     * onDeviceClick, but keeps controlStr from index 10 onward instead of the fixed X tail, and
     * then closes the dialog.
     */
    class SwitchConfirmListener implements View.OnClickListener {
        private DeviceInfo device;

        public SwitchConfirmListener(DeviceInfo device) {
            this.device = device;
        }

        @Override
        public void onClick(View v) {
            BaseApplication.soundPlayer.playPressSound();
            if (device.getStatus().equals("02")) {
                String controlStr = device.getControlStr32();
                LanCommandSender.getInstance().setBrightness(
                        device,
                        "01" + controlStr.substring(2, 4) + "00" + controlStr.substring(6, 10) + "00"
                                + controlStr.substring(10, controlStr.length()));
            } else {
                String controlStr = device.getControlStr32();
                LanCommandSender.getInstance().setBrightness(
                        device,
                        "02" + controlStr.substring(2, 4) + "00" + controlStr.substring(6, 10) + "FF"
                                + controlStr.substring(10, controlStr.length()));
            }
            if (confirmDialog != null) {
                if (confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_intelligent_switch);
        // The LAN observer added here is removed in finish and onDestroy.
        ServiceStarter.getInstance(this).addObserver(listener);
        menuListView = (SwipeMenuListView) findViewById(R.id.activity_intelligent_switch_lv);
        addTextView = (TextView) findViewById(R.id.activity_intelligent_switch_add_txt);
        hintCheckBox = (CheckBox) findViewById(R.id.cb_hint_dialog);
        choosePic = (ImageView) findViewById(R.id.iv_chose_pic);
        hintText = (TextView) findViewById(R.id.tv_hint_txt);
        findViewById(R.id.tv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_app_intelligent);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh starts only when the list is at its top and the drag has passed the
                // 200-pixel threshold.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, menuListView, header) && pullDownReady;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Sends a query and ends the refresh indicator after a fixed 1500 ms; the runnable
                // does not wait for any reply.
                LanCommandSender.getInstance().sendQuery();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.refreshComplete();
                    }
                }, 1500);
            }
        });
        addDialog = DialogFactory.createSmartSwitchAddDialog(this);
        addDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissal by any route (the LAN listener, the disconnect handler or the user)
                // ends add mode on the gateway, but only if currentGateway is still set.
                if (SdkApplication.instance.currentGateway != null) {
                    LanCommandSender.getInstance().turnOff(SdkApplication.instance.currentGateway);
                }
            }
        });

        confirmDialog = DialogFactory.createTwoButtonDialogByResIds(this,
                R.string.hint_title,
                R.string.hint_on_off,
                R.string.dialog_canlce_txt,
                R.string.dialog_ok);
        // setupList must run before bindListeners, because bindListeners calls
        // adapter.setOnItemClickListener.
        setupList();
        bindListeners();

        showHintDialog = (boolean) PrefsHelper.getInstance().get(
                "is_show_hint_dialog", "Boolean");
        // setChecked fires the change listener only when the state actually changes, and that
        // listener writes the same value back.
        hintCheckBox.setChecked(showHintDialog);
        if (hintCheckBox.isChecked()) {
            choosePic.setImageResource(R.drawable.btn_choose_b_white);
        } else {
            choosePic.setImageResource(R.drawable.btn_choose_white);
        }
        choosePic.setOnClickListener(this);
        hintText.setOnClickListener(this);

        // When the package name contains this string, the hint controls are hidden and
        // confirmations are switched off and saved as off.
        if (getPackageName().contains("huayilighting")) {
            hintCheckBox.setVisibility(View.GONE);
            choosePic.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
            showHintDialog = false;
            PrefsHelper.getInstance().put("is_show_hint_dialog",
                    showHintDialog);
        }
        EventBus.getInstance().addObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only the "gatewayinfo_disconnect" event is handled. All three dialogs are closed before
        // finish; closing the add dialog runs its dismiss listener, which skips turnOff if
        // currentGateway is null by then.
        if (arg instanceof NameEvent) {
            NameEvent event = (NameEvent) arg;
            if (event.name.equals("gatewayinfo_disconnect")) {
                ToastUtils.showToast(getString(R.string.hint_disconnect_gateway));
                //退出界面
                if(confirmDialog != null && confirmDialog.isShowing()){
                    confirmDialog.dismiss();
                }
                if(addDialog != null && addDialog.isShowing()){
                    addDialog.dismiss();
                }
                if(controller != null && controller.showing){
                    controller.dismiss();
                }
                finish();
            }
        }
    }
}
