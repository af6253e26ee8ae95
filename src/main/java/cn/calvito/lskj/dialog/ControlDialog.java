/*
 * Runs a control dialog that drives one light, or a group of lights treated as one, over the LAN.
 * The constructors gather the devices. initViews then merges them into a single controlDevice
 * through buildDevice, hides the sections the device cannot use and loads its current state into
 * the widgets. Every user action edits controlDevice's brightness, CCT, RGB value, mode or sub
 * bitmask and hands it to the LanCommandSender singleton. Slider drags are thinned out through the
 * handler, and colour-picker changes are sent by a polling thread that runs between start and
 * stop. While the dialog is shown, a service observer refreshes the devices from the application's
 * device list through the handler.
 */
package cn.calvito.lskj.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorRes;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;


import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.LAN.ServiceStarter;
import cn.calvito.le_android_sdk.LAN.d.ObserverAdapter;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.dialog.BaseDialog;
import cn.calvito.lskj.activity.device_control.ui.ColorPickerView;
import cn.calvito.lskj.listener.DeviceClickListener;
import cn.calvito.lskj.listener.DeviceLongClickListener;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.DeviceUtils;

import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.helper.DisplayUtil;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import java.util.ArrayList;

/**
 * Acts as the listener for its own seek bars, check boxes, colour picker and light-status radio
 * group, so onClick and the seek-bar callbacks switch on the view id to tell the widgets apart.
 */
public class ControlDialog extends BaseDialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, ColorPickerView.ColorListener, RadioGroup.OnCheckedChangeListener {

    private Context context;
    private View rootView;
    /**
     * Coalesces slider sends. Messages 1 and 2 are ticks from a moving slider. 11 and 22 do the
     * actual brightness and colour-temperature sends. A send is scheduled only when more than
     * `sendInterval` ms have passed since the last one, so a fast drag sends about every 300 ms instead of
     * on every tick.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    // Several ticks can arrive before the first scheduled 11 fires, and each one
                    // queues another 11 because lasttime has not moved yet; dropping them here
                    // turns that burst into one send.
                    removeMessages(11);
                    setBrightness(brightness);
                    lasttime = System.currentTimeMillis();
                    break;
                case 1:
                    // lasttime starts at 0, so the first tick of the first drag always schedules a
                    // send. Ticks within 300 ms of the last send schedule nothing; their value is
                    // carried by the field and goes out with a later scheduled send or with the
                    // immediate send in onStopTrackingTouch.
                    if (System.currentTimeMillis() - lasttime > sendInterval) {
                        sendEmptyMessageDelayed(11, sendInterval);
                    }
                    // Labels are redrawn on every tick, so they follow the finger even when no
                    // send is scheduled.
                    updateLabels(true);
                    break;
                case 22:
                    removeMessages(22);

                    // The handler reads the `cct` field at send time, so the latest slider value
                    // wins over any value set earlier on controlDevice.
                    controlDevice.setCCT(cct);
                    lanClient.sendCct(controlDevice);
                    lasttime = System.currentTimeMillis();
                    break;
                case 2:
                    // Same throttle as case 1, for the colour-temperature slider.
                    if (System.currentTimeMillis() - lasttime > sendInterval) {
                        sendEmptyMessageDelayed(22, sendInterval);
                    }
                    updateLabels(false);

            }
        }
    };


    private TextView nameText;
    private SeekBar brightnessBar, cctBar;
    private TextView brightnessText;

    private LanCommandSender lanClient;
    /**
     * Minimum gap in milliseconds between throttled slider sends, and also the delay before a
     * scheduled send fires.
     */
    private int sendInterval = 300;
    /**
     * Shared stop flag for every thread started by startSendLoop; volatile so a loop sees changes
     * made on the UI thread. It is set by start and onStartTrackingTouch and cleared by stop and
     * onStopTrackingTouch, so clearing it ends any loop still running at its next check.
     */
    protected volatile boolean runing;
    private DeviceInfo controlDevice;
    private ArrayList<DeviceInfo> devices;
    /**
     * Brightness on the device scale, kept between 5 and 1000 by the slider mappings; the handler
     * and the send loop read it at send time.
     */
    private int brightness = 0;
    /**
     * Colour temperature on the device scale, 3000 to 6400 as the CCT slider sets it (6400 minus a
     * progress of up to 3400).
     */
    private int cct = 0;
    /**
     * Whether the last progress change came from the user; onStopTrackingTouch sends nothing when
     * it is false.
     */
    private boolean fromUser;
    /**
     * Time in ms of the last brightness or CCT send made by the handler, used for the throttle.
     */
    private long lasttime;
    private TextView cctText;
    private LinearLayout cctLayout;
    private LinearLayout rgbLayout;
    private ColorPickerView colorPicker;
    private RadioGroup colorGroup;
    private RadioButton colorRadio1;
    private RadioButton colorRadio2;
    private RadioButton colorRadio3;
    private RadioButton colorRadio4;
    /**
     * Written on the UI thread by the colour picker and the presets, read by the polling thread in
     * startSendLoop, hence volatile.
     */
    private volatile int rgbValue;
    /**
     * Number of aux channels from AppHelper.getChannelCount. Only the non-"FF" branch of
     * updateVisibility sets it, so for a mixed group it stays 0. It sets how many low sub bits
     * toggleAuxAll and the name click switch on.
     */
    private int channelCount;
    private CheckBox rgbModeCheck;
    private CheckBox breatheModeCheck;
    private CheckBox musicModeCheck, hoppingModeCheck;
    private Button pairButton;//允许配对
    private Button unpairButton;//禁止配对
    private Button saveButton;//保存
    private Button unsaveButton;//删除
    private View subView;
    private CheckBox sub1Check, sub2Check;
    private LinearLayout auxLayout;
    private CheckBox auxAllCheck;
    private RadioGroup statusGroup;
    private RadioButton allLightRadio;
    private RadioButton whiteLightRadio;
    private RadioButton yellowLightRadio;
    private RadioButton nightLightRadio;

    /**
     * Posts the refresh to handle instead of running it inline, so refreshDevices touches the
     * widgets on the handler's thread; events whose command AppHelper.isValidCode rejects are
     * ignored.
     */
    private ObserverAdapter deviceListener = new ObserverAdapter() {
        @Override
        public void onEvent(Object event, int command) {
            if (AppHelper.isValidCode(command)) {
                handle.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshDevices();
                    }
                });
            }
        }
    };


    /**
     * Wraps the one device in a new list so the group code paths handle both cases alike;
     * buildDevice then returns that same object as controlDevice, so edits to controlDevice change
     * the caller's DeviceInfo.
     */
    public ControlDialog(Context context, DeviceInfo device) {
        this.context = context;
        devices = new ArrayList<>();
        devices.add(device);
        initViews();
    }

    /**
     * Keeps the caller's list itself; refreshDevices later replaces its entries in place with the
     * matching devices from the application list.
     */
    public ControlDialog(Context context, ArrayList<DeviceInfo> devices) {
        this.context = context;
        this.devices = devices;
        initViews();
    }

    /*
    更新亮度和色温
     */
    private void updateLabels(boolean isBrightness) {
        // Labels are drawn only when level values are enabled or the module flag is set; otherwise
        // they keep the layout's text. Brightness below 10 is shown as 10 so the level starts at
        // 1: brightness 5 gives 10/10 = 1, and 1000 gives 100.
        if (!MyApplication.showLevelValues && !MyApplication.hasObroRioModule) {
            return;
        }
        if (isBrightness) {
            double ceil;
            String label;
            int bright = this.brightness < 10 ? 10 : this.brightness;

            ceil = Math.ceil(bright / 10);
            int level = (int) ceil;
            label = context.getString(R.string.dialog_control_bright) + "(" + level + ")";

            this.brightnessText.setText(label);
        } else {
            // The level counts down from the cold end in steps of 34: cct 6400 gives 0, 4700 gives
            // 1700/34 = 50, and 3000 gives 3400/34 = 100.
            double ceil = Math.ceil((6400 - this.cct) / 34);
            int level = (int) ceil;
            String label = context.getString(R.string.dialog_control_colour) + "(" + level + ")";
            this.cctText.setText(label);
        }
    }

    /**
     * Looks up every widget, then builds controlDevice, applies visibility, loads state and
     * attaches listeners; every later method assumes these fields are set.
     */
    private void initViews() {

        rootView = View.inflate(context, R.layout.hyzm_dialog_control_dialog, null);
        nameText = rootView.findViewById(R.id.almn_tv_control_name);
        brightnessBar = rootView.findViewById(R.id.light_child_lbar);
        cctBar = rootView.findViewById(R.id.light_child_cbar);
        brightnessText = rootView.findViewById(R.id.tv_brighness_text);
        cctText = rootView.findViewById(R.id.tv_cct_text);
        cctLayout = rootView.findViewById(R.id.ll_cct_seekbar);
        rgbLayout = rootView.findViewById(R.id.almn_llayout_control_rgb);
        colorPicker = rootView.findViewById(R.id.almn_cp_control);
        colorGroup = rootView.findViewById(R.id.rg_color_selcet);
        colorRadio1 = rootView.findViewById(R.id.rb_color_1);
        colorRadio2 = rootView.findViewById(R.id.rb_color_2);
        colorRadio3 = rootView.findViewById(R.id.rb_color_3);
        colorRadio4 = rootView.findViewById(R.id.rb_color_4);
        LinearLayout modeView = rootView.findViewById(R.id.ll_mode_view);

        rgbModeCheck = rootView.findViewById(R.id.cb_rgb_mode);
        breatheModeCheck = rootView.findViewById(R.id.cb_breathe_mode);
        musicModeCheck = rootView.findViewById(R.id.cb_musiu_mode);
        hoppingModeCheck = rootView.findViewById(R.id.cb_hopping_mode);
        LinearLayout newFunBg = rootView.findViewById(R.id.ll_new_fun_bg);
        pairButton = rootView.findViewById(R.id.btn_allow_pair);
        unpairButton = rootView.findViewById(R.id.btn_allow_un_pair);
        saveButton = rootView.findViewById(R.id.btn_allow_save);
        unsaveButton = rootView.findViewById(R.id.btn_allow_un_save);
        // The pairing and saving buttons sit in this block, which shows only when the module flag
        // is set.
        newFunBg.setVisibility(MyApplication.hasObroRioModule ? View.VISIBLE : View.GONE);

        subView = rootView.findViewById(R.id.ll_sub_view);
        sub1Check = rootView.findViewById(R.id.cb_contorl_dialog_device_sub1);
        sub2Check = rootView.findViewById(R.id.cb_contorl_dialog_device_sub2);


        LinearLayout lightStatusView = rootView.findViewById(R.id.llayout_light_status);
        statusGroup = rootView.findViewById(R.id.rg_light_status);
        allLightRadio = rootView.findViewById(R.id.rbtn_all_light);
        whiteLightRadio = rootView.findViewById(R.id.rbtn_white_light);
        yellowLightRadio = rootView.findViewById(R.id.rbtn_yellow_light);
        nightLightRadio = rootView.findViewById(R.id.rbtn_night_light);
        auxLayout = rootView.findViewById(R.id.llayout_aux_view);
        auxAllCheck = rootView.findViewById(R.id.cb_aux_all);

        // The maxima must be set before updateFromDevice calls setProgress, because a SeekBar
        // defaults to a max of 100 and would clamp larger values. Brightness progress covers 5 to
        // 1000 as progress plus 5, and CCT progress covers 6400 down to 3000 as 6400 minus
        // progress.
        brightnessBar.setMax(995);
        cctBar.setMax(3400);
        // buildDevice runs first because updateVisibility reads controlDevice and the hasCct,
        // hasRgb and hasAux flags that allSameType fills as a side effect of building a group.
        controlDevice = buildDevice();
        updateVisibility(controlDevice);
        updateFromDevice(false);
        setListeners();
        // The sender is fetched last. Nothing above sends: programmatic progress changes arrive
        // with fromUser false, and updatePresetSelection detaches the radio listener while it
        // checks.
        lanClient = LanCommandSender.getInstance();
    }


    /**
     * Capability flags for a group, set only by allSameType when buildDevice merges more than one
     * device. Once any device turns a flag on, it stays on for the dialog's life, because
     * allSameType never clears them. They matter only in the "FF" branch of updateVisibility.
     */
    private boolean hasCct;
    private boolean hasRgb;
    private boolean hasAux = false;

    private void updateVisibility(DeviceInfo device) {
        // "FF" is the type buildDevice sets for a group of mixed types; each section stays visible
        // only if at least one member supports it.
        if (device.getType().equals("FF")) {
            nameText.setText(R.string.adatper_all_light);
            rootView.findViewById(R.id.tv_hint_text).setVisibility(View.VISIBLE);
            if (!hasCct) {
                cctText.setVisibility(View.GONE);
                cctLayout.setVisibility(View.GONE);
                whiteLightRadio.setVisibility(View.GONE);
                yellowLightRadio.setVisibility(View.GONE);
            }
            if (!hasRgb) {
                rgbLayout.setVisibility(View.GONE);
            }
            if (!hasAux) {
                subView.setVisibility(View.GONE);
                auxLayout.setVisibility(View.GONE);
            }
        } else {
            nameText.setText(DeviceUtils.getDeviceDisplayName(context, device));
            channelCount = AppHelper.getChannelCount(device);
            // With no aux channels, the sub and aux rows are hidden and the night preset is
            // offered. With channels, sub2 is hidden, the aux-all row shows and the night preset
            // is dropped.
            if (channelCount == 0) {
                subView.setVisibility(View.GONE);
                auxLayout.setVisibility(View.GONE);
                nightLightRadio.setVisibility(View.VISIBLE);
            } else if (channelCount > 0) {

                sub2Check.setVisibility(View.GONE);
                auxLayout.setVisibility(View.VISIBLE);
                nightLightRadio.setVisibility(View.GONE);
                yellowLightRadio.setBackgroundResource(R.drawable.selector_security_right);

            }

            // Types listed in lacksCct lose the CCT slider, its label and the white and yellow
            // presets.
            if (lacksCct(device)) {
                cctText.setVisibility(View.GONE);
                cctLayout.setVisibility(View.GONE);
                whiteLightRadio.setVisibility(View.GONE);
                yellowLightRadio.setVisibility(View.GONE);
            }

            if (!isRgbDevice(device)) {
                rgbLayout.setVisibility(View.GONE);
            } else {
                // Type "03" devices that support RGB lose the RGB mode check and the whole
                // light-status group.
                if (isCctDevice(device)) {
                    rgbModeCheck.setVisibility(View.GONE);
                    allLightRadio.setVisibility(View.GONE);
                    statusGroup.setVisibility(View.GONE);
                    nightLightRadio.setVisibility(View.GONE);
                }
                if (!AppHelper.supportsMusicMode(device)) {
                    musicModeCheck.setVisibility(View.GONE);
                }
                if (!AppHelper.supportsHoppingMode(device)) {
                    hoppingModeCheck.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * With isRefresh false, loads every widget from controlDevice; the name background always
     * tracks whether the device is active. The labels are redrawn last from the brightness and cct
     * fields, which this method has just loaded or left as they were.
     */
    private void updateFromDevice(boolean isRefresh) {
        if (AppHelper.isDeviceActive(controlDevice)) {
            nameText.setBackgroundResource(R.drawable.shape_lamp_status_bg);
        } else {
            nameText.setBackgroundColor(Color.argb(0, 255, 255, 255));
        }
        // Without a current gateway, nothing beyond the name background is loaded and the labels
        // are not redrawn.
        if (BaseApplication.getInstance().currentGateway == null) {
            return;
        }
        // On a refresh (isRefresh true) with controlConfig mode 2, the sliders, checks and presets keep
        // their current state and only the labels are redrawn. With no controlConfig, only the
        // name background changes.
        if (BaseApplication.getInstance().currentGateway.getMode() != 2 || !isRefresh) {
            brightness = controlDevice.getBrightness();
            // Inverse of the slider mapping: brightness 5 or less puts the thumb at 0, and
            // brightness 500 puts it at 495.
            if (brightness <= 5) {
                brightnessBar.setProgress(0);
            } else {
                brightnessBar.setProgress(brightness - 5);
            }

            cct = controlDevice.getCCT();

            // Example: CCT 4700 gives progress 1700 of 3400.
            cctBar.setProgress(6400 - controlDevice.getCCT());

            // Sub is read as an 8-character binary string from the high bit down. Position 7 is
            // the bit worth 1 (sub1), position 6 the bit worth 2 (sub2) and position 1 the bit
            // worth 64 (RGB on), matching the sums used in toggleSub1, toggleSub2 and sendRgb.
            String binary1 = app.device.DeviceUtils.hexToBinary8(controlDevice.getSub());
            if (binary1.substring(7, 8).equals("1")) {
                sub1Check.setChecked(true);//开
            } else {
                sub1Check.setChecked(false);
            }
            if (binary1.substring(6, 7).equals("1")) {
                sub2Check.setChecked(true);
            } else {
                sub2Check.setChecked(false);
            }

            auxAllCheck.setChecked(isAuxOn(binary1));

            updateModeChecks(binary1);
            updatePresetSelection();
        }
        updateLabels(true);
        updateLabels(false);


    }

    /**
     * True when any of the six low bits is set, meaning any sub or aux output is on; the two high
     * bits, including the RGB flag, are ignored. Example: "41" reads 01000001 and counts as on,
     * while "40" does not.
     */
    private boolean isAuxOn(String binary1) {
        return binary1.substring(2, binary1.length()).contains("1");
    }

    /**
     * The RGB check follows the bit worth 64, but modes "01", "02" and "07" force it checked even
     * when that bit is clear. Each of the three effect checks is checked only for its own mode.
     */
    private void updateModeChecks(String binary) {
        if (binary.substring(1, 2).equals("1")) {
            //rgb开
            rgbModeCheck.setChecked(true);
        } else {
            rgbModeCheck.setChecked(false);
        }
        if (controlDevice.getMode().equals("01")) {
            breatheModeCheck.setChecked(true);//呼吸灯
            rgbModeCheck.setChecked(true);
        } else {
            breatheModeCheck.setChecked(false);
        }

        if (controlDevice.getMode().equals("02")) {
            musicModeCheck.setChecked(true);//音乐
            rgbModeCheck.setChecked(true);
        } else {
            musicModeCheck.setChecked(false);
        }
        if (controlDevice.getMode().equals("07")) {
            hoppingModeCheck.setChecked(true);//跳变
            rgbModeCheck.setChecked(true);
        } else {
            hoppingModeCheck.setChecked(false);
        }
    }


    /**
     * All listeners are set once here except the name listeners, which setNameListeners reattaches
     * again after every refresh.
     */
    private void setListeners() {
        setNameListeners();
        brightnessBar.setOnSeekBarChangeListener(this);
        cctBar.setOnSeekBarChangeListener(this);
        colorPicker.setColorListener(this);
        rgbModeCheck.setOnClickListener(this);
        breatheModeCheck.setOnClickListener(this);
        musicModeCheck.setOnClickListener(this);
        hoppingModeCheck.setOnClickListener(this);
        sub1Check.setOnClickListener(this);
        sub2Check.setOnClickListener(this);

        // Each preset resolves its colour resource once at construction and sends it as the RGB
        // value on click.
        colorRadio1.setOnClickListener(new PresetColorListener(R.color.dialog_select_color1));
        colorRadio2.setOnClickListener(new PresetColorListener(R.color.dialog_select_color2));
        colorRadio3.setOnClickListener(new PresetColorListener(R.color.dialog_select_color3));
        colorRadio4.setOnClickListener(new PresetColorListener(R.color.dialog_select_color4));

        statusGroup.setOnCheckedChangeListener(this);

        auxAllCheck.setOnClickListener(this);

        // The four buttons send the same "/C010/<sn>-<type>-N" control string and differ only in
        // N: 3 here, 1 for unpair, 4 for save and 2 for delete. For a group, sn is the compressed
        // list set in buildDevice. The toast follows the call straight away and does not wait for
        // any reply.
        pairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String playFtVlues = "/C010/" + controlDevice.getSn() + "-" + controlDevice.getType() + "-3";
                LanCommandSender.getInstance().sendControl(controlDevice, playFtVlues);
                ToastUtils.showToast("已发送");

            }
        });
        unpairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String playFtVlues = "/C010/" + controlDevice.getSn() + "-" + controlDevice.getType() + "-1";
                LanCommandSender.getInstance().sendControl(controlDevice, playFtVlues);

                ToastUtils.showToast("已发送");

            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String playFtVlues = "/C010/" + controlDevice.getSn() + "-" + controlDevice.getType() + "-4";
                LanCommandSender.getInstance().sendControl(controlDevice, playFtVlues);

                ToastUtils.showToast("已发送");

            }
        });
        unsaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String playFtVlues = "/C010/" + controlDevice.getSn() + "-" + controlDevice.getType() + "-2";
                LanCommandSender.getInstance().sendControl(controlDevice, playFtVlues);

                ToastUtils.showToast("已发送");

            }
        });
    }

    /**
     * A value of 4 or less is raised to 5, and exactly 999 becomes 1000. The result is stored on
     * controlDevice before sending, so later sends and updatePresetSelection see it. Called from
     * the handler and from the send loop's thread.
     */
    private void setBrightness(int value) {
        if (value <= 4) {
            value = 5;
        } else if (value == 999) {
            value = 1000;
        }

        controlDevice.setBrightness(value);
        lanClient.sendBrightness(controlDevice);
    }


    private boolean isCctDevice(DeviceInfo device) {
        return device.getType().equals("03") ? true : false;

    }

    private boolean isRgbDevice(DeviceInfo device) {
        return AppHelper.supportsRgb(device);
    }

    private boolean lacksCct(DeviceInfo device) {
        if (device.getType().equals("05")
                || device.getType().equals("0B")
                || device.getType().equals("0D")
                || device.getType().equals("03")
                || device.getType().equals("0A")) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * @return 是否同类型
     */
    private boolean allSameType() {
        // Returns whether every device shares the first device's type, and in the same pass fills
        // hasCct, hasRgb and hasAux, which is why the loop keeps going after a mismatch. Expects
        // at least one device.
        boolean sameType = true;
        String source = devices.get(0).getType();
        for (DeviceInfo device : devices) {
            if (sameType) {
                sameType = source.equals(device.getType());
            }
            if (!hasCct) {
                hasCct = AppHelper.supportsCct(device);
            }
            if (!hasRgb) {
                hasRgb = AppHelper.supportsRgb(device);
            }
            if (!hasAux) {
                hasAux = AppHelper.hasAuxChannels(device);
            }
        }
        return sameType;

    }

    /**
     * 1。type：
     * 2.sn压缩
     * 3.等开等关
     */

    private DeviceInfo buildDevice() {
        // A single device is used directly. For a group, the first device is cloned, and its sn is
        // replaced with DeviceUtils.getShortSnList of the whole list. Its type becomes "FF" when
        // the types differ, and its status becomes "02" when any member is active, else "01".
        // Exceptions from cloning are caught and printed.
        if (devices.size() == 1) {
            return devices.get(0);
        } else {
            DeviceInfo dev = null;
            try {
                dev = (DeviceInfo) devices.get(0).clone();
                dev.setSn(DeviceUtils.getShortSnList(devices));
                if (!allSameType()) {
                    dev.setType("FF");
                }
                dev.setStatus(anyOn() ? "02" : "01");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return dev;
        }
    }

    /**
     * Stops at the first active device; returns false for an empty list.
     */
    private boolean anyOn() {
        for (int i = 0; i < devices.size(); i++) {
            if (AppHelper.isDeviceActive(devices.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only stores the value. The polling thread from startSendLoop(3) sends it within about 500
     * ms, and stop sends the final one.
     */
    @Override
    public void onColorChanged(int rgbValue) {

        this.rgbValue = rgbValue;

    }

    class PresetColorListener implements View.OnClickListener {
        int color;

        public PresetColorListener(@ColorRes int color) {
            this.color = context.getResources().getColor(color);
        }

        @Override
        public void onClick(View v) {
            // Clears the light-status presets first, since a colour send switches the device into
            // RGB.
            statusGroup.clearCheck();

            rgbValue = this.color;
            sendRgb();
        }
    }

    //发送RGB数值
    private void sendRgb() {
        // Sets the RGB bit, worth 64, before sending if it is clear, so choosing a colour also
        // turns RGB on: sub "03" becomes 0x03 + 64 = 0x43. Runs on the handler's thread, either
        // from a click or posted by the send loop.
        controlDevice.setRGB_Value(rgbValue);
        String sub = controlDevice.getSub();
        String binary = app.device.DeviceUtils.hexToBinary8(sub);
        if (!binary.substring(1, 2).equals("1")) {
            sub = app.device.DeviceUtils.toHexPadded(app.device.DeviceUtils.parseHex(sub) + 64);
        }
        controlDevice.setSub(sub);
        lanClient.sendRgb(controlDevice);
    }


    /**
     * Builds a new AlertDialog around rootView on each call and sizes it to 11/12 of the screen
     * width after creation. The device observer is registered here and removed on dismiss. Dismiss
     * also drops every pending handler message and posted refresh, so no throttled send or refresh
     * runs after closing.
     */
    @Override
    public void show() {
        showing = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(rootView);
        this.dialog = builder.create();
        WindowManager.LayoutParams params = this.dialog.getWindow().getAttributes();
        // The width is 11/12 of the screen.
        params.width = (int) (DisplayUtil.getScreenWidth(context) * 11 / 12.0f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        ServiceStarter.getInstance(context).addObserver(deviceListener);
        this.dialog.getWindow().setAttributes(params);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showing = false;
                handle.removeCallbacksAndMessages(null);

                ServiceStarter.getInstance(context).removeObserver(deviceListener);
            }
        });

    }

    /**
     * Starts a thread that checks the chosen value every 500 ms while runing is true, and sends it
     * when it differs from the last one sent: type 1 is brightness, 2 colour temperature, 3 the
     * RGB value. lastSent starts at 0, so a nonzero value goes out on the first pass.
     */
    public void startSendLoop(final int valueType) {

        new Thread() {
            @Override
            public void run() {
                int lastSent = 0;
                while (runing) {
                    try {
                        switch (valueType) {
                            case 1:
                                if (lastSent != brightness) {
                                    lastSent = brightness;
                                    setBrightness(lastSent);
                                }

                                break;
                            case 2:
                                if (lastSent != cct) {
                                    lastSent = cct;
                                    controlDevice.setCCT(lastSent);
                                    // Brightness and CCT go out from this background thread, while
                                    // the RGB send is posted to the handler and runs there.
                                    lanClient.sendCct(controlDevice);

                                }
                                break;
                            case 3:
                                if (lastSent != rgbValue) {
                                    lastSent = rgbValue;
                                    handle.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            sendRgb();
                                        }
                                    });

                                }
                                break;
                        }
                        // The sleep sits inside the try, so an exception from a send or the sleep
                        // is printed and the loop carries on while runing is true.
                        Thread.sleep(500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Matches devices by sn, so a device missing from the global list keeps its old entry. The
     * rebuilt controlDevice replaces the one the name listeners were built with, which is why they
     * are rebound last.
     */
    public void refreshDevices() {
        for (int i = 0; i < devices.size(); i++) {
            for (int j = 0; j < BaseApplication.getInstance().deviceList.size(); j++) {


                if (devices.get(i).getSn().equals(BaseApplication.getInstance().deviceList.get(j).getSn())) {
                    devices.set(i, BaseApplication.getInstance().deviceList.get(j));
                }

            }
        }
        controlDevice = buildDevice();
        updateFromDevice(true);
        setNameListeners();
    }

    /**
     * Uncheck callbacks and unknown ids return without redrawing labels. White sends 1000/6400,
     * yellow 1000/3000 and all-light 1000/4700 through sendLevels. Night sends only brightness 5
     * and leaves CCT and sub as they were. The brightness and cct fields are updated after the
     * send so the labels match.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        switch (checkId) {
            case R.id.rbtn_white_light:
                if (whiteLightRadio.isChecked()) {
                    sendLevels(1000, 6400);
                    this.brightness = 1000;
                    this.cct = 6400;
                } else {
                    return;
                }
                break;
            case R.id.rbtn_yellow_light:
                if (yellowLightRadio.isChecked()) {
                    sendLevels(1000, 3000);
                    this.brightness = 1000;
                    this.cct = 3000;
                } else {
                    return;
                }
                break;
            case R.id.rbtn_night_light:
                if (nightLightRadio.isChecked()) {
                    // Night moves only the brightness thumb, to 0, which is brightness 5 under the
                    // slider mapping.
                    brightnessBar.setProgress(0);
                    brightness = 5;
                    controlDevice.setBrightness(brightness);
                    lanClient.sendBrightness(controlDevice);
                } else {
                    return;
                }
                break;

            case R.id.rbtn_all_light:
                if (allLightRadio.isChecked()) {
                    sendLevels(1000, 4700);
                    this.brightness = 1000;
                    this.cct = 4700;
                } else {
                    return;
                }
                break;
            default:
                return;
        }
        updateLabels(true);
        updateLabels(false);
    }

    /**
     * Sends brightness and CCT as a plain white-light state: the RGB bit is cleared, mode is reset
     * to "00" and status is set to "02" before one sendDate. A null sub counts as "00". Example:
     * sub "4A" has bit 64 set and becomes 0x4A - 64 = 0x0A. The sliders are then moved to match;
     * those changes report fromUser false and send nothing.
     */
    private void sendLevels(int bri, int cct) {
        controlDevice.setBrightness(bri);
        controlDevice.setCCT(cct);
        String sub = controlDevice.getSub();
        if (sub == null) {
            sub = "00";
        }
        String binary = app.device.DeviceUtils.hexToBinary8(sub);
        if (binary.substring(1, 2).equals("1")) {
            sub = app.device.DeviceUtils.toHexPadded(app.device.DeviceUtils.parseHex(sub) - 64);
        }
        controlDevice.setMode("00");
        controlDevice.setSub(sub);
        controlDevice.setStatus("02");
        lanClient.sendDate(controlDevice);


        brightnessBar.setProgress(controlDevice.getBrightness() - 5);
        cctBar.setProgress(6400 - controlDevice.getCCT());

    }

    /**
     * Check boxes toggle their own checked state before this runs; each handler below decides from
     * controlDevice's sub bits or mode, not from the box.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_hopping_mode:
                toggleHopping();
                break;
            case R.id.cb_breathe_mode:
                toggleBreathe();
                break;
            case R.id.cb_musiu_mode:
                toggleMusic();
                break;
            case R.id.cb_rgb_mode:
                toggleRgb();
                break;
            case R.id.cb_contorl_dialog_device_sub1:
                toggleSub1();
                break;
            case R.id.cb_contorl_dialog_device_sub2:
                toggleSub2();
                break;

            case R.id.cb_aux_all:
                toggleAuxAll();
                break;
        }
    }

    /**
     * When any aux bit is on, the mask alone leaves every aux channel off. Example with
     * channelCount 3: sub "40" has no aux bit, so it becomes 0x40 + 1 + 2 + 4 = 0x47, and a second
     * click masks it back to 0x40. The check box is left as the click set it.
     */
    private void toggleAuxAll() {
        String sub = controlDevice.getSub();
        if (sub == null) {
            sub = "00";
        }
        String binary = app.device.DeviceUtils.hexToBinary8(sub);
        // keep the two high bits, then switch every aux channel on if none is on
        int subenery = app.device.DeviceUtils.parseHex(sub) & 0b11000000;
        if (!isAuxOn(binary)) {
            for (int i = 0; i < channelCount; i++) {
                subenery += Math.pow(2, i);
            }
        }
        sub = app.device.DeviceUtils.toHexPadded(subenery);
        controlDevice.setSub(sub);
        lanClient.sendDate(controlDevice);
    }

    /**
     * Flips the RGB bit, worth 64, after clearing the light-status presets. Turning it off also
     * resets the mode to "00", sends the full state with sendDate and unchecks every effect box.
     * Turning it on sends, through setBrightness, only a frame carrying sub and mode between "XX"
     * and placeholder runs of 8, 6 and 12. Example: sub "41" becomes "01" when turned off.
     */
    private void toggleRgb() {
        statusGroup.clearCheck();
        String sub = controlDevice.getSub();
        String binary = app.device.DeviceUtils.hexToBinary8(sub);

        int subenery;
        if (binary.substring(1, 2).equals("1")) {
            subenery = app.device.DeviceUtils.parseHex(sub) - 64;
            sub = app.device.DeviceUtils.toHexPadded(subenery);
            controlDevice.setSub(sub);
            controlDevice.setMode("00");
            lanClient.sendDate(controlDevice);
            rgbModeCheck.setChecked(false);
            musicModeCheck.setChecked(false);//音乐
            hoppingModeCheck.setChecked(false);
            breatheModeCheck.setChecked(false);
        } else {
            subenery = app.device.DeviceUtils.parseHex(sub) + 64;
            sub = app.device.DeviceUtils.toHexPadded(subenery);
            controlDevice.setSub(sub);
            String playFtVlues = "XX" + app.device.DeviceUtils.makePlaceholder(8) + controlDevice.getSub() + app.device.DeviceUtils.makePlaceholder(6) + controlDevice.getMode() + app.device.DeviceUtils.makePlaceholder(12);
            lanClient.setBrightness(controlDevice, playFtVlues);
            rgbModeCheck.setChecked(true);
        }
    }

    /**
     * Toggles mode "02". Switching on also forces the RGB bit on and unchecks the breathe and
     * hopping boxes. Switching off sets mode "00" and leaves the RGB bit set. Both directions send
     * the same placeholder frame as toggleRgb.
     */
    private void toggleMusic() {
        statusGroup.clearCheck();
        if (!controlDevice.getMode().equals("02")) {
            controlDevice.setMode("02");

            String sub = controlDevice.getSub();
            String binary = app.device.DeviceUtils.hexToBinary8(sub);
            if (!binary.substring(1, 2).equals("1")) {
                int subenery = app.device.DeviceUtils.parseHex(sub) + 64;
                sub = app.device.DeviceUtils.toHexPadded(subenery);
            }
            controlDevice.setSub(sub);
            String playFtVlues = "XX" + app.device.DeviceUtils.makePlaceholder(8) + controlDevice.getSub() + app.device.DeviceUtils.makePlaceholder(6) + controlDevice.getMode() + app.device.DeviceUtils.makePlaceholder(12);
            lanClient.setBrightness(controlDevice, playFtVlues);
            rgbModeCheck.setChecked(true);

            breatheModeCheck.setChecked(false);
            hoppingModeCheck.setChecked(false);
        } else {
            controlDevice.setMode("00");
            String playFtVlues = "XX" + app.device.DeviceUtils.makePlaceholder(8) + controlDevice.getSub() + app.device.DeviceUtils.makePlaceholder(6) + controlDevice.getMode() + app.device.DeviceUtils.makePlaceholder(12);
            lanClient.setBrightness(controlDevice, playFtVlues);
        }
    }


    /**
     * Same pattern as toggleMusic for mode "01", unchecking the music and hopping boxes.
     */
    private void toggleBreathe() {
        statusGroup.clearCheck();
        if (!controlDevice.getMode().equals("01")) {
            controlDevice.setMode("01");
            String sub = controlDevice.getSub();
            String binary = app.device.DeviceUtils.hexToBinary8(sub);
            if (!binary.substring(1, 2).equals("1")) {
                int subenery = app.device.DeviceUtils.parseHex(sub) + 64;
                sub = app.device.DeviceUtils.toHexPadded(subenery);
            }
            controlDevice.setSub(sub);
            String playFtVlues = "XX" + app.device.DeviceUtils.makePlaceholder(8) + controlDevice.getSub() + app.device.DeviceUtils.makePlaceholder(6) + controlDevice.getMode() + app.device.DeviceUtils.makePlaceholder(12);
            lanClient.setBrightness(controlDevice, playFtVlues);
            rgbModeCheck.setChecked(true);
            musicModeCheck.setChecked(false);
            hoppingModeCheck.setChecked(false);
        } else {
            controlDevice.setMode("00");
            String playFtVlues = "XX" + app.device.DeviceUtils.makePlaceholder(8) + controlDevice.getSub() + app.device.DeviceUtils.makePlaceholder(6) + controlDevice.getMode() + app.device.DeviceUtils.makePlaceholder(12);
            lanClient.setBrightness(controlDevice, playFtVlues);
        }
    }

    /*跳变
     */
    private void toggleHopping() {
        // Same pattern as toggleMusic for mode "07", unchecking the breathe and music boxes.
        statusGroup.clearCheck();
        if (!controlDevice.getMode().equals("07")) {
            controlDevice.setMode("07");
            String sub = controlDevice.getSub();
            String binary = app.device.DeviceUtils.hexToBinary8(sub);
            if (!binary.substring(1, 2).equals("1")) {
                int subenery = app.device.DeviceUtils.parseHex(sub) + 64;
                sub = app.device.DeviceUtils.toHexPadded(subenery);
            }
            controlDevice.setSub(sub);
            String playFtVlues = "XX" + app.device.DeviceUtils.makePlaceholder(8) + controlDevice.getSub() + app.device.DeviceUtils.makePlaceholder(6) + controlDevice.getMode() + app.device.DeviceUtils.makePlaceholder(12);
            lanClient.setBrightness(controlDevice, playFtVlues);
            rgbModeCheck.setChecked(true);
            breatheModeCheck.setChecked(false);
            musicModeCheck.setChecked(false);
        } else {
            controlDevice.setMode("00");
            String playFtVlues = "XX" + app.device.DeviceUtils.makePlaceholder(8) + controlDevice.getSub() + app.device.DeviceUtils.makePlaceholder(6) + controlDevice.getMode() + app.device.DeviceUtils.makePlaceholder(12);
            lanClient.setBrightness(controlDevice, playFtVlues);
        }
    }


    /**
     * Flips the bit worth 1 by adding or subtracting 1, checks the box to match and sends the full
     * state: "40" becomes "41", and "41" becomes "40".
     */
    private void toggleSub1() {
        String newSub;
        String sub = controlDevice.getSub();
        String binary = app.device.DeviceUtils.hexToBinary8(sub);
        int subenery;
        if (!binary.substring(7, 8).equals("1")) {
            sub1Check.setChecked(true);//开
            subenery = app.device.DeviceUtils.parseHex(sub) + 1;
            newSub = app.device.DeviceUtils.toHexPadded(subenery);
        } else {
            sub1Check.setChecked(false);
            subenery = app.device.DeviceUtils.parseHex(sub) - 1;
            newSub = app.device.DeviceUtils.toHexPadded(subenery);
        }
        controlDevice.setSub(newSub);
        lanClient.sendDate(controlDevice);
    }


    /**
     * Same as toggleSub1 for the bit worth 2: "41" becomes "43".
     */
    private void toggleSub2() {
        String newSub;
        String sub = controlDevice.getSub();
        String binary = app.device.DeviceUtils.hexToBinary8(sub);
        int subenery;
        if (!binary.substring(6, 7).equals("1")) {
            sub2Check.setChecked(true);
            subenery = app.device.DeviceUtils.parseHex(sub) + 2;
            newSub = app.device.DeviceUtils.toHexPadded(subenery);
        } else {
            sub2Check.setChecked(false);
            subenery = app.device.DeviceUtils.parseHex(sub) - 2;
            newSub = app.device.DeviceUtils.toHexPadded(subenery);
        }
        controlDevice.setSub(newSub);
        lanClient.sendDate(controlDevice);
    }

    /**
     * Only moves made by the user act; the setProgress calls in updateFromDevice and sendLevels
     * arrive here with fromUser false. Brightness is progress plus 5 with both ends snapped:
     * progress 3 gives 8, snapped to 5, and 990 gives 995, snapped to 1000. The value is stored in
     * its field, and message 1 or 2 applies the throttle.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.fromUser = fromUser;
        if (this.fromUser) {
            switch (seekBar.getId()) {

                case R.id.light_child_lbar:


                    brightness = progress + 5;
                    if (brightness < 10) {
                        brightness = 5;
                    } else if (brightness > 990) {
                        brightness = 1000;
                    }


                    handle.sendEmptyMessage(1);
                    break;

                case R.id.light_child_cbar:
                    cct = 6400 - progress;
                    handle.sendEmptyMessage(2);
                    break;

            }
            // updatePresetSelection reads controlDevice, which holds the last sent values, so the
            // preset marks follow the sends rather than the thumb.
            updatePresetSelection();
        }

    }

    /**
     * Marks the preset matching controlDevice's brightness and CCT, only while the RGB bit is
     * clear; otherwise the current check is left alone. The radio listener is detached around the
     * setChecked calls so that marking a preset does not resend it through onCheckedChanged.
     * Brightness 1000 with CCT 4700 marks all-light, and brightness 5 marks night whatever the
     * CCT.
     */
    private void updatePresetSelection() {
        statusGroup.setOnCheckedChangeListener(null);

        String sub = controlDevice.getSub();
        if (sub == null) {
            sub = "00";
        }
        String binary = app.device.DeviceUtils.hexToBinary8(sub);
        if (!binary.substring(1, 2).equals("1")) {
            if (controlDevice.getBrightness() == 1000 && controlDevice.getCCT() == 4700) {
                allLightRadio.setChecked(true);
            } else if (controlDevice.getBrightness() == 1000 && controlDevice.getCCT() == 6400) {
                whiteLightRadio.setChecked(true);
            } else if (controlDevice.getBrightness() == 1000 && controlDevice.getCCT() == 3000) {
                yellowLightRadio.setChecked(true);
            } else if (controlDevice.getBrightness() == 5) {

                nightLightRadio.setChecked(true);
            } else {
                statusGroup.clearCheck();

            }
        }

        statusGroup.setOnCheckedChangeListener(this);
    }


    /**
     * Seeds brightness or cct from the thumb position with the same snapping as onProgressChanged,
     * and sets runing, which any loop from startSendLoop reads.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        runing = true;
        switch (seekBar.getId()) {
            case R.id.light_child_lbar:
                brightness = seekBar.getProgress() + 5;
                if (brightness < 10) {
                    brightness = 5;
                } else if (brightness > 990) {
                    brightness = 1000;
                }
                break;
            case R.id.light_child_cbar:
                cct = 6400 - seekBar.getProgress();
                break;

        }
    }

    /**
     * Sends the final value at once: pending throttled messages are dropped and 11 or 22 is queued
     * immediately, so the last position is not left to the 300 ms throttle. Brightness has its own
     * edges here: progress 990 or more gives 1000, and small values are kept, so progress 3 sends
     * 8.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        runing = false;
        if (!fromUser) {
            return;
        }
        fromUser = false;
        switch (seekBar.getId()) {
            case R.id.light_child_lbar:
                brightness = seekBar.getProgress() + 5;
                if (brightness < 5) {
                    brightness = 5;
                } else if (brightness >= 995) {
                    brightness = 1000;
                }
                controlDevice.setBrightness(brightness);
                handle.removeMessages(11);
                handle.sendEmptyMessage(11);
                break;
            case R.id.light_child_cbar:
                // Stores the CCT on controlDevice directly; case 22 then sets it again from the
                // cct field, which onProgressChanged computed from the same progress.
                controlDevice.setCCT(6400 - seekBar.getProgress());
                handle.removeMessages(22);
                handle.sendEmptyMessage(22);
                break;
        }
        updatePresetSelection();
    }

    /**
     * Rebound after every refresh because the listeners hold the controlDevice object that existed when
     * they were built.
     */
    private void setNameListeners() {

        // Without aux channels, a tap goes to DeviceClickListener. With channels, a tap on an
        // active device sends status "01" with sub "00", which also clears the RGB bit. A tap on
        // an inactive one keeps the two high bits, turns on the low channelCount bits and sends
        // status "02": with channelCount 2 and sub "40" that gives 0x40 + 1 + 2 = 0x43. A press
        // sound plays after each send.
        if (channelCount == 0) {
            nameText.setOnClickListener(new DeviceClickListener(controlDevice));
        } else {
            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isDeviceActive(controlDevice)) {
                        controlDevice.setStatus("01");
                        controlDevice.setSub("00");
                    } else {
                        int sub = app.device.DeviceUtils.parseHex(controlDevice.getSub()) & 0b11000000;
                        for (int i = 0; i < channelCount; i++) {
                            sub = sub + (int) Math.pow(2, i);
                        }
                        String newSub = app.device.DeviceUtils.toHexPadded(sub);
                        controlDevice.setSub(newSub);
                        controlDevice.setStatus("02");
                    }

                    lanClient.sendDate(controlDevice);
                    BaseApplication.soundPlayer.playPressSound();
                }
            });
        }

        nameText.setOnLongClickListener(new DeviceLongClickListener(controlDevice));
    }


    /**
     * Clears both radio groups, sets runing and starts the RGB polling loop, which runs until stop
     * or a slider release clears runing.
     */
    @Override
    public void start() {
        statusGroup.clearCheck();
        colorGroup.clearCheck();
        runing = true;
        startSendLoop(3);

    }

    /**
     * Ends the loop and sends the current RGB value once on the calling thread, so the last colour
     * is sent without waiting for the next 500 ms poll.
     */
    @Override
    public void stop() {
        runing = false;
        sendRgb();
    }
}
