/*
 * Edits an existing two-button switch or sets up a new one, binding each button to a device or
 * scene picked in a DeviceSelector and sending the result over LAN. initDevice chooses between the
 * DeviceInfo passed in the intent and a fresh one. The finish button sends the binding string and
 * then either sends the name at once or waits for a type-9 message carrying the new device's
 * serial. selectedType is shared between onClick and the picker callback and records which slot
 * the next pick fills.
 */
package cn.calvito.lskj.activity.add.switch_on.ui.nopower;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

public class SwitchwTwo_AC_TypeActivity extends BaseSwitchActivity implements View.OnClickListener {
    /**
     * True when the intent carried a DeviceInfo. On finish this decides between sending the name
     * immediately and waiting for pairing.
     */
    private boolean isExistingDevice;
    private DeviceInfo deviceInfo;

    /**
     * Non-null only while waiting for a new device's serial. Both the type-9 handler and the 3500
     * ms timeout null it, so whichever runs first acts and the other does nothing.
     */
    private BaseDialog linkingDialog;

    private EditText nameEdit;

    private ImageView typeImage;
    private TextView titleView;

    private TextView switchAText;
    private TextView switchBText;

    private DeviceSelector typePicker;
    /**
     * Slot that the picker result goes to: "A" for the first button and "C" for the second. It is
     * set just before each picker is shown.
     */
    private String selectedType = "";
    /**
     * Hands the picked code and name to applySwitchSelection together with the slot recorded when
     * the picker was opened.
     */
    private PairListener typeCallback = new PairListener() {
        @Override
        public void accept(String code, String deviceName) {
            applySwitchSelection(selectedType, code, deviceName);
        }
    };

    private TextView switchAButton;
    private TextView switchBButton;

    /**
     * Must run after initViews, because it writes into nameEdit, the slot labels and the slot
     * buttons.
     */
    private void initDevice() {
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        if (deviceInfo == null) {
            isExistingDevice = false;
            deviceInfo = new DeviceInfo();
            // A new device starts with serial "FE", type "C1" and switch number "03". The serial
            // is overwritten when the type-9 message arrives.
            deviceInfo.setSn("FE");
            deviceInfo.setType("C1");
            deviceInfo.getSwitchDeviceInfo().setSwitchNum("03");
        } else {
            isExistingDevice = true;
            nameEdit.setText(deviceInfo.getName());
            nameEdit.setSelection(deviceInfo.getName().length());

            String bindSwitchA = deviceInfo.getSwitchDeviceInfo().getSwitchA();
            // The second button's binding is read from the C slot, which matches the "C" that
            // onClick uses for that button.
            String bindSwitchB = deviceInfo.getSwitchDeviceInfo().getSwitchC();
            // Lamps, panels and groups are merged into one list so a serial can match any of them.
            // Because lamps come first, a lamp wins over a panel or group with the same serial.
            ArrayList<DeviceInfo> allInfo = new ArrayList<>();
            allInfo.addAll(SdkApplication.instance.lampDevices);
            allInfo.addAll(SdkApplication.instance.panelDevices);
            allInfo.addAll(SdkApplication.instance.groupDevices);
            boolean isBindingA = SwitchNameResolver.bindSwitchName(switchAText, bindSwitchA, allInfo);
            boolean isBindingB = SwitchNameResolver.bindSwitchName(switchBText, bindSwitchB, allInfo);
            // A button is restyled only when its code resolved to a name. An unresolved code or
            // "02FF" leaves the default look.
            if (isBindingA) {
                switchAButton.setTextColor(getResources().getColor(R.color.white));
                switchAButton.setBackgroundResource(R.drawable.shape_btn_type_bind_switch_bg);
            }
            if (isBindingB) {
                switchBButton.setTextColor(getResources().getColor(R.color.white));
                switchBButton.setBackgroundResource(R.drawable.shape_btn_type_bind_switch_bg);
            }
        }
    }


    private void initViews() {
        findViewById(R.id.tv_return).setOnClickListener(this);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.two_button_switch));

        nameEdit = findViewById(R.id.edit_switch_edit_name);

        typeImage = findViewById(R.id.img_switch_type);
        typeImage.setImageResource(R.drawable.image_switch_double_ac);

        switchAText = findViewById(R.id.tv_switch_edit_type_a);
        switchBText = findViewById(R.id.tv_switch_edit_type_b);
        findViewById(R.id.llayout_switch_edit_type_a).setOnClickListener(this);
        findViewById(R.id.llayout_switch_edit_type_b).setOnClickListener(this);

        findViewById(R.id.ll_switch_edit_finish).setOnClickListener(this);

        switchAButton = findViewById(R.id.activity_switch_a_txt);
        switchBButton = findViewById(R.id.activity_switch_b_txt);
    }

    @Override
    public void onDeviceMessage(Object obj, int type) {
        switch (type) {
            case 9:
                // Acts only while the wait dialog is up. obj's text becomes the new serial, the
                // name is sent with it, and the screen hands over to SwitchListActivity.
                if (linkingDialog != null) {
                    deviceInfo.setSn(obj.toString());
                    LanCommandSender.getInstance().sendName(deviceInfo);
                    linkingDialog.dismiss();
                    startActivity(new Intent(this, SwitchListActivity.class));
                    finish();
                    linkingDialog = null;
                }
                break;
            case 1:
            case 896:
            case 117:
            case 200:
                // These message types only refresh the picker, and only when its dialog exists.
                if (typePicker != null && typePicker.mDialog != null) {
                    typePicker.refreshList();
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_return:
                finish();
                break;
            case R.id.llayout_switch_edit_type_a:
                selectedType = "A";
                typePicker = new DeviceSelector(this, typeCallback);
                typePicker.show();
                break;
            case R.id.llayout_switch_edit_type_b:
                selectedType = "C";
                typePicker = new DeviceSelector(this, typeCallback);
                typePicker.show();
                break;
            case R.id.ll_switch_edit_finish:
                String name = nameEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    // The limit counts encoded bytes in the platform default charset (UTF-8 on
                    // Android), not characters. For example, six characters of three bytes each
                    // make 18 bytes and are rejected.
                    if (name.getBytes().length > 16) {
                        nameEdit.setError(getString(R.string.hint_name_more_than_5));
                        nameEdit.requestFocus();
                        return;
                    }
                    if (!AppHelper.hasNoSeparators(name)) {
                        nameEdit.setError(getString(R.string.rename_illegality_txt));
                        nameEdit.requestFocus();
                        return;
                    }
                } else {
                    // An empty name is sent as "?" rather than rejected.
                    name = "?";
                }

                deviceInfo.setName(name);

                // The binding string is sent before the name in both branches.
                LanCommandSender.getInstance().setBrightness(deviceInfo, deviceInfo.getSwitchDeviceInfo().getSendStr());
                if (isExistingDevice) {
                    LanCommandSender.getInstance().sendName(deviceInfo);
                    finish();
                } else {
                    // For a new device, the screen waits up to 3500 ms for a type-9 message. If
                    // none arrives, the dialog closes, an error toast shows and the screen
                    // finishes.
                    linkingDialog = new WaitDialog(this);
                    linkingDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (linkingDialog != null) {
                                linkingDialog.dismiss();
                                linkingDialog = null;
                                Toast.makeText(SwitchwTwo_AC_TypeActivity.this, getString(R.string.hint_no_power_link_error), Toast.LENGTH_LONG).show();
                                finish();
                            }
                        }
                    }, 3500);
                }
                break;
        }
    }


    /**
     * Stores the picked code in the matching slot of the switch info and updates the label. Codes
     * starting with "02" show the name through DeviceUtils.stripDigitPrefix, while other codes
     * show it as given. This screen only sets "A" and "C"; the other cases store the code without
     * restyling a button.
     */
    public void applySwitchSelection(String selectedType, String code, String bindedName) {
        switch (selectedType) {
            case "A":
                // code needs at least two characters, or substring throws.
                if (code.substring(0, 2).equals("02")) {
                    switchAText.setText(DeviceUtils.stripDigitPrefix(bindedName));
                } else {
                    switchAText.setText(bindedName);
                }
                deviceInfo.getSwitchDeviceInfo().setSwitchA(code);
                switchAButton.setTextColor(getResources().getColor(R.color.white));
                switchAButton.setBackgroundResource(R.drawable.shape_btn_type_bind_switch_bg);
                break;
            case "B":
                switchBText.setText(DeviceUtils.stripDigitPrefix(bindedName));
                deviceInfo.getSwitchDeviceInfo().setSwitchB(code);
                break;
            case "C":
                if (code.substring(0, 2).equals("02")) {
                    switchBText.setText(DeviceUtils.stripDigitPrefix(bindedName));
                } else {
                    switchBText.setText(bindedName);
                }
                deviceInfo.getSwitchDeviceInfo().setSwitchC(code);
                switchBButton.setTextColor(getResources().getColor(R.color.white));
                switchBButton.setBackgroundResource(R.drawable.shape_btn_type_bind_switch_bg);
                break;
            case "D":
                deviceInfo.getSwitchDeviceInfo().setSwitchD(code);
                break;
            case "F":
                deviceInfo.getSwitchDeviceInfo().setSwitchF(code);
                break;
            case "E":
                deviceInfo.getSwitchDeviceInfo().setSwitchE(code);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate. initViews then runs before initDevice, so
        // the views exist when initDevice fills them.
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_switchw_two_type);
        super.onCreate(savedInstanceState);
        initViews();
        initDevice();
    }
}
