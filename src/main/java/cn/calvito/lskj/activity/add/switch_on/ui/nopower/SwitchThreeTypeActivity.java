/*
 * Lets the user name a three-slot switch and bind its slots A, B and C to devices picked in a
 * DeviceSelector, then sends the settings over the LAN. onCreate binds the views, then
 * initDeviceInfo either loads the DeviceInfo passed in the intent (edit mode) or builds a fresh
 * one (add mode). Tapping a slot row stores its letter in clickWhich and opens a selector, whose
 * listener passes the pick to applySwitchSelection. The finish button checks the name and sends
 * the configuration. In add mode the screen then waits for command 9 in onDeviceMessage, or gives
 * up after 3.5 seconds.
 */
package cn.calvito.lskj.activity.add.switch_on.ui.nopower;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.device.DeviceUtils;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.activity.adddevice.dialog.BaseDialog;
import cn.calvito.lskj.activity.dialog.wait.WaitDialog;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.tools.StatusBarUtils;

import com.calvito.lskj_base.dialog.DeviceSelector;
import com.calvito.lskj_base.ui.listener.PairListener;
import com.mnclighting.smart.R;

import java.util.ArrayList;

public class SwitchThreeTypeActivity extends BaseSwitchActivity implements View.OnClickListener {
    private DeviceInfo deviceInfo;
    private EditText nameEdit;
    private TextView typeATextView;
    private TextView typeBTextView;
    private TextView typeCTextView;
    private boolean isEditMode;
    /**
     * Non-null only while add mode waits for the device to answer. It doubles as the "still
     * waiting" flag that both onDeviceMessage and the timeout runnable check.
     */
    private BaseDialog waitDialog;

    private TextView typeAButtonText, typeBButtonText, typeCButtonText;

    /**
     * Letter of the slot row tapped last. The selector listener reads it when a pick arrives, so
     * it must be set before the selector is shown.
     */
    private String clickWhich = "";
    /**
     * Most recently opened selector. onDeviceMessage keeps a reference to it so it can refresh the
     * list while its dialog is up.
     */
    private DeviceSelector searchTask;

    /**
     * Called by the selector with the chosen serial number and name. It routes them to the slot
     * named by clickWhich at the moment of the callback.
     */
    private PairListener deviceSearchListener = new PairListener() {
        @Override
        public void accept(String sn, String name) {
            applySwitchSelection(clickWhich, sn, name);
        }
    };

    /**
     * Needs bindViews to have run first, because the edit branch writes into nameEdit and the slot
     * views. Edit mode is set when the intent carries a "deviceInfo" extra.
     */
    private void initDeviceInfo() {
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        if (deviceInfo == null) {
            isEditMode = false;
            deviceInfo = new DeviceInfo();
            // Add-mode defaults. The real serial number replaces "FE" only when the device answers
            // with command 9 in onDeviceMessage.
            deviceInfo.setSn("FE");
            deviceInfo.setType("C1");
            deviceInfo.getSwitchDeviceInfo().setSwitchNum("82");

        } else {
            isEditMode = true;
            // 更新名称
            nameEdit.setText(deviceInfo.getName());
            // Places the cursor after the loaded name so typing appends to it.
            nameEdit.setSelection(deviceInfo.getName().length());
            String bindSwitchA = deviceInfo.getSwitchDeviceInfo().getSwitchA();
            String bindSwitchB = deviceInfo.getSwitchDeviceInfo().getSwitchB();
            String bindSwitchC = deviceInfo.getSwitchDeviceInfo().getSwitchC();
            // Lamps, panels and groups are merged into one list, so a bound serial number can be
            // resolved to a display name whichever kind it is.
            ArrayList<DeviceInfo> devices = new ArrayList<>();
            devices.addAll(SdkApplication.instance.lampDevices);
            devices.addAll(SdkApplication.instance.panelDevices);
            devices.addAll(SdkApplication.instance.groupDevices);
            boolean aIsBind = SwitchNameResolver.bindSwitchName(typeATextView, bindSwitchA, devices);
            boolean bIsBind = SwitchNameResolver.bindSwitchName(typeBTextView, bindSwitchB, devices);
            boolean cIsBind = SwitchNameResolver.bindSwitchName(typeCTextView, bindSwitchC, devices);

            // Only slots the resolver reported as bound get the white text and bound background.
            // Unbound buttons keep their layout styling.
            if (aIsBind) {
                typeAButtonText.setTextColor(getResources().getColor(R.color.white));
                typeAButtonText.setBackgroundResource(R.drawable.shape_btn_type_bind_switch_bg);
            }

            if (bIsBind) {
                typeBButtonText.setTextColor(getResources().getColor(R.color.white));
                typeBButtonText.setBackgroundResource(R.drawable.shape_btn_type_bind_switch_bg);
            }
            if (cIsBind) {
                typeCButtonText.setTextColor(getResources().getColor(R.color.white));
                typeCButtonText.setBackgroundResource(R.drawable.shape_btn_type_bind_switch_bg);
            }
        }
    }

    private void bindViews() {
        findViewById(R.id.tv_return).setOnClickListener(this);
        nameEdit = findViewById(R.id.edit_switch_edit_name);

        typeATextView = findViewById(R.id.tv_switch_edit_type_a);
        typeBTextView = findViewById(R.id.tv_switch_edit_type_b);
        typeCTextView = findViewById(R.id.tv_switch_edit_type_c);
        findViewById(R.id.llayout_switch_edit_type_a).setOnClickListener(this);
        findViewById(R.id.llayout_switch_edit_type_b).setOnClickListener(this);
        findViewById(R.id.llayout_switch_edit_type_c).setOnClickListener(this);
        findViewById(R.id.ll_switch_edit_finish).setOnClickListener(this);

        typeAButtonText = findViewById(R.id.activity_switch_a_txt);
        typeBButtonText = findViewById(R.id.activity_switch_b_txt);
        typeCButtonText = findViewById(R.id.activity_switch_c_txt);
    }

    @Override
    public void onDeviceMessage(Object whichDevice, int cmd) {

        // Command 9 counts only while waitDialog is set, that is, during an add. The device
        // reference is converted with toString() and becomes the new serial number. The name is
        // then sent under that serial number before the screen moves to the switch list.
        if (cmd == 9) {
            if (waitDialog != null) {
                deviceInfo.setSn(whichDevice.toString());
                LanCommandSender.getInstance().sendName(deviceInfo);
                waitDialog.dismiss();
                startActivity(new Intent(SwitchThreeTypeActivity.this, SwitchListActivity.class));
                finish();
                // Clearing the dialog also disarms the pending 3.5-second timeout, which does
                // nothing once waitDialog is null.
                waitDialog = null;
            }
            return;
        }

        // These commands only refresh an open selector's list. Nothing happens if no selector has
        // been opened or its dialog is gone.
        if (cmd == 1 || cmd == 896 || cmd == 117 || cmd == 200) {
            if (searchTask != null && searchTask.mDialog != null) {
                searchTask.refreshList();
            }
        }
    }

    /**
     * Maps the slot letter to an index, shows the picked name and stores the serial number in the
     * matching slot of the switch info. For example, "B" with a serial starting "02" gives index
     * 1. The name goes through stripDigitPrefix and is shown in typeBTextView, switchB is set, and
     * button B turns white with the bound background.
     */
    public void applySwitchSelection(String clickWhich, String deviceSn, String selectedName) {
        TextView textView;
        int type = -1;

        // Only A, B and C can come from this screen's rows. D to F are still mapped to indexes 3
        // to 5, and any other letter leaves the index at -1.
        switch (clickWhich) {
            case "A":
                type = 0;
                break;
            case "B":
                type = 1;
                break;
            case "C":
                type = 2;
                break;
            case "D":
                type = 3;
                break;
            case "E":
                type = 4;
                break;
            case "F":
                type = 5;
                break;
            default:
                break;
        }

        switch (type) {
            case 0:
                // Needs deviceSn to have at least two characters. Only names whose serial starts
                // with "02" are passed through stripDigitPrefix; the same text view is used either
                // way.
                if (deviceSn.substring(0, 2).equals("02")) {
                    textView = typeATextView;
                    selectedName = DeviceUtils.stripDigitPrefix(selectedName);
                } else {
                    textView = typeATextView;
                }

                textView.setText(selectedName);
                deviceInfo.getSwitchDeviceInfo().setSwitchA(deviceSn);
                typeAButtonText.setTextColor(getResources().getColor(R.color.white));
                // textView is pointed at the slot's button here so the shared
                // setBackgroundResource after the switch styles the button, not the name label.
                textView = typeAButtonText;
                break;
            case 1:
                if (deviceSn.substring(0, 2).equals("02")) {
                    textView = typeBTextView;
                    selectedName = DeviceUtils.stripDigitPrefix(selectedName);
                } else {
                    textView = typeBTextView;
                }
                textView.setText(selectedName);
                deviceInfo.getSwitchDeviceInfo().setSwitchB(deviceSn);
                typeBButtonText.setTextColor(getResources().getColor(R.color.white));
                textView = typeBButtonText;
                break;
            case 2:
                if (deviceSn.substring(0, 2).equals("02")) {
                    textView = typeCTextView;
                    selectedName = DeviceUtils.stripDigitPrefix(selectedName);
                } else {
                    textView = typeCTextView;
                }
                textView.setText(selectedName);
                deviceInfo.getSwitchDeviceInfo().setSwitchC(deviceSn);
                typeCButtonText.setTextColor(getResources().getColor(R.color.white));
                textView = typeCButtonText;
                break;
            // Indexes 3 to 5 only store the serial number and return early, so no view is touched
            // and the final background call is skipped.
            case 3:
                deviceInfo.getSwitchDeviceInfo().setSwitchD(deviceSn);
                return;
            case 4:
                deviceInfo.getSwitchDeviceInfo().setSwitchE(deviceSn);
                return;
            case 5:
                deviceInfo.getSwitchDeviceInfo().setSwitchF(deviceSn);
                return;
            default:
                return;
        }

        textView.setBackgroundResource(R.drawable.shape_btn_type_bind_switch_bg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Breaks out of the switch to reach the finish() call at the end of onClick.
            case R.id.tv_return:
                break;
            case R.id.llayout_switch_edit_type_a:
                clickWhich = "A";
                // A new selector is created on each tap. searchTask always points at the latest
                // one, which is the one onDeviceMessage refreshes.
                searchTask = new DeviceSelector(this, deviceSearchListener);
                searchTask.show();
                return;
            case R.id.llayout_switch_edit_type_b:
                clickWhich = "B";
                searchTask = new DeviceSelector(this, deviceSearchListener);
                searchTask.show();
                return;
            case R.id.llayout_switch_edit_type_c:
                clickWhich = "C";
                searchTask = new DeviceSelector(this, deviceSearchListener);
                searchTask.show();
                return;
            case R.id.ll_switch_edit_finish:
                // The name is trimmed before checking, so a name of only spaces counts as empty.
                String name = nameEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    // The limit counts encoded bytes, not characters. With Android's default
                    // UTF-8, six CJK characters take 18 bytes and are rejected, while sixteen
                    // ASCII letters pass.
                    if (name.getBytes().length > 16) {
                        nameEdit.setError(getString(R.string.hint_name_more_than_5));
                        nameEdit.requestFocus();
                        return;
                    }

                    if (!AppHelper.hasNoSeparators(name)) {
                        nameEdit.setError(getString(R.string.hint_rename_error));
                        nameEdit.requestFocus();
                        return;
                    }

                } else {
                    // An empty name is replaced with "?" rather than rejected.
                    name = "?";
                }
                deviceInfo.setName(name);
                // The slot configuration is sent before any name, in both modes.
                LanCommandSender.getInstance().setBrightness(deviceInfo, deviceInfo.getSwitchDeviceInfo().getSendStr());
                // Edit mode already has the device's serial number, so the name is sent straight
                // away and the screen closes. Add mode has to wait for the serial number from
                // command 9.
                if (isEditMode) {
                    LanCommandSender.getInstance().sendName(deviceInfo);
                } else {
                    waitDialog = new WaitDialog(this);
                    waitDialog.show();
                    // Timeout for add mode. If no command 9 has arrived within 3500 ms, it closes
                    // the dialog, shows the link-error toast and leaves the screen.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (waitDialog != null) {
                                waitDialog.dismiss();
                                waitDialog = null;
                                Toast.makeText(SwitchThreeTypeActivity.this, getString(R.string.hint_no_power_link_error), Toast.LENGTH_LONG).show();
                                finish();
                            }
                        }
                    }, 3500);
                    // Returning skips finish(), so the activity stays alive to receive command 9.
                    return;
                }
                break;
            default:
                return;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
        // The layout is set before super.onCreate. bindViews must come before initDeviceInfo,
        // which writes into the views it finds.
        setContentView(R.layout.activity_switch_three_type);
        super.onCreate(savedInstanceState);
        bindViews();
        initDeviceInfo();
    }

}
