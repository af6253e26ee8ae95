/*
 * Lets the user name a two-slot switch and bind slots A and B to devices picked in a
 * DeviceSelector, then sends the settings over the LAN. If the intent carries a "deviceInfo" extra
 * the screen edits it; otherwise it builds a new DeviceInfo and later waits for command 9 in
 * onDeviceMessage to learn the serial number. Each slot row sets clickWhich and opens a selector,
 * whose listener calls applySwitchSelection. Unlike the other switch screens, onClick calls
 * finish() inside each case that closes the screen, so unknown view ids and selector taps leave it
 * open.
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

public class SwitchwTwoTypeActivity extends BaseSwitchActivity implements View.OnClickListener {
    private DeviceInfo deviceInfo;
    private EditText nameEdit;
    private ImageView typeImageView;
    private TextView typeATextView;
    private TextView typeBTextView;
    private boolean isEditMode;
    private BaseDialog waitDialog;

    private TextView typeAButtonText, typeBButtonText;

    /**
     * Letter of the last tapped slot row, "A" or "B". It is read when the selector reports a pick.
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
     * Runs after bindViews, because edit mode writes the saved name and the bound device names
     * into the views.
     */
    private void initDeviceInfo() {
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        if (deviceInfo == null) {
            isEditMode = false;
            deviceInfo = new DeviceInfo();
            deviceInfo.setSn("FE");
            deviceInfo.setType("C1");
            // Defaults for a new switch. The serial number "FE" stays until command 9 supplies the
            // real one.
            deviceInfo.getSwitchDeviceInfo().setSwitchNum("02");

        } else {
            isEditMode = true;
            // 更新名称
            nameEdit.setText(deviceInfo.getName());
            nameEdit.setSelection(deviceInfo.getName().length());
            String bindSwitchA = deviceInfo.getSwitchDeviceInfo().getSwitchA();
            String bindSwitchB = deviceInfo.getSwitchDeviceInfo().getSwitchB();
            ArrayList<DeviceInfo> devices = new ArrayList<>();
            devices.addAll(SdkApplication.instance.lampDevices);
            devices.addAll(SdkApplication.instance.panelDevices);
            devices.addAll(SdkApplication.instance.groupDevices);
            // Each slot's stored serial number is resolved against the merged lamp, panel and
            // group list. A true result marks that slot's button as bound.
            boolean aIsBind = SwitchNameResolver.bindSwitchName(typeATextView, bindSwitchA, devices);
            boolean bIsBind = SwitchNameResolver.bindSwitchName(typeBTextView, bindSwitchB, devices);

            if (aIsBind) {
                typeAButtonText.setTextColor(getResources().getColor(R.color.white));
                typeAButtonText.setBackgroundResource(R.drawable.shape_btn_type_bind_switch_bg);
            }

            if (bIsBind) {
                typeBButtonText.setTextColor(getResources().getColor(R.color.white));
                typeBButtonText.setBackgroundResource(R.drawable.shape_btn_type_bind_switch_bg);
            }
        }
    }

    private void bindViews() {
        findViewById(R.id.tv_return).setOnClickListener(this);
        nameEdit = findViewById(R.id.edit_switch_edit_name);
        typeImageView = findViewById(R.id.img_switch_type);

        typeImageView.setImageResource(R.drawable.image_switch_double);
        typeATextView = findViewById(R.id.tv_switch_edit_type_a);
        typeBTextView = findViewById(R.id.tv_switch_edit_type_b);
        findViewById(R.id.llayout_switch_edit_type_a).setOnClickListener(this);
        findViewById(R.id.llayout_switch_edit_type_b).setOnClickListener(this);
        typeAButtonText = findViewById(R.id.activity_switch_a_txt);
        typeBButtonText = findViewById(R.id.activity_switch_b_txt);
        findViewById(R.id.ll_switch_edit_finish).setOnClickListener(this);
    }

    @Override
    public void onDeviceMessage(Object whichDevice, int cmd) {

        // Handled only while an add is waiting. The device's toString() becomes the serial number,
        // and the name is sent under it before the switch list opens.
        if (cmd == 9) {
            if (waitDialog != null) {
                deviceInfo.setSn(whichDevice.toString());
                LanCommandSender.getInstance().sendName(deviceInfo);
                waitDialog.dismiss();
                startActivity(new Intent(SwitchwTwoTypeActivity.this, SwitchListActivity.class));
                finish();
                // waitDialog is cleared so the pending timeout finds it null and does nothing.
                waitDialog = null;
            }
            return;
        }

        // These commands refresh the latest selector's list, and only while its dialog exists.
        if (cmd == 1 || cmd == 896 || cmd == 117 || cmd == 200) {
            if (searchTask != null && searchTask.mDialog != null) {
                searchTask.refreshList();
            }
        }
    }

    /**
     * Turns the letter into an index, then updates the label, the stored serial number and the
     * button style for A or B. For example, "A" with serial "02…" gives index 0, the stripped name
     * is shown in typeATextView and switchA is set.
     */
    public void applySwitchSelection(String clickWhich, String deviceSn, String selectedName) {
        TextView textView;
        int type = -1;

        // C to F map to indexes 2 to 5 but are only stored. Any other letter yields -1 and no
        // change.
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
                // deviceSn needs at least two characters. Names for serials starting "02" go
                // through stripDigitPrefix.
                if (deviceSn.substring(0, 2).equals("02")) {
                    textView = typeATextView;
                    selectedName = DeviceUtils.stripDigitPrefix(selectedName);
                } else {
                    textView = typeATextView;
                }

                textView.setText(selectedName);
                deviceInfo.getSwitchDeviceInfo().setSwitchA(deviceSn);
                typeAButtonText.setTextColor(getResources().getColor(R.color.white));
                // Points textView at the button so the final background call styles it.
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
            // Indexes 2 to 5 save the serial number and return before any view is updated.
            case 2:
                deviceInfo.getSwitchDeviceInfo().setSwitchC(deviceSn);
                return;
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

        // Reached only for slots A and B, after textView was set to their button.
        textView.setBackgroundResource(R.drawable.shape_btn_type_bind_switch_bg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The return row finishes directly here.
            case R.id.tv_return:
                finish();
                break;
            case R.id.llayout_switch_edit_type_a:
                clickWhich = "A";
                searchTask = new DeviceSelector(this, deviceSearchListener);
                searchTask.show();
                // Opening a selector only breaks, and finish() is never reached, so the screen
                // stays up for the pick.
                break;
            case R.id.llayout_switch_edit_type_b:
                clickWhich = "B";
                searchTask = new DeviceSelector(this, deviceSearchListener);
                searchTask.show();
                break;
            case R.id.ll_switch_edit_finish:
                // Trimmed first, so spaces alone count as an empty name.
                String name = nameEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    // Byte length, not character count, is capped at 16. For example, six CJK
                    // characters are 18 bytes in UTF-8 and are refused.
                    if (name.getBytes().length > 16) {
                        nameEdit.setError(getString(R.string.hint_name_more_than_5));
                        nameEdit.requestFocus();
                        return;
                    }

                    if (!AppHelper.hasNoSeparators(name)) {
                        // Uses a different error string from the other switch screens for names
                        // that fail the separator check.
                        nameEdit.setError(getString(R.string.rename_illegality_txt));
                        nameEdit.requestFocus();
                        return;
                    }

                } else {
                    // A blank name becomes "?".
                    name = "?";
                }
                deviceInfo.setName(name);
                // Sends the slot configuration before the name in both modes.
                LanCommandSender.getInstance().setBrightness(deviceInfo, deviceInfo.getSwitchDeviceInfo().getSendStr());
                if (isEditMode) {
                    LanCommandSender.getInstance().sendName(deviceInfo);
                } else {
                    waitDialog = new WaitDialog(this);
                    waitDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (waitDialog != null) {
                                waitDialog.dismiss();
                                waitDialog = null;
                                Toast.makeText(SwitchwTwoTypeActivity.this, getString(R.string.hint_no_power_link_error), Toast.LENGTH_LONG).show();
                                finish();
                            }
                        }
                    }, 3500);
                    // Add mode returns here and waits for command 9, or for the 3500 ms timeout
                    // that shows the link-error toast and closes the screen.
                    return;
                }
                // Edit mode has already sent the name under the known serial number, so the screen
                // can close at once.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_switchw_two_type);
        super.onCreate(savedInstanceState);
        // Order matters: initDeviceInfo writes into views that bindViews looks up.
        bindViews();
        initDeviceInfo();
    }

}
