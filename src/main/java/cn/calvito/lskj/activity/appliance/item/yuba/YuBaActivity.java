/*
 * Screen that shows and drives a device with five on/off channels (light, hq, cf, rn, qn) through
 * the LAN command sender. The device arrives as a DeviceInfo intent extra. refreshState decodes
 * one status byte of its control string into the check boxes, and onDeviceMessage reruns it when a
 * type-119 message brings a newer copy from the SDK's device list. Each click adjusts the boxes,
 * picks a two-digit mode code and calls sendState, which packs the boxes back into a bit mask and
 * sends it. Turning cf off goes through a 30-tick Handler countdown that blinks the cf box, and
 * all-close holds the display off for 30 s.
 */
package cn.calvito.lskj.activity.appliance.item.yuba;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.device.Logger2;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.activity.BaseWatchActivity;
import cn.calvito.lskj.activity.leftmenu.help.HelpActivity;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.DeviceUtils;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.tools.StatusBarUtils;

import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import java.util.Observable;
import java.util.Observer;

public class YuBaActivity extends BaseWatchActivity implements Observer, View.OnClickListener {

    /**
     * Each box mirrors one bit of the status byte: light bit 0, hq bit 1, cf bit 2, rn bit 3, qn
     * bit 4.
     */
    private CheckBox lightBox, hqBox, cfBox, rnBox, qnBox;
    private Button allCloseButton, oneKeyButton;
    private TextView titleView;
    private ImageView bgImage;
    private Dialog nameDialog;
    private DeviceInfo deviceInfo;

    // ===== 状态变量 =====
    private boolean lightOn = false;
    private boolean hqOn = false;
    private boolean cfOn = false;
    private boolean rnOn = false;
    private boolean qnOn = false;

    private boolean allClosePending; // 全关指令是否在30s内
    private boolean countingDown;    // 是否处于慢停计时中
    private int countdownSeconds = 0;

    // 发送指令中的模式码
    private String modeCode = "00";

    // 类型为 03 的设备：两个暖风开关可同时开启
    private boolean hasCfMode= false;

    // 一键按钮是否显示
    private boolean oneKeyVisible=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_yuba);
        initViews();
        loadDevice();
        EventBus.getInstance().addObserver(this);
    }

    private void initViews() {
        // Top bar
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.iv_yuba_help).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_heard_title);
        titleView.setOnClickListener(this);

        // 中心图 & 开关
        bgImage = (ImageView) findViewById(R.id.iv_yb_bg);
        lightBox = (CheckBox) findViewById(R.id.cb_yb_light);
        hqBox    = (CheckBox) findViewById(R.id.cb_yb_hq);
        cfBox    = (CheckBox) findViewById(R.id.cb_yb_cf);
        rnBox    = (CheckBox) findViewById(R.id.cb_yb_rn);
        qnBox    = (CheckBox) findViewById(R.id.cb_yb_qn);

        lightBox.setOnClickListener(this);
        hqBox.setOnClickListener(this);
        cfBox.setOnClickListener(this);
        rnBox.setOnClickListener(this);
        qnBox.setOnClickListener(this);

        // 全关
        allCloseButton = (Button) findViewById(R.id.btn_yb_all_cloes);
        allCloseButton.setOnClickListener(this);

        // 一键运行
        oneKeyButton = (Button) findViewById(R.id.btn_yb_one_key);
        oneKeyButton.setOnClickListener(this);

        // 名称弹窗
        nameDialog = DialogFactory.createEditNameDialog(this,
                getString(R.string.hint_input_name), getString(R.string.hint_name_more_than_5));
        nameDialog.findViewById(R.id.dialog_edit_btn_ok).setOnClickListener(this);
    }

    private void loadDevice() {
        // The device comes from the "application" extra. Characters 2-3 of the control string
        // equal to "03" turn on hasCfMode, which lets rn and qn stay on together, and show the
        // one-key button.
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("application");
        if (deviceInfo.getControlStr32() != null&&deviceInfo.getControlStr32().length()>4&&
      deviceInfo.getControlStr32().substring(2, 4).equals("03")) {
            hasCfMode=true;
            oneKeyVisible=true;
        }
        if (deviceInfo != null) {
            titleView.setText(DeviceUtils.getDeviceDisplayName(this, deviceInfo));
            // 初始化UI
            refreshState();
        }
    }

    @Override
    public void update(Observable observable, Object arg) {
    }

    @Override
    public void onDeviceMessage(Object obj, int type) {
        // Only type 119 is handled. indexOf matches the held DeviceInfo against the SDK list by
        // equality, and the list entry then replaces it. The work runs on the UI thread because it
        // touches views.
        if (type == 119) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (deviceInfo == null) return;
                    int idx = SdkApplication.getInstance().otherDevices.indexOf(deviceInfo);
                    if (idx != -1) {
                        deviceInfo = SdkApplication.getInstance().otherDevices.get(idx);
                        titleView.setText(DeviceUtils.getDeviceDisplayName(YuBaActivity.this, deviceInfo));
                        refreshState();
                    }
                }
            });
        }
    }

    @Override
    public void finish() {
        EventBus.getInstance().deleteObserver(this);
        // Drops queued countdown ticks and the pending all-close runnable, since both live on
        // timerHandler and would otherwise fire after the screen finishes.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    // ============ 状态刷新 ============
    private void refreshState() {
        String state32 = deviceInfo.getControlStr32();
        // Characters 10-11 hold the status byte in hex, e.g. "13" parses to 19.
        String stateHex = state32.substring(10, 12);
        Logger2.logDebug("32位：" + state32 + "_" + stateHex);
        int data = Integer.parseInt(stateHex, 16);

        // 状态位
        lightOn = (data & (int) Math.pow(2, 0)) == Math.pow(2, 0);
        hqOn    = (data & (int) Math.pow(2, 1)) == Math.pow(2, 1);
        cfOn    = (data & (int) Math.pow(2, 2)) == Math.pow(2, 2);
        rnOn    = (data & (int) Math.pow(2, 3)) == Math.pow(2, 3);
        qnOn    = (data & (int) Math.pow(2, 4)) == Math.pow(2, 4);

        applyCheckStates();

        // 中心图：使用低七位判断
        int data7 = (data >= 128) ? (data - 128) : data;
        // During the 30 s after all-close, reports of active channels still show the off image and
        // a disabled all-close button.
        if (data7 > 0 && !allClosePending) {
            bgImage.setImageResource(R.drawable.ic_yb_on);
            allCloseButton.setEnabled(true);
        } else {
            bgImage.setImageResource(R.drawable.ic_yb_off);
            allCloseButton.setEnabled(false);
        }

        // oneKeyVisible is decided once in loadDevice, so this only reapplies that choice.
        if(oneKeyVisible){
            oneKeyButton.setVisibility(View.VISIBLE);
        }else {
            oneKeyButton.setVisibility(View.GONE);
        }
    }

    private void applyCheckStates() {
        lightBox.setChecked(lightOn);
        hqBox.setChecked(hqOn);
        cfBox.setChecked(cfOn);
        rnBox.setChecked(rnOn);
        qnBox.setChecked(qnOn);
    }

    // ============ 发送状态 ============
    private void sendState() {

        BaseApplication.soundPlayer.playPressSound();
        // Math.pow returns a double; the compound += narrows each sum back to int implicitly.
        int sum = 0;
        sum += lightBox.isChecked() ? Math.pow(2, 0) : 0;// 1
        sum += hqBox.isChecked() ? Math.pow(2, 1) : 0;// 2
        // While the countdown runs, bit 2 stays clear whatever the blinking box shows, so the
        // device is told cf is off as soon as the countdown has started.
        sum += (!countingDown && cfBox.isChecked()) ? Math.pow(2, 2) : 0;// 4
        sum += rnBox.isChecked() ? Math.pow(2, 3) : 0;// 8
        sum += qnBox.isChecked() ? Math.pow(2, 4) : 0;// 16
        // Two lowercase hex digits; the largest possible mask, 31, becomes "1f".
        String hexData = String.format("%02x", sum);
        Logger2.logDebug("发送辅灯位：" + hexData + "_" + app.device.DeviceUtils.hexToBinary8(Integer.toHexString(sum)));
        deviceInfo.setSub(hexData);

        // Example: light and cf checked with mode "05" give sum 5 and the command "020105000005".
        LanCommandSender.getInstance().setBrightness(deviceInfo, "0201" + modeCode + "0000" + hexData);

        int data7 = (sum >= 128) ? (sum - 128) : sum;
        if (data7 > 0) {
            bgImage.setImageResource(R.drawable.ic_yb_on);
            allCloseButton.setEnabled(true);
        } else {
            bgImage.setImageResource(R.drawable.ic_yb_off);
            allCloseButton.setEnabled(false);
        }
        // Any send ends the all-close hold, so a later refresh may show the on image again.
        allClosePending = false;
    }

    // ============ 慢停计时 ============
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 starts a run: it cancels queued ticks, resets the counter and falls
            // through to schedule the first tick 1 s later. Message 2 is one tick.
            switch (msg.what) {
                case 1:
                    timerHandler.removeMessages(2);
                    countdownSeconds = 0;
                    break;
                case 2:
                    countdownSeconds++;
                    // After 30 ticks, about 30 s, cf is unchecked for good. Only the view changes;
                    // no command is sent from here.
                    if (countdownSeconds >= 30) {
                        countdownSeconds = 0;
                        // 超过30s，关闭吹风
                        cfBox.setChecked(false);
                        updateBgImage();
                        stopCountdown();
                        return;
                    } else {
                        // Each earlier tick flips the box to make it blink, then the shared line
                        // below queues the next tick.
                        cfBox.setChecked(!cfBox.isChecked()); // 闪烁
                    }
                    break;
                default:
                    return;
            }
            timerHandler.sendEmptyMessageDelayed(2, 1000);
        }
    };

    private void startCountdown() {
        // countingDown is set before the message is queued so that a sendState call right after
        // this leaves bit 2 clear.
        countingDown = true;
        ToastUtils.showToastForced(getString(R.string.app_yuba_cloes_in_30));
        timerHandler.sendEmptyMessage(1);
    }

    private void stopCountdown() {
        countingDown = false;
        // Runnables posted with postDelayed are not messages 1 or 2, so the all-close timeout
        // survives this call.
        timerHandler.removeMessages(1);
        timerHandler.removeMessages(2);
    }

    // ============ 点击事件 ============
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;

            case R.id.iv_yuba_help:
               String helpUrl="http://help.smarthome.example/native/app/help/YubaHelp.php?language="+ AppHelper.getCountryCode();
                Logger2.logDebug("url:"+helpUrl);
                Intent intent = new Intent(YuBaActivity.this, HelpActivity.class);
                intent.putExtra("URL", helpUrl);
                startActivity(intent);
                break;

            case R.id.tv_heard_title: {
                EditText nameEdit = (EditText) nameDialog.findViewById(R.id.dialog_edit_name_edit);
                String name = DeviceUtils.getDeviceDisplayName(this, deviceInfo);
                // The field is prefilled only for a non-empty name, with the cursor at the end.
                if (name.length() > 0) {
                    nameEdit.setText(name);
                    nameEdit.setSelection(name.length());
                }
                nameDialog.show();
                break;
            }

            case R.id.dialog_edit_btn_ok: {
                EditText nameEdit = (EditText) nameDialog.findViewById(R.id.dialog_edit_name_edit);
                String input = nameEdit.getText().toString().trim();
                if (input.equals("")) {
                    ToastUtils.showToastRes(R.string.hint_name_can_not_empty);
                    return;
                }
                // Byte length uses the default charset, UTF-8 on Android: 15 ASCII letters or five
                // 3-byte characters pass, and 16 bytes are rejected.
                if (input.getBytes().length > 15) {
                    nameEdit.setVisibility(View.VISIBLE);
                    nameEdit.setError(getString(R.string.almn_hint_name_too_long));
                    return;
                }
                if (!AppHelper.hasNoSeparators(input)) {
                    nameEdit.setVisibility(View.VISIBLE);
                    // On a separator failure, the field text is replaced by the warning and the
                    // dialog stays open.
                    nameEdit.setText(getResources().getString(R.string.rename_illegality_txt));
                    return;
                }
                // The stored name gets a "0" prefix before it is sent. The title text is not
                // changed here.
                deviceInfo.setName("0" + input);
                LanCommandSender.getInstance().sendName(deviceInfo);
                if (nameDialog != null && nameDialog.isShowing()) {
                    nameDialog.dismiss();
                }
                break;
            }

            case R.id.cb_yb_light: {
                lightOn = lightBox.isChecked();
                // Light uses mode "05" for on and "06" for off; hq below uses "07" and "08".
                modeCode = lightOn ? "05" : "06";
                sendState();
                break;
            }
            case R.id.cb_yb_hq: {
                hqOn = hqBox.isChecked();
                modeCode = hqOn ? "07" : "08";
                sendState();
                break;
            }
            case R.id.cb_yb_cf: {
                // 若计时中，任何点击停止计时
                if (countingDown) {
                    cfOn = true;
                    cfBox.setChecked(true);
                    stopCountdown();
                } else {
                    cfOn = cfBox.isChecked();
                }

                // 暖风开启时不能关闭吹风
                rnOn = rnBox.isChecked();
                qnOn = qnBox.isChecked();
                // cf cannot be turned off while rn or qn is checked: the box is re-checked, a
                // toast is shown and nothing is sent.
                if (!cfOn && (qnOn || rnOn)) {
                    cfOn = true;
                    cfBox.setChecked(true);
                    ToastUtils.showToast(getString(R.string.app_cloes_warm_frist));
                    return;
                }

                if(!cfBox.isChecked()){
                    rnBox.setChecked(false);
                    qnBox.setChecked(false);
                }

                // Past the check above, cfOn false implies rn and qn are off, so this yields "0D"
                // for on or "0E" for off.
                modeCode = cfOn ? "0D" : (qnOn ? "0A" : (rnOn ? "0C" : "0E"));
                sendState();
                break;
            }
            case R.id.cb_yb_rn: {
                rnOn = rnBox.isChecked();
                // Turning rn on also checks cf and stops any countdown. Without hasCfMode it also
                // unchecks qn.
                if (rnBox.isChecked()) {
                    // 选中时联动开启吹风
                    cfBox.setChecked(true);
                    // 非 03 类型设备两个暖风开关互斥
                    if(!hasCfMode) {
                        qnBox.setChecked(false); // 互斥
                    }
                    stopCountdown();
                } else {
                    // With hasCfMode, the cf countdown starts only if qn is also off. Without it,
                    // unchecking rn always starts the countdown.
                    if(!hasCfMode||!qnBox.isChecked()) {
                        // 取消后若没有其他暖风开启，吹风延时关闭
                        cfBox.setChecked(false); // 触发关闭计时
                        // This runs before sendState, so the command already carries cf off.
                        // Example: light and rn on, then rn unchecked, gives sum 1, hex "01" and
                        // mode "0C".
                        startCountdown();
                    }
                }
                modeCode = rnOn ? "0B" : "0C";
                sendState();
                // updateBgImage can only switch to the off image, which sendState may just have
                // set to on.
                updateBgImage();
                break;
            }
            case R.id.cb_yb_qn: {
                // Mirrors the rn case with qn and rn swapped, using modes "09" and "0A".
                qnOn = qnBox.isChecked();
                if (qnBox.isChecked()) {
                    // 选中时联动开启吹风
                    cfBox.setChecked(true);
                    // 非 03 类型设备两个暖风开关互斥
                    if(!hasCfMode) {
                        rnBox.setChecked(false); // 互斥
                    }
                    stopCountdown();
                } else {
                    if(!hasCfMode||!rnBox.isChecked()) {
                        // 取消后若没有其他暖风开启，吹风延时关闭
                        cfBox.setChecked(false); // 触发关闭计时
                        startCountdown();
                    }
                }
                modeCode = qnOn ? "09" : "0A";
                sendState();
                updateBgImage();
                break;
            }
            case R.id.btn_yb_one_key: {
                // 打开灯/吹风/暖风，关闭换气和另一档暖风
                stopCountdown();
                lightBox.setChecked(true);
                hqBox.setChecked(false);
                cfBox.setChecked(true);
                rnBox.setChecked(true);
                qnBox.setChecked(false);
                modeCode = "04";
                sendState();
                allClosePending = false;
                allCloseButton.setEnabled(true);
                bgImage.setImageResource(R.drawable.ic_yb_on);
                break;
            }
            // cf is left as it is. If it is checked, sendState still sets bit 2 (sum 4, "04")
            // unless a countdown is already running, and the countdown starts afterwards.
            case R.id.btn_yb_all_cloes: {
                lightBox.setChecked(false);
                hqBox.setChecked(false);

                rnBox.setChecked(false);
                qnBox.setChecked(false);

                modeCode = "04";
                sendState();

                // 若吹风在勾选状态，启动30s计时
                if (cfBox.isChecked()) {
                    startCountdown();
                }

                // 30s内刷新状态时仍显示为关闭
                allClosePending = true;
                // The timeout is posted on timerHandler, so finish cancels it along with the
                // ticks.
                timerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        allClosePending = false;
                    }
                }, 30 * 1000);

                // These override the on image and enabled button that sendState sets when the cf
                // bit is still on.
                allCloseButton.setEnabled(false);
                bgImage.setImageResource(R.drawable.ic_yb_off);
                break;
            }
        }
    }

    private void updateBgImage() {
        // The image is switched off only when all five boxes are unchecked; it is never switched
        // on here.
        if (!lightBox.isChecked() && !hqBox.isChecked() && !cfBox.isChecked() && !rnBox.isChecked() && !qnBox.isChecked()) {
            bgImage.setImageResource(R.drawable.ic_yb_off);
            return;
        }
    }
}
