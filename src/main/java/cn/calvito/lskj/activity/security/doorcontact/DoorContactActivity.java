/*
 * Edits a sensor device and its three link slots A, B and C; the status is "01" for a door
 * contact, "04" for water, "05" for smoke and "06" for gas. initViews reads the DeviceInfo extra,
 * adapts the layout to the status and calls bindDevice. bindDevice parses the control string into
 * the brightness and three four-character link codes. In each code the first character is the
 * switch flag ("0" on, "8" off), and "FFFF" means unbound. The selector, the per-slot check boxes
 * and the delete icons only change these fields. OK packs them into one command and waits up to
 * three seconds for a type 116 reply on deviceListener.
 */
package cn.calvito.lskj.activity.security.doorcontact;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.LAN.ServiceStarter;
import cn.calvito.le_android_sdk.LAN.d.ObserverAdapter;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.presenter.AppCompatActivityPresenter;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.DeviceUtils;
import cn.calvito.lskj.utils.DialogFactory;

import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.dialog.DeviceSelector;
import com.calvito.lskj_base.ui.listener.PairListener;
import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.NameEvent;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;


import java.util.Observable;
import java.util.Observer;

public class DoorContactActivity extends AppCompatActivityPresenter<DoorContactSettingActivity> implements View.OnClickListener, Observer, CompoundButton.OnCheckedChangeListener {
    /**
     * Holds the name as the device reports it. onClick and deviceListener compare it with "0" plus
     * the edited name to decide whether a rename is needed.
     */
    private String deviceName = "";
    private Dialog linkingDialog;
    /**
     * Sent as the two-digit brightness field. It is set from the RGB string, from the seek bar
     * (user moves only) or from the radio group (9 or midLevel).
     */
    private int brightness = 0;
    /**
     * Device type from getStatus(); initViews, bindDevice and updateWaterLinkText branch on "01",
     * "04", "05" and "06".
     */
    private String deviceStatus;
    /**
     * The slot that linkCallback binds to; onClick sets it before each selector is shown.
     */
    private String linkSlot = "A";
    /**
     * Four-character link codes, empty until bindDevice fills them. "FFFF" means unbound;
     * otherwise the first character is the flag and the rest names the target.
     */
    private String codeA = "";
    private String codeB = "";
    private String codeC = "";
    /**
     * Set by deviceListener once the rename has been sent, so the three-second timeout in onClick
     * does not report a failure.
     */
    private boolean linkDone = false;
    /**
     * Per-slot switch state that mirrors the A/B/C check boxes; bindSlot uses it to choose the
     * flag of a newly bound code.
     */
    private boolean enabledA = false;
    private boolean enabledB = false;
    private boolean enabledC = false;
    private DeviceSelector linkTask;
    /**
     * Brightness used for the midnight option; bindDevice selects that radio for any value up to
     * it.
     */
    private int midLevel = 1;
    private DeviceInfo deviceInfo;
    /**
     * Set as soon as OK is pressed, even if the name is then rejected, and cleared only by the
     * timeout. While it is set, a type 116 event is treated as the reply to the sent command
     * rather than as a refresh.
     */
    private boolean linkRequested;
    /**
     * Receives the code and name picked in a DeviceSelector and binds them to the slot stored in
     * linkSlot.
     */
    private PairListener linkCallback = new PairListener() {
        @Override
        public void accept(String code, String name) {
            bindSlot(linkSlot, code, name);
        }
    };
    /**
     * 灯具联动时灯具回复监听
     */
    private ObserverAdapter deviceListener = new ObserverAdapter() {
        @Override
        public void onEvent(Object data, int type) {
            // Only event type 116 is handled; every other type is ignored.
            if (type == 116) {
                if (linkRequested) {
                    // The "0" prefix matches the form of deviceName. If the name was edited, the
                    // rename is sent here after the link reply and the screen closes.
                    String name = "0" + delegate.nameEdit.getText().toString();
                    if (!name.equals(deviceName)) {
                        if (linkingDialog.isShowing()) {
                            linkingDialog.dismiss();
                        }
                        deviceInfo.setName(name);
                        LanCommandSender.getInstance().sendName(deviceInfo);
                        linkDone = true;
                        finish();
                    }
                } else {
                    // With no pending request, the event is a state push. The matching DeviceInfo
                    // is taken from the shared device list and the whole screen is rebound on the
                    // UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Entries are matched by serial number; if several match, each is
                            // bound in turn and the last one wins.
                            for (int i = 0; i < BaseApplication.getInstance().deviceList.size(); i++) {
                                if (BaseApplication.getInstance().deviceList.get(i).getSn().equals(deviceInfo.getSn())) {
                                    deviceInfo = BaseApplication.getInstance().deviceList.get(i);
                                    bindDevice(deviceInfo);
                                }
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * Fills the screen from a DeviceInfo. getControlStr32 must hold at least 24 characters, or the
     * substring calls below throw. codeA is read from 2–6, codeC from 6–10 and codeB from 20–24.
     */
    private void bindDevice(DeviceInfo device) {
        this.deviceName = device.getName();
        String controlStr = device.getControlStr32();
        String name = DeviceUtils.getDeviceDisplayName(this, device);

        delegate.nameEdit.setText(name);
        delegate.nameEdit.setSelection(name.length());
        String rgb = device.getRGB();
        // The first two RGB characters are read as decimal, e.g. "09" gives 9 and "10" gives 10.
        this.brightness = Integer.valueOf(rgb.substring(0, 2));
        // Only 9 and values up to midLevel select a radio; for example, 5 leaves both radios as
        // they were.
        delegate.brightSeekBar.setProgress(brightness);
        if (brightness == 9) { // 全天
            delegate.allDayRadio.setChecked(true);
        } else if (brightness <= midLevel) { // 午夜
            delegate.midNightRadio.setChecked(true);
        }
        // C is read before B here, and the OK command writes them back in the order A, C, …, B.
        codeA = controlStr.substring(2, 6);
        codeB = controlStr.substring(20, 24);
        codeC = controlStr.substring(6, 10);

        delegate.batteryView.setVisibility(View.GONE);
        /**
         * 电量
         */
        if (delegate.batteryView.getVisibility() != View.GONE) {
            try {
                int batteryLevel = Integer.parseInt(controlStr.substring(16, 18), 16);
                if (batteryLevel > 100) {
                    batteryLevel = 100;
                }
                delegate.batteryView.setPower(batteryLevel);
                delegate.batteryText.setText("" + batteryLevel);
            } catch (Exception err) {
                err.printStackTrace();
            }

        }
        /**
         * 状态
         */
        if (deviceStatus.equals("01")) {
            try {
                // The two status characters are parsed as decimal and tested bit by bit. "02"
                // gives 2 and shows open, "08" gives 8 and shows closed, and any other number also
                // shows closed. A parse failure is caught and leaves the state views unchanged.
                int statusValue = Integer.parseInt(controlStr.substring(18, 20));
                if ((statusValue & 0x02) == 0x02) {
                    delegate.stateImage.setImageResource(R.drawable.ic_door_contact_open);
                    delegate.stateText.setText(R.string.open_txt);
                } else if ((statusValue & 0x08) == 8) {
                    delegate.stateImage.setImageResource(R.drawable.ic_door_contact_close);
                    delegate.stateText.setText(R.string.cloes_txt);
                } else {
                    delegate.stateImage.setImageResource(R.drawable.ic_door_contact_close);
                    delegate.stateText.setText(R.string.cloes_txt);
                }
            } catch (Exception err) {
                err.printStackTrace();
            }
        } else if (deviceStatus.equals("04")) {
            delegate.linkTitleText.setText(R.string.app_water_link_title);
            delegate.doorAText.setText(R.string.app_water_in);
            delegate.doorBText.setText(R.string.app_water_out);
            delegate.stateText.setVisibility(View.GONE);
            delegate.stateImage.setImageResource(R.drawable.ic_water_alarm_bg);
        } else if (deviceStatus.equals("05")) {
            delegate.linkTitleText.setText(R.string.app_smoke_link_title);
            delegate.doorAText.setText(R.string.app_warn_txt);
            delegate.stateText.setVisibility(View.GONE);
            delegate.stateImage.setImageResource(R.drawable.ic_smoke_alarm_bg);
        } else if (deviceStatus.equals("06")) {
            delegate.linkTitleText.setText(R.string.app_gas_link_title);
            delegate.doorAText.setText(R.string.app_warn_txt);
            delegate.stateText.setVisibility(View.GONE);
            delegate.stateImage.setImageResource(R.drawable.ic_gas_alarm_bg);
        }
        /**
         * 联动
         */
        if ("FFFF".equals(codeA)) {
            // An unbound slot shows the "not set" text and hides its delete icon.
            delegate.aLinkText.setText(R.string.not_set_joint_goals);
            delegate.deleteAImage.setVisibility(View.GONE);
        } else {
            // The flag is read before bindSlot, so bindSlot keeps the stored code: "0123" sets
            // enabledA and stays "0123", while "8123" stays "8123".
            if (codeA.substring(0, 1).equals("0")) {
                enabledA = true;
            }
            String targetName = DeviceUtils.getLinkTargetName(getApplicationContext(), codeA, null);
            bindSlot("A", codeA, targetName);
        }
        if ("FFFF".equals(codeB)) {
            delegate.bLinkText.setText(R.string.not_set_joint_goals);
            delegate.deleteBImage.setVisibility(View.GONE);
        } else {
            if (codeB.substring(0, 1).equals("0")) {
                enabledB = true;
            }
            String targetName = DeviceUtils.getLinkTargetName(getApplicationContext(), codeB, null);
            bindSlot("B", codeB, targetName);
        }
        if ("FFFF".equals(codeC)) {
            delegate.cLinkText.setText(R.string.not_set_joint_goals);
            delegate.deleteCImage.setVisibility(View.GONE);
        } else {
            if (codeC.substring(0, 1).equals("0")) {
                enabledC = true;
            }

            String targetName = DeviceUtils.getLinkTargetName(getApplicationContext(), codeC, null);
            bindSlot("C", codeC, targetName);
        }
        //设置初始状态
        delegate.openLinkCheckBox.setChecked(enabledA || enabledB || enabledC ? true : false);
        // The master switch above follows all three slots.
        delegate.infraredStatusACheckBox.setChecked(enabledA);
        delegate.infraredStatusBCheckBox.setChecked(enabledB);
        delegate.infraredStatusCCheckBox.setChecked(enabledC);
        updateWaterLinkText();
        // The listeners are attached only after the boxes are set, so the first bind does not pass
        // through onCheckedChanged. On later rebinds they are already attached, and a box whose
        // state changes rewrites its slot's flag there.
        delegate.infraredStatusACheckBox.setOnCheckedChangeListener(this);
        delegate.infraredStatusBCheckBox.setOnCheckedChangeListener(this);
        delegate.infraredStatusCCheckBox.setOnCheckedChangeListener(this);
    }


    /**
     * For water sensors only, slot B's description depends on whether A and B point to the same
     * target. The flag character is ignored, so "0123" and "8123" count as equal.
     */
    private void updateWaterLinkText() {
        if (deviceStatus.equals("04")) {
            if (codeA.substring(1).equals(codeB.substring(1))) {
                delegate.linkBDescText.setText(R.string.app_water_link_cloes);
            } else {
                delegate.linkBDescText.setText(R.string.app_water_link_cloes_2);
            }
        }
    }

    /**
     * 联动标志位 0:开启联动 8:关闭联动 FFFF:未绑定
     */
    private void syncSwitchStatus() {
        // Applies the master switch to every bound code just before sending and overrides the
        // per-slot flags: with the master box off, "0123" becomes "8123".
        String prefix;
        if (!delegate.openLinkCheckBox.isChecked()) {
            prefix = "8";
        } else {
            prefix = "0";
        }
        if (!codeA.equals("FFFF")) {
            codeA = prefix + codeA.substring(1);
        }
        if (!codeB.equals("FFFF")) {
            codeB = prefix + codeB.substring(1);
        }
        if (!codeC.equals("FFFF")) {
            codeC = prefix + codeC.substring(1);
        }
    }

    /**
     * If the code's second character is "2", the name is passed through
     * DeviceUtils.stripDigitPrefix. The code keeps its own prefix only when the slot is enabled;
     * otherwise, for example, "0123" is stored as "8123". An unknown slot changes nothing except
     * the water text.
     */
    public void bindSlot(String linkSlot, String linkFullCode, String name) {
        // Binding any slot turns the master switch on.
        delegate.openLinkCheckBox.setChecked(true);
        switch (linkSlot) {
            case "A":
                if (!linkFullCode.substring(1, 2).equals("2")) {
                    delegate.aLinkText.setText(name);
                } else {
                    delegate.aLinkText.setText(app.device.DeviceUtils.stripDigitPrefix(name));
                }
                if (enabledA) {
                    this.codeA = linkFullCode;
                } else {
                    this.codeA = "8" + linkFullCode.substring(1);
                }
                // The slot's label switches to the bound style; the delete cases in onClick
                // restore the unbound style.
                delegate.doorAText.setTextColor(getResources().getColor(R.color.white));
                delegate.doorAText.setBackgroundResource(R.drawable.shape_btn_type_bind_switch_bg);
                delegate.deleteAImage.setVisibility(View.VISIBLE);
                break;
            case "B":
                if (!linkFullCode.substring(1, 2).equals("2")) {
                    delegate.bLinkText.setText(name);
                } else {
                    delegate.bLinkText.setText(app.device.DeviceUtils.stripDigitPrefix(name));
                }
                if (enabledB) {
                    this.codeB = linkFullCode;
                } else {
                    this.codeB = "8" + linkFullCode.substring(1);
                }
                delegate.doorBText.setTextColor(getResources().getColor(R.color.white));
                delegate.doorBText.setBackgroundResource(R.drawable.shape_btn_type_bind_switch_bg);
                delegate.deleteBImage.setVisibility(View.VISIBLE);
                break;
            case "C":
                if (!linkFullCode.substring(1, 2).equals("2")) {
                    delegate.cLinkText.setText(name);
                } else {
                    delegate.cLinkText.setText(app.device.DeviceUtils.stripDigitPrefix(name));
                }
                if (enabledC) {
                    this.codeC = linkFullCode;
                } else {
                    this.codeC = "8" + linkFullCode.substring(1);
                }
                delegate.doorCText.setTextColor(getResources().getColor(R.color.white));
                delegate.doorCText.setBackgroundResource(R.drawable.shape_btn_type_bind_switch_bg);
                delegate.deleteCImage.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        updateWaterLinkText();
    }


    @Override
    public void finish() {
        // Removes both observers registered in onResume and initData, so any path that closes the
        // screen stops further callbacks.
        EventBus.getInstance().deleteObserver(this);
        ServiceStarter.getInstance(getApplicationContext()).removeObserver(deviceListener);
        // linkingDialog is null when initViews found no device, hence the null check.
        if (linkingDialog != null && linkingDialog.isShowing()) {
            linkingDialog.dismiss();
        }
        super.finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each box rewrites only its own code's flag. An unbound "FFFF" keeps its value, but the
        // enabled flag still changes and bindSlot uses it when that slot is bound later.
        String prefix;
        switch (buttonView.getId()) {
            case R.id.cb_infrared_status_a:
                enabledA = isChecked;
                if (enabledA) {
                    prefix = "0";
                } else {
                    prefix = "8";
                }
                if (!codeA.equals("FFFF")) {
                    codeA = prefix + codeA.substring(1);
                }
                break;
            case R.id.cb_infrared_status_b:
                enabledB = isChecked;
                if (enabledB) {
                    prefix = "0";
                } else {
                    prefix = "8";
                }
                if (!codeB.equals("FFFF")) {
                    codeB = prefix + codeB.substring(1);
                }
                break;
            case R.id.cb_infrared_status_c:
                enabledC = isChecked;
                if (enabledC) {
                    prefix = "0";
                } else {
                    prefix = "8";
                }
                if (!codeC.equals("FFFF")) {
                    codeC = prefix + codeC.substring(1);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        DeviceSelector selector;
        switch (v.getId()) {
            case R.id.activity_door_contact_a_link_txt:
                this.linkSlot = "A";
                // The slot is recorded first so linkCallback binds the choice to it; the selector
                // is kept in linkTask.
                selector = new DeviceSelector(this, linkCallback);
                linkTask = selector;
                selector.show();
                return;
            case R.id.activity_door_contact_b_link_txt:
                this.linkSlot = "B";
                selector = new DeviceSelector(this, linkCallback);
                linkTask = selector;
                selector.show();
                return;
            case R.id.activity_door_contact_c_link_txt:
                this.linkSlot = "C";
                selector = new DeviceSelector(this, linkCallback);
                linkTask = selector;
                selector.show();
                return;
            case R.id.activity_door_contact_ok_btn:
                linkRequested = true;
                String name = delegate.nameEdit.getText().toString();
                // getBytes uses the platform default charset, UTF-8 on Android. So 15 ASCII
                // characters pass, while 6 CJK characters (18 bytes) are rejected.
                if (name.getBytes().length > 15) {
                    delegate.nameEdit.requestFocus();
                    delegate.nameEdit.setError(getString(R.string.hint_door_name_error));
                    return;
                }
                // The name is accepted only when AppHelper.hasNoSeparators returns true.
                if (!AppHelper.hasNoSeparators(name)) {
                    delegate.nameEdit.requestFocus();
                    delegate.nameEdit.setError(getString(R.string.hint_rename_error));
                    return;
                }
                // Without a current gateway nothing is sent and no dialog is shown.
                if (SdkApplication.instance.currentGateway != null) {
                    linkingDialog.show();
                    String brightnessText;
                    // Pads to two digits: 9 becomes "09", and 10 stays "10".
                    if (brightness < 10) {
                        brightnessText = "0" + brightness;
                    } else {
                        brightnessText = "" + brightness;
                    }
                    // This must run before the command is built, so that the master switch's flag
                    // is in every bound code.
                    syncSwitchStatus();
                    // The layout is status, codeA, codeC, getSub(), two brightness digits, RGB
                    // characters 2–6, mode, codeB and a fixed tail. Unbound slots are sent as
                    // "FFFF".
                    String command = deviceInfo.getStatus() + codeA + codeC + deviceInfo.getSub() + brightnessText
                            + deviceInfo.getRGB().substring(2, 6) + deviceInfo.getMode() + codeB + "XXXXXXXX";
                    LanCommandSender.getInstance().setBrightness(deviceInfo, command);
                    // With an unchanged name no reply is awaited, and the screen closes right
                    // after sending.
                    if (("0" + delegate.nameEdit.getText().toString()).equals(deviceName)) {
                        finish();
                    } else {
                        // If linkDone is still false after 3000 ms, the dialog closes, a timeout
                        // toast shows and linkRequested is cleared. Later 116 events then rebind
                        // the screen instead.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!linkDone) {
                                    if (linkingDialog.isShowing()) {
                                        linkingDialog.dismiss();
                                    }
                                    ToastUtils.showToast(getString(R.string.app_link_time_out));
                                    linkRequested = false;
                                }

                            }
                        }, 3000);
                    }
                }
                return;
            case R.id.iv_door_contact_del_a:
                // Marks slot A unbound, so the next OK sends "FFFF" for it; enabledA is left as it
                // was.
                codeA = "FFFF";
                delegate.aLinkText.setText(R.string.not_set_joint_goals);
                delegate.deleteAImage.setVisibility(View.GONE);
                delegate.doorAText.setTextColor(getResources().getColor(R.color.door_unbind_color));
                delegate.doorAText.setBackgroundResource(R.drawable.shape_btn_type_unbind_switch_bg);
                return;
            case R.id.iv_door_contact_del_b:
                codeB = "FFFF";
                delegate.bLinkText.setText(R.string.not_set_joint_goals);
                delegate.deleteBImage.setVisibility(View.GONE);
                delegate.doorBText.setTextColor(getResources().getColor(R.color.door_unbind_color));
                delegate.doorBText.setBackgroundResource(R.drawable.shape_btn_type_unbind_switch_bg);

                return;
            case R.id.iv_door_contact_del_c:
                codeC = "FFFF";
                delegate.cLinkText.setText(R.string.not_set_joint_goals);
                delegate.deleteCImage.setVisibility(View.GONE);
                delegate.doorCText.setTextColor(getResources().getColor(R.color.door_unbind_color));
                delegate.doorCText.setBackgroundResource(R.drawable.shape_btn_type_unbind_switch_bg);
                return;
        }

    }

    @Override
    protected void onResume() {
        // The device listener is registered on each resume and removed in finish.
        ServiceStarter.getInstance(getApplicationContext()).addObserver(deviceListener);

        super.onResume();
    }

    @Override
    protected void initViews() {
        delegate.inflateContent(R.layout.activity_door_contact);
        // Without a device, the screen shows an error toast and closes.
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("TARGET_DEVICES");
        if (deviceInfo != null) {
            deviceStatus = deviceInfo.getStatus();
            // Door contacts hide the close-link row and slot B's description. Water, smoke and gas
            // hide the brightness and link-button rows, and smoke and gas also hide the close-link
            // row and the battery views.
            if (deviceStatus.equals("01")) {
                delegate.setTitle(getString(R.string.title_door_contact_edit));
                delegate.linkCloseLayout.setVisibility(View.GONE);
                delegate.linkADescText.setText(R.string.app_door_link_open);
                delegate.linkBDescText.setVisibility(View.GONE);
                delegate.linkCDescText.setText(R.string.app_door_link_cloes);
            } else if (deviceStatus.equals("04")) {
                delegate.setTitle(getString(R.string.title_door_contact_water_edit));
                delegate.brightLayout.setVisibility(View.GONE);
                delegate.linkButtonLayout.setVisibility(View.GONE);
                delegate.linkADescText.setText(R.string.app_water_link_open);
                delegate.linkBDescText.setText(R.string.app_water_link_cloes);
                delegate.linkCDescText.setVisibility(View.GONE);
            } else if (deviceStatus.equals("05")) {
                delegate.setTitle(getString(R.string.title_smoke_alarm));
                delegate.brightLayout.setVisibility(View.GONE);
                delegate.linkButtonLayout.setVisibility(View.GONE);
                delegate.linkCloseLayout.setVisibility(View.GONE);
                delegate.linkADescText.setText(R.string.app_smoke_link);
                delegate.linkBDescText.setVisibility(View.GONE);
                delegate.linkCDescText.setVisibility(View.GONE);
                delegate.batteryText.setVisibility(View.GONE);
                delegate.batteryView.setVisibility(View.GONE);
            } else if (deviceStatus.equals("06")) {
                delegate.setTitle(getString(R.string.title_gas_alarm));
                delegate.linkADescText.setText(R.string.app_gas_link);
                delegate.linkBDescText.setVisibility(View.GONE);
                delegate.linkCDescText.setVisibility(View.GONE);
                delegate.brightLayout.setVisibility(View.GONE);
                delegate.linkButtonLayout.setVisibility(View.GONE);
                delegate.linkCloseLayout.setVisibility(View.GONE);
                delegate.batteryText.setVisibility(View.GONE);
                delegate.batteryView.setVisibility(View.GONE);
            }
            // bindDevice runs before the loading dialog is created, so it must not touch
            // linkingDialog.
            bindDevice(deviceInfo);
            linkingDialog = DialogFactory.createLoadingDialog(this, getString(R.string.hint_linking));
            linkingDialog.setCanceledOnTouchOutside(false);
        } else {
            showToast(getString(R.string.hint_unkown_error));
            finish();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only a NameEvent named "gatewayinfo_disconnect" is handled; it shows a toast and closes
        // the screen.
        if (arg instanceof NameEvent) {
            NameEvent event = (NameEvent) arg;
            if (event.name.equals("gatewayinfo_disconnect")) {
                ToastUtils.showToast(getString(R.string.hint_disconnect_gateway));
                finish();
            }
        }
    }

    @Override
    protected void initData() {
        delegate.okButton.setOnClickListener(this);
        delegate.brightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Keeps the last fromUser flag for onStopTrackingTouch; programmatic setProgress calls
            // leave brightness unchanged.
            private boolean fromUser = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.fromUser = fromUser;
                if (this.fromUser) {
                    brightness = seekBar.getProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (fromUser) {
                    brightness = seekBar.getProgress();
                }
            }
        });
        delegate.brightLevelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The radio choice overwrites brightness: all day gives 9, and midnight gives
                // midLevel (1).
                if (checkedId == R.id.rb_all_day) {
                    brightness = 9;
                } else if (checkedId == R.id.rb_mid_night) {
                    brightness = midLevel;
                }
            }
        });
        delegate.aLinkText.setOnClickListener(this);
        delegate.bLinkText.setOnClickListener(this);
        delegate.cLinkText.setOnClickListener(this);
        delegate.deleteAImage.setOnClickListener(this);
        delegate.deleteBImage.setOnClickListener(this);
        delegate.deleteCImage.setOnClickListener(this);
        // Registers this activity for the events passed to update; it is removed again in finish.
        EventBus.getInstance().addObserver(this);
    }

    @Override
    protected Class<DoorContactSettingActivity> delegateClass() {
        // Tells the presenter base which view class to create as the delegate.
        return DoorContactSettingActivity.class;
    }
}
