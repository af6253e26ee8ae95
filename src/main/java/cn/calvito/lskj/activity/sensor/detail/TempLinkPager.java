/*
 * Edits a sensor's temperature and humidity linkage, each made of a threshold value, a condition
 * picked from a spinner and a target device. fillFromDevice decodes these from fixed positions in
 * the device's control string and fills the form, and the save button encodes the form again and
 * sends it with LanCommandSender.setBrightness. Saving disables the button until setDevice is next
 * called with updated data, which then shows the save-success toast and enables the button again.
 * Target devices are picked through DeviceSelector, whose callback goes to showLinkValue.
 */
package cn.calvito.lskj.activity.sensor.detail;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.device.DeviceUtils;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.page.BasePage;

import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.dialog.DeviceSelector;
import com.calvito.lskj_base.ui.listener.PairListener;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

public class TempLinkPager extends BasePage implements View.OnClickListener {


    private Spinner tempSpinner;
    private EditText tempValueEdit;
    private TextView tempLinkText;
    private ImageView tempDeleteIcon;
    private Spinner humiditySpinner;
    private EditText humidityValueEdit;
    private TextView humidityLinkText;
    private ImageView humidityDeleteIcon;
    private DeviceInfo device;


    /**
     * Serial of the temperature link target as four hex chars; it is read from the control string,
     * can be replaced from the selector, and is sent unchanged on save.
     */
    private String tempLinkSn;
    private String humidityLinkSn;
    private Button saveButton;

    /**
     * The widgets found in initView must already be set when fillFromDevice runs; with a null
     * device the form is left unfilled.
     */
    public TempLinkPager(Activity activity, DeviceInfo device) {
        super(activity);
        this.device = device;
        fillFromDevice();
        bindListeners();
    }


    private void bindListeners() {
        tempLinkText.setOnClickListener(this);
        humidityLinkText.setOnClickListener(this);
        tempDeleteIcon.setOnClickListener(this);
        humidityDeleteIcon.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        tempSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position is kept directly as the temperature condition code, which
                // save packs into the low nibble.
                tempIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        humiditySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position is kept as the humidity condition code, which save packs
                // into the high nibble.
                humidityIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Threshold bytes as read, two hex chars each.
     */
    private String tempValueHex, humidityValueHex;
    private int tempIndex, humidityIndex;

    private void fillFromDevice() {
        if (device == null) return;
        // The control string must hold at least 28 chars; a shorter one makes substring throw
        // outside the try block.
        String allStatus = device.getControlStr32();
        //温度阈值范围
        String tempHex = allStatus.substring(14, 16);
        //湿度阈值范围
        String humidityHex = allStatus.substring(16, 18);
        //温度联动对象
        tempLinkSn = allStatus.substring(18, 22);
        //湿度联动对象
        humidityLinkSn = allStatus.substring(22, 26);
        //低4位为温度条件，高4位为湿度条件
        String conditionHex = allStatus.substring(26, 28);
        // Example: condition "21" gives temperature index 1 and humidity index 2. A non-hex value
        // is caught and leaves the spinners and indexes as they were.
        try {
            int conditionBits = Integer.valueOf(conditionHex, 16);
            tempIndex = conditionBits & 0x0f;
            humidityIndex = (conditionBits >> 4) & 0x0f;
            tempSpinner.setSelection(tempIndex);
            humiditySpinner.setSelection(humidityIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tempValueHex = tempHex;
        humidityValueHex = humidityHex;


        // Thresholds are shown as decimal, so "1E" shows 30; unlike the condition, a bad hex value
        // here is not caught.
        tempValueEdit.setText("" + Integer.valueOf(tempValueHex, 16));
        humidityValueEdit.setText("" + Integer.valueOf(humidityValueHex, 16));
        // "FFFF" marks no target, so the not-set label is shown and the delete icon is hidden.
        if ("FFFF".equals(tempLinkSn)) {
            tempLinkText.setText(R.string.not_set_joint_goals);
            tempDeleteIcon.setVisibility(View.GONE);
        } else {
            showLinkValue("", tempLinkSn, cn.calvito.lskj.utils.DeviceUtils.getLinkTargetName(mActivity.getApplicationContext(), tempLinkSn, null));
        }
        if ("FFFF".equals(humidityLinkSn)) {
            humidityLinkText.setText(R.string.not_set_joint_goals);
            humidityDeleteIcon.setVisibility(View.GONE);
        } else {
            showLinkValue("", humidityLinkSn, cn.calvito.lskj.utils.DeviceUtils.getLinkTargetName(mActivity.getApplicationContext(), humidityLinkSn, null));
        }
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
        refreshDevice();
        // A disabled button means a save is pending, so this call is taken as its confirmation.
        if(!saveButton.isEnabled()){
            ToastUtils.showToastRes(R.string.save_success);
            saveButton.setEnabled(true);
            saveButton.setBackgroundResource(R.drawable.shape_bg_blue);
        }
    }

    public void showLinkValue(String type, String linkSn, String linkName) {
        // 先比较哈希值，再比较类型内容
        switch (type.hashCode()) {
            case 65:
                if (type.equals("")) {
                    tempLinkText.setText(linkSn.substring(0, 2).equals("") ? DeviceUtils.stripDigitPrefix(linkName) : linkName);
                    tempLinkSn = linkSn;
                    tempDeleteIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 66:
                if (type.equals("")) {
                    humidityLinkText.setText(linkSn.substring(0, 2).equals("") ? DeviceUtils.stripDigitPrefix(linkName) : linkName);
                    humidityLinkSn = linkSn;
                    humidityDeleteIcon.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private String linkType = "";

    private DeviceSelector linkDialog;
    /**
     * Shared by both selectors; it forwards the picked device together with the current linkType.
     */
    private PairListener linkCallback = new PairListener() {
        @Override
        public void accept(String deviceSn, String deviceName) {
            showLinkValue(linkType, deviceSn, deviceName);
        }
    };

    public void refreshDevice() {
        if (device != null) {
            // indexOf uses DeviceInfo.equals; on a match the list instance replaces the held one,
            // otherwise the held one is kept.
            int index = BaseApplication.getInstance().sceneDevices.indexOf(device);
            if (index != -1) {
                device = BaseApplication.getInstance().sceneDevices.get(index);
            }
            // Refilling overwrites any unsaved edits in the form.
            fillFromDevice();
        }

    }

    @Override
    public View initView() {

        // Only inflates the layout and finds the widgets; the constructor sets listeners and
        // values afterwards.
        mRootView = View.inflate(mActivity, R.layout.pager_temp_link, null);


        tempSpinner = (Spinner) mRootView.findViewById(R.id.sp_temp_link_temp);


        tempValueEdit = (EditText) mRootView.findViewById(R.id.et_temp_link_temp_value);


        tempLinkText = (TextView) mRootView.findViewById(R.id.tv_temp_link_temp);


        tempDeleteIcon = (ImageView) mRootView.findViewById(R.id.iv_temp_del_a);


        humiditySpinner = (Spinner) mRootView.findViewById(R.id.sp_temp_link_humidity);


        humidityValueEdit = (EditText) mRootView.findViewById(R.id.et_temp_link_humidity_value);


        humidityLinkText = (TextView) mRootView.findViewById(R.id.tv_temp_link_humidity);


        humidityDeleteIcon = (ImageView) mRootView.findViewById(R.id.iv_temp_del_b);


        saveButton = (Button) mRootView.findViewById(R.id.btn_temp_link_save);


        return mRootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both target labels open a new DeviceSelector with the same callback.
            case R.id.tv_temp_link_temp:
                linkType = "";
                linkDialog = new DeviceSelector(mActivity, linkCallback);
                linkDialog.show();
                break;
            case R.id.tv_temp_link_humidity:
                linkType = "";
                linkDialog = new DeviceSelector(mActivity, linkCallback);
                linkDialog.show();
                break;
            case R.id.iv_temp_del_a:
                // Clearing a target resets the label and hides its delete icon, and the cleared
                // serial is what save sends.
                tempLinkSn = "";
                tempLinkText.setText(R.string.not_set_joint_goals);
                tempDeleteIcon.setVisibility(View.GONE);
                break;
            case R.id.iv_temp_del_b:
                humidityLinkSn = "";
                humidityLinkText.setText(R.string.not_set_joint_goals);
                humidityDeleteIcon.setVisibility(View.GONE);
                break;
            case R.id.btn_temp_link_save://保存设置
                // The button stays grey and disabled until setDevice receives updated data.
                saveButton.setEnabled(false);
                saveButton.setBackgroundResource(R.drawable.shape_bg_grey);
                String tempValue = tempValueEdit.getText().toString().trim();
                String humidityValue = humidityValueEdit.getText().toString().trim();

                //判断是否设置了值
                if (TextUtils.isEmpty(tempValue) && TextUtils.isEmpty(humidityValue)) {
                    //全都没设置
                    if (TextUtils.isEmpty(tempValue)) {
                        //温度没设置值
                        ToastUtils.showToast("");
                        return;
                    }
                    if (TextUtils.isEmpty(humidityValue)) {
                        //湿度没设置值
                        ToastUtils.showToast("");
                        return;
                    }
                }
                // An empty field also resets its condition index to 0.
                if (TextUtils.isEmpty(tempValue)) {
                    tempIndex = 0;
                    tempValue = "";
                }
                if (TextUtils.isEmpty(humidityValue)) {
                    humidityIndex = 0;
                    humidityValue = "";
                }
                ToastUtils.showToastRes(R.string.hint_saving_txt);

                String tempValue16, humidityValue16;
                // Decimal input becomes lowercase hex, so "30" gives "1e"; non-numeric input
                // throws NumberFormatException.
                tempValue16 = Integer.toHexString(Integer.valueOf(tempValue));
                if (tempValue16.length() < 2) {
                    tempValue16 = "" + tempValue16;
                }
                humidityValue16 = Integer.toHexString(Integer.valueOf(humidityValue));
                if (humidityValue16.length() < 2) {
                    humidityValue16 = "" + humidityValue16;
                }
                // Packs the two indexes the way fillFromDevice reads them, temperature in the low
                // nibble and humidity in the high nibble, so 1 and 2 give "21".
                String condition16 = Integer.toHexString(tempIndex + (humidityIndex << 4));
                if (condition16.length() < 2) {
                    condition16 = "" + condition16;
                }
                // The outgoing string is the device status, a fixed filler, both thresholds, both
                // target serials and the condition, in that order.
                String allStatusHex = device.getStatus() + "XXXXXXXXXXXX"
                        + tempValue16 + humidityValue16
                        + tempLinkSn + humidityLinkSn
                        + condition16;
                // No reply is awaited here; the button is enabled again from setDevice.
                LanCommandSender.getInstance().setBrightness(device, allStatusHex);
                break;


        }
    }
}
