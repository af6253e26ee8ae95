/*
 * Lets the user name a one-slot switch and bind that slot to a device picked in a DeviceSelector,
 * then sends the settings over the LAN. The single row on screen is tied to slot B of the switch
 * info: initDeviceInfo reads switchB into it and applySwitchSelection writes the pick to switchB.
 * Opening the screen with a "deviceInfo" extra edits that device; otherwise a new one is built. In
 * add mode, after finish is pressed, the screen waits for command 9 in onDeviceMessage or a
 * 3.5-second timeout.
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

public class SwitchwOneTypeActivity extends BaseSwitchActivity implements View.OnClickListener {
    private DeviceInfo deviceInfo;

    private EditText nameEdit;
    private ImageView typeImageView;
    private TextView typeATextView;
    private boolean isEditMode;
    private BaseDialog waitDialog;

    private TextView typeAButtonText;
    /**
     * Set to "B" when the single row is tapped. The selector listener reads it to route the pick.
     */
    private String clickWhich = "";
    private DeviceSelector searchTask;

    private PairListener deviceSearchListener = new PairListener() {
        @Override
        public void accept(String sn, String name) {
            applySwitchSelection(clickWhich, sn, name);
        }
    };

    /**
     * Runs after bindViews, because edit mode fills nameEdit and the slot's views.
     */
    private void initDeviceInfo() {
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        if (deviceInfo == null) {
            isEditMode = false;
            deviceInfo = new DeviceInfo();
            deviceInfo.setSn("FE");
            deviceInfo.setType("C1");
            // Add-mode defaults. The serial number "FE" is replaced when the device answers with
            // command 9.
            deviceInfo.getSwitchDeviceInfo().setSwitchNum("01");

        } else {
            isEditMode = true;
            // 更新名称
            nameEdit.setText(deviceInfo.getName());
            nameEdit.setSelection(deviceInfo.getName().length());
            ArrayList<DeviceInfo> devices = new ArrayList<>();
            devices.addAll(SdkApplication.instance.lampDevices);
            devices.addAll(SdkApplication.instance.panelDevices);
            devices.addAll(SdkApplication.instance.groupDevices);
            // The one visible row shows slot B of the stored switch info, matching where
            // applySwitchSelection saves picks.
            String bindSwitchB = deviceInfo.getSwitchDeviceInfo().getSwitchB();
            boolean bIsBind = SwitchNameResolver.bindSwitchName(typeATextView, bindSwitchB, devices);

            // White text and the bound background only when the resolver found the bound device.
            if (bIsBind) {
                typeAButtonText.setTextColor(getResources().getColor(R.color.white));
                typeAButtonText.setBackgroundResource(R.drawable.shape_btn_type_bind_switch_bg);
            }
        }
    }

    private void bindViews() {
        findViewById(R.id.tv_return).setOnClickListener(this);
        nameEdit = findViewById(R.id.edit_switch_edit_name);
        typeImageView = findViewById(R.id.img_switch_type);

        typeImageView.setImageResource(R.drawable.image_switch_one);
        typeATextView = findViewById(R.id.tv_switch_edit_type_a);
        
        findViewById(R.id.llayout_switch_edit_type_a).setOnClickListener(this);
        
        findViewById(R.id.ll_switch_edit_finish).setOnClickListener(this);

        typeAButtonText = findViewById(R.id.activity_switch_a_txt);
    }

    @Override
    public void onDeviceMessage(Object whichDevice, int cmd) {

        // Acts only while an add is waiting. It takes the device's toString() as the serial
        // number, sends the name, opens the switch list and clears waitDialog, which also disarms
        // the timeout.
        if (cmd == 9) {
            if (waitDialog != null) {
                deviceInfo.setSn(whichDevice.toString());
                LanCommandSender.getInstance().sendName(deviceInfo);
                waitDialog.dismiss();
                startActivity(new Intent(SwitchwOneTypeActivity.this, SwitchListActivity.class));
                finish();
                waitDialog = null;
            }
            return;
        }

        // These commands only refresh the latest selector if its dialog exists.
        if (cmd == 1 || cmd == 896 || cmd == 117 || cmd == 200) {
            if (searchTask != null && searchTask.mDialog != null) {
                searchTask.refreshList();
            }
        }
    }

    /**
     * Only the letter "B" is handled. It shows the name in the row's label and stores the serial
     * number as switchB; any other letter returns without changes.
     */
    public void applySwitchSelection(String clickWhich, String deviceSn, String selectedName) {
        TextView textView;
        int type = -1;

        switch (clickWhich) {
            case "B":
                type = 0;
                break;
            default:
                break;
        }

        switch (type) {
            case 0:
                // deviceSn needs at least two characters. A serial starting "02" has its name
                // passed through stripDigitPrefix before display.
                if (deviceSn.substring(0, 2).equals("02")) {
                    textView = typeATextView;
                    selectedName = DeviceUtils.stripDigitPrefix(selectedName);
                } else {
                    textView = typeATextView;
                }
                textView.setText(selectedName);
                deviceInfo.getSwitchDeviceInfo().setSwitchB(deviceSn);
                typeAButtonText.setTextColor(getResources().getColor(R.color.white));
                // Switching textView to the button makes the background call below style the
                // button, not the label.
                textView = typeAButtonText;
                break;
            default:
                return;
        }
        textView.setBackgroundResource(R.drawable.shape_btn_type_bind_switch_bg);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_return:
                break;
            case R.id.llayout_switch_edit_type_a:
                // The row labelled A feeds slot B, so applySwitchSelection must be called with "B"
                // for the pick to be kept.
                clickWhich = "B";
                searchTask = new DeviceSelector(this, deviceSearchListener);
                searchTask.show();
                return;
            case R.id.ll_switch_edit_finish:
                String name = nameEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    // The byte length of the trimmed name is capped at 16. Under UTF-8, for
                    // example, six CJK characters (18 bytes) fail.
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
                    // A blank name is sent as "?".
                    name = "?";
                }
                deviceInfo.setName(name);
                // The slot configuration goes out first. Edit mode then sends the name and
                // finishes, while add mode waits for the device's reply.
                LanCommandSender.getInstance().setBrightness(deviceInfo, deviceInfo.getSwitchDeviceInfo().getSendStr());
                if (isEditMode) {
                    LanCommandSender.getInstance().sendName(deviceInfo);
                } else {
                    waitDialog = new WaitDialog(this);
                    waitDialog.show();
                    // Add-mode timeout. After 3500 ms with no command 9, it dismisses the dialog,
                    // shows the link-error toast and closes the screen.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (waitDialog != null) {
                                waitDialog.dismiss();
                                waitDialog = null;
                                Toast.makeText(SwitchwOneTypeActivity.this, getString(R.string.hint_no_power_link_error), Toast.LENGTH_LONG).show();
                                finish();
                            }
                        }
                    }, 3500);
                    // Keeps the activity open so onDeviceMessage can finish the add.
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
        setContentView(R.layout.activity_switchw_one_type);
        super.onCreate(savedInstanceState);
        // bindViews has to run before initDeviceInfo, which writes into the found views.
        bindViews();
        initDeviceInfo();
    }
}
