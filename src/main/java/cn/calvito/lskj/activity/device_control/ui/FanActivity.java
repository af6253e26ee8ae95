/*
 * Drives a LAN fan-and-light device screen: onCreate reads the DeviceInfo passed as the "current"
 * extra, builds the views and listeners, paints them with refreshUi and registers an observer that
 * swaps in the matching entry of SdkApplication's lampDevices and repaints on event type 1 or 896.
 * User input from the speed tabs, the four item rows, the timer dialog and the brightness and CCT
 * bars becomes LanCommandSender calls built from the device's sub byte. In that byte the low three
 * bits hold the speed code, bit 0x08 the fourth item's state and bit 0x10 the timer flag. Two
 * main-thread handlers help: countDownHandler ticks the off-timer display each second, and
 * throttleHandler limits how often bar drags are sent.
 */
package cn.calvito.lskj.activity.device_control.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.device.ConnectionManager;
import app.device.DeviceUtils;
import app.device.FanCommander;
import app.device.Logger2;

import cn.brarilin.view.CoverImageView;
import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.LAN.ServiceStarter;
import cn.calvito.le_android_sdk.LAN.d.ObserverAdapter;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.activity.leftmenu.help.HelpActivity;
import cn.calvito.lskj.listener.DeviceLongClickListener;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.sdk.MyAES.GatewayAesHelper;
import cn.calvito.tools.StatusBarUtils;

import com.calvito.lskj_base.dialog.RenameDialog;
import com.mnclighting.smart.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handles its own tab, click and seek bar events; deviceInfo is the one mutable device model that
 * every command reads from and that the observer replaces.
 */
public class FanActivity extends Activity implements TabLayout.OnTabSelectedListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private TextView tv_title;
    private ImageView iv_help;
    private TextView hour;
    private TextView minute;
    private TextView second;
    private RelativeLayout power;
    private CoverImageView timeSetImg;
    private TabLayout tabFanSpeed;
    private RenameDialog dialog;
    private SeekBar lightBar, cBar;
    /**
     * True only while the last onProgressChanged came from the user; onStopTrackingTouch sends a
     * final value only when it is set, so setProgress calls made in code do not trigger a send.
     */
    private boolean isTracking;
    private DeviceInfo deviceInfo;
    /**
     * Computed in refreshUi; the power row's click turns the fan off when true and on when false.
     */
    private boolean powerOn;
    /**
     * Index 0 is power, 1 light, 2 cct, 3 check, matching childTvView; setItemSelect and refreshUi
     * address items by these positions, so the add order in initView must be kept.
     */
    private List<CoverImageView> childView = new ArrayList<>();
    private List<TextView> childTvView = new ArrayList<>();
    /**
     * Set in refreshUi from bit 0x08 of the sub byte (true when the bit is clear); the check row's
     * click uses it to decide whether to set or clear that bit.
     */
    private boolean isZheng;


    /**
     * Arms the off timer for the given number of minutes; 0 sends nothing. It sets bit 0x10 in the
     * sub byte, puts the minutes as four hex digits plus "00" into the RGB field (90 minutes gives
     * "005A00") and sends that with sendDate, then computes the local wall-clock off time and
     * sends it as a separate gateway packet.
     */
    private void sendTimeSet(int minute) {
        if (minute == 0) {
            return;
        }
        String newSub = String.format("%02x", (Integer.valueOf(deviceInfo.getSub(), 16) & 0xEF) | 0x10);
        deviceInfo.setSub(newSub);
        String rgb = toHex4(minute) + "00";
        deviceInfo.setRGB(rgb);
        LanCommandSender.getInstance().sendDate(deviceInfo);
        Date date = new Date();
        String nowHour = new SimpleDateFormat("HH").format(date);
        String nowMinute = new SimpleDateFormat("mm").format(date);
        // Adds the delay to the current time with a carry into the hour; at 22:50 with 90 minutes,
        // m = 30 + 50 = 80, the carry leaves 20, and h = 1 + 22 + 1 = 24 wraps to 0.
        int m = minute % 60 + Integer.valueOf(nowMinute);
        boolean carry = m >= 60;
        if (carry) {
            m -= 60;
        }
        int h = minute / 60 + Integer.valueOf(nowHour) + ((carry ? 1 : 0));
        if (h >= 24) {
            h -= 24;
        }
        // The hour is stored with 32 added, so 00:20 becomes "3220"; refreshUi subtracts 32 again
        // when it reads timeON.
        h += 32;
        deviceInfo.setTimeON(String.format("%02d", h) + String.format("%02d", m));
        SystemClock.sleep(20);
        // The command carries the same HHMM value as timeON followed by "0000", and
        // GatewayAesHelper wraps it for the current gateway before it goes to that gateway's IP.
        String cmd = "/C003/" + deviceInfo.getSn() + "-" + deviceInfo.getType() + "-" + String.format("%02d", h) + String.format("%02d", m) + "0000";
        ConnectionManager.getInstance().sendBytesLegacy(GatewayAesHelper.buildPacket(SdkApplication.instance.currentGateway, cmd), SdkApplication.instance.currentGateway.getIp());
    }

    /**
     * Left-pads the hex form of data with zeros to four digits and upper-cases it, e.g. 90 gives
     * "5a" and then "005A"; values above 0xFFFF and negative values keep their longer hex form.
     */
    private String toHex4(int data) {
        String hex = Integer.toHexString(data);
        if (hex.length() == 0) {
            hex = "0000";
        } else if (hex.length() == 1) {
            hex = "000" + hex;
        } else if (hex.length() == 2) {
            hex = "00" + hex;
        } else if (hex.length() == 3) {
            hex = "0" + hex;
        }
        return hex.toUpperCase();
    }

    /**
     * Shows the new name at once, then stores it in deviceInfo with a "0" in front before sending
     * it.
     */
    private RenameDialog.RenameCallback renameCallback = new RenameDialog.RenameCallback() {
        @Override
        public void onRename(String renameStr) {
            tv_title.setText(renameStr);
            deviceInfo.setName("0" + renameStr);
            LanCommandSender.getInstance().sendName(deviceInfo);
        }
    };


    /**
     * Requires deviceInfo to be loaded already, since the long-click listener and updateUi read
     * it.
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one rename dialog at a time; a new one is built once the previous one is
                // closed, seeded with the current display name.
                if (dialog == null || !dialog.isShowing()) {
                    dialog = new RenameDialog(FanActivity.this, DeviceUtils.getDisplayName(deviceInfo), renameCallback);
                    dialog.show();
                }
            }
        });
        tv_title.setOnLongClickListener(new DeviceLongClickListener(this, deviceInfo));
        iv_help = (ImageView) findViewById(R.id.iv_help);
        iv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FanActivity.this, HelpActivity.class);
                intent.putExtra("URL", "http://app.example/native/app/help/FanHelp.php?language=" + AppHelper.getCountryCode());
                startActivity(intent);
            }

        });
        hour = (TextView) findViewById(R.id.hour);
        minute = (TextView) findViewById(R.id.minute);
        second = (TextView) findViewById(R.id.second);
        power = (RelativeLayout) findViewById(R.id.rl_light_power);
        timeSetImg = (CoverImageView) findViewById(R.id.img_time_set);
        lightBar = (SeekBar) findViewById(R.id.light_child_lbar);
        cBar = (SeekBar) findViewById(R.id.light_child_cbar);
        // These ranges make brightness = progress + 5 span 5 to 1000, and CCT = 6400 - progress
        // span 6400 down to 3000.
        lightBar.setMax(995);
        cBar.setMax(3400);
        childView.add((CoverImageView) findViewById(R.id.cimg_fan_power));
        childView.add((CoverImageView) findViewById(R.id.cimg_fan_light));
        childView.add((CoverImageView) findViewById(R.id.cimg_fan_cct));
        childView.add((CoverImageView) findViewById(R.id.cimg_fan_check));
        childTvView.add((TextView) findViewById(R.id.tv_fan_power));
        childTvView.add((TextView) findViewById(R.id.tv_fan_light));
        childTvView.add((TextView) findViewById(R.id.tv_fan_cct));
        childTvView.add((TextView) findViewById(R.id.tv_fan_check));
        tabFanSpeed = (TabLayout) findViewById(R.id.tab_fan_speed);
        // Tab positions 0 to 3 must line up with sendCommand's positions and with the speed codes
        // 00, 02, 03 and 04 that refreshUi maps back to tabs.
        tabFanSpeed.setTabMode(TabLayout.MODE_FIXED);
        tabFanSpeed.addTab(tabFanSpeed.newTab().setText(R.string.app_fan_speed_close));
        tabFanSpeed.addTab(tabFanSpeed.newTab().setText(R.string.app_fan_speed_l));
        tabFanSpeed.addTab(tabFanSpeed.newTab().setText(R.string.app_fan_speed_m));
        tabFanSpeed.addTab(tabFanSpeed.newTab().setText(R.string.app_fan_speed_h));
        updateUi();
    }

    /**
     * Only type "14" devices get the bar controls: the cct and check rows are hidden, and the bars
     * are wired and positioned from deviceInfo. Other types keep the rows, and their bars get no
     * listener.
     */
    private void updateUi() {
        if (deviceInfo.getType().equals("14")) {
            //新款控制状态
            findViewById(R.id.ll_fan_cct).setVisibility(View.GONE);
            findViewById(R.id.ll_fan_check).setVisibility(View.GONE);
            findViewById(R.id.ll_new_fan_control).setVisibility(View.VISIBLE);
            lightBar.setOnSeekBarChangeListener(this);
            cBar.setOnSeekBarChangeListener(this);
            int brightness = deviceInfo.getBrightness();
            // Brightness 5 or below maps to progress 0; otherwise progress = brightness - 5 (500
            // gives 495), the inverse of the +5 used when sending.
            if (brightness <= 0x05) {
                lightBar.setProgress(0);
            } else {
                lightBar.setProgress(brightness - 5);
            }
            // CCT 4000 gives progress 2400. These setProgress calls fire onProgressChanged with
            // fromUser false, which clears isTracking, so repainting sends nothing.
            cBar.setProgress(6400 - deviceInfo.getCCT());
        }
    }

    private void initListener() {
        // Both the back view and the setting view just close the screen.
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.img_time_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog();
            }
        });
        // Tab selections go to this activity's onTabSelected, and the four row clicks go to its
        // onClick.
        tabFanSpeed.setOnTabSelectedListener(this);
        findViewById(R.id.ll_fan_power).setOnClickListener(this);
        findViewById(R.id.ll_fan_light).setOnClickListener(this);
        findViewById(R.id.ll_fan_cct).setOnClickListener(this);
        findViewById(R.id.ll_fan_check).setOnClickListener(this);
    }

    /**
     * Label inside the current timer dialog; it is rewritten as the dialog's seek bar moves.
     */
    private TextView timeTip;

    /**
     * Builds a fresh dialog on each call, whose seek bar value is the delay in minutes. OK passes
     * that value to sendTimeSet, close_time cancels the timer, and both then dismiss the dialog.
     */
    private void showTimeDialog() {
        final AlertDialog timeDialog = new AlertDialog.Builder(this).create();
        timeDialog.setTitle(getString(R.string.app_fan_set_delay_close));
        View view = LayoutInflater.from(this).inflate(R.layout.fan_dialog_set_time, null, false);
        timeTip = (TextView) view.findViewById(R.id.tv_time);
        SeekBar timeSeekBar = (SeekBar) view.findViewById(R.id.sb_time);
        timeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("StringFormatMatches")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Splits minutes into hours and a remainder, e.g. 135 shows 2 and 15.
                int hour = seekBar.getProgress() / 60;
                int min = seekBar.getProgress() - hour * 60;
                timeTip.setText(String.format(getString(R.string.app_fan_delay_close_time), hour, min));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int hour = seekBar.getProgress() / 60;
                int min = seekBar.getProgress() - hour * 60;
                timeTip.setText(String.format(getString(R.string.app_fan_delay_close_time), hour, min));
            }
        });
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero progress makes sendTimeSet return without sending, but the dialog still
                // closes.
                sendTimeSet(timeSeekBar.getProgress());
                timeDialog.dismiss();
            }
        });
        view.findViewById(R.id.close_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cancelTimeSet();
                timeDialog.dismiss();

            }
        });
        timeDialog.setView(view);
        if (!timeDialog.isShowing()) {
            timeDialog.show();
        }
    }

    /**
     * Clears the timer bit 0x10 of the sub byte, sends the new sub value in the placeholder-padded
     * payload and stops the local countdown; deviceInfo's own sub field is not changed here.
     */
    private void cancelTimeSet() {
        byte newSub = (byte) (Integer.valueOf(deviceInfo.getSub(), 16) & 0xEF);
        LanCommandSender.getInstance().setBrightness(deviceInfo, "XX" + DeviceUtils.makePlaceholder(8) + DeviceUtils.toHexPadded(newSub & 0xFF) + DeviceUtils.makePlaceholder(20));
        countDownHandler.removeMessages(0);
    }

    /**
     * Repaints every control from deviceInfo: title, power and light items from status, the speed
     * tab from the low three sub bits, the timer display and countdown from bit 0x10 and timeON,
     * and the fourth item from bit 0x08. Runs at start and from the observer after each device
     * update.
     */
    private void refreshUi() {
        boolean powerOff = false, speedClose = false;
        String title = cn.calvito.lskj.utils.DeviceUtils.getDeviceDisplayName(this, deviceInfo);
        tv_title.setText(title);
        // Status "01" paints the light items off and "02" paints them on; any other status leaves
        // them as they were and powerOff false.
        if (deviceInfo.getStatus().equals("01")) {
            power.setBackgroundResource(R.drawable.fan_light_off_circle);
            powerOff = true;
            setItemSelect(1, false);
            setItemSelect(2, false);
        } else if (deviceInfo.getStatus().equals("02")) {
            power.setBackgroundResource(R.drawable.fan_light_on_circle);
            setItemSelect(1, true);
            setItemSelect(2, true);
        }
        // The speed code is sub & 0x07; for example sub "13" gives 0x03 and selects the third tab.
        String speedCode = DeviceUtils.toHexPadded((byte) (0x07 & Integer.valueOf(deviceInfo.getSub(), 16)));
        // The listener is detached while a tab is selected in code, so onTabSelected does not echo
        // the device's own state back as a command; it is restored right after.
        tabFanSpeed.setOnTabSelectedListener(null);
        if (speedCode.equals("00")) {
            tabFanSpeed.getTabAt(0).select();
            speedClose = true;
        } else if (speedCode.equals("02")) {
            tabFanSpeed.getTabAt(1).select();
        } else if (speedCode.equals("03")) {
            tabFanSpeed.getTabAt(2).select();
        } else if (speedCode.equals("04")) {
            tabFanSpeed.getTabAt(3).select();
        } else {
            tabFanSpeed.getTabAt(0).select();
        }
        tabFanSpeed.setOnTabSelectedListener(FanActivity.this);
        String delayValue = deviceInfo.getRGB();
        // Bit 0x10 marks a running off timer; it is the bit that sendTimeSet sets and
        // cancelTimeSet clears.
        boolean timerOn = (0x10 & Integer.valueOf(deviceInfo.getSub(), 16)) != 0;
        if (!timerOn) {
            hour.setText("-");
            minute.setText("-");
            second.setText("-");
            countDownHandler.removeMessages(0);
            timeSetImg.setCoverColor(getResources().getColor(R.color.base_txt999));
        } else {
            // With the speed code at 00 there is nothing to count down to, so the display is
            // blanked.
            if (speedClose) {
                countDownHandler.removeMessages(0);
                hour.setText("-");
                minute.setText("-");
                second.setText("-");
            } else {
                String offTime = deviceInfo.getTimeON();
                // timeON holds HHMM with 32 added to the hour, as written by sendTimeSet; other
                // lengths, or an hour below 32, leave the display as it is.
                if (offTime.length() == 4) {
                    String h = offTime.substring(0, 2);
                    String m = offTime.substring(2, 4);
                    int offHour = Integer.valueOf(h) - 32;
                    if (offHour >= 0) {
                        //当前小时大于关闭小时，说明关闭时间在次日，加24小时
                        if (currentHour() > offHour) {
                            offHour += 24;
                        }
                        int off = offHour * 60 + Integer.valueOf(m);
                        // Remaining whole minutes, not counting the current partial minute.
                        // Example: off at 23:10 and now 22:50 gives 1390 - 1370 - 1 = 19.
                        int minutesLeft = off - currentMinuteOfDay() - 1;
                        // A negative count means the off time has passed; in that case, or when
                        // the RGB field is shorter than four characters, no countdown starts.
                        if (minutesLeft >= 0 && delayValue.length() >= 4) {
                            timeSetImg.setCoverColor(getResources().getColor(R.color.colorPrimary));
                            int hoursLeft = minutesLeft / 60;
                            hour.setText(hoursLeft + "");
                            int extraMinutes = minutesLeft - hoursLeft * 60;
                            minute.setText(extraMinutes + "");
                            // The partial minute is counted as 60 minus the current second, so secondsLeft
                            // is 1 to 60. For example, 22:50:15 gives 45, and remainingSeconds = 19 * 60 +
                            // 45 = 1185. remainingSeconds is therefore always at least 1 when the
                            // countdown starts.
                            int secondsLeft = 60 - Integer.valueOf(currentSecond());
                            second.setText(secondsLeft + "");
                            remainingSeconds = hoursLeft * 60 * 60 + extraMinutes * 60 + secondsLeft;
                            // Any pending tick is removed first, so a repeated refresh does not
                            // start a second countdown.
                            countDownHandler.removeMessages(0);
                            countDownHandler.sendEmptyMessageDelayed(0, 1000L);
                        }
                    }
                }
            }
        }
        // powerOn is false only when status is "01" and the speed code is 00; any other
        // combination counts as on.
        powerOn = !powerOff || !speedClose;
        if (!powerOn) {
            setItemSelect(0, false);
        } else {
            setItemSelect(0, true);
        }
        // When bit 0x08 is clear, the fourth item shows the on image in the selected colours; when
        // it is set, the item shows the off image.
        if ((0x08 & Integer.valueOf(deviceInfo.getSub(), 16)) == 0) {
            isZheng = true;
            childView.get(3).setImageResource(R.drawable.fan_change_on);
            childTvView.get(3).setText(R.string.app_fan_zheng);
            setItemSelect(3, true);
        } else {
            isZheng = false;
            childView.get(3).setImageResource(R.drawable.fan_change_off);
            childTvView.get(3).setText(R.string.app_fan_fan);
            setItemSelect(3, false);
        }
        // Re-applies the bar positions from the updated brightness and CCT.
        updateUi();
    }

    /**
     * Seconds left on the off timer; refreshUi sets it and countDownHandler decrements it.
     */
    private int remainingSeconds;

    @SuppressLint("HandlerLeak")
    private Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            remainingSeconds--;
            int h = remainingSeconds / 3600;
            hour.setText(h + "");
            int m = (remainingSeconds - h * 60 * 60) / 60;
            minute.setText(m + "");
            int s = remainingSeconds - h * 60 * 60 - m * 60;
            second.setText(s + "");
            // At zero the minute and second fields are blanked, and the speed command built from
            // offsetSub with 0 (the same value the first tab sends) goes out; no further tick is
            // scheduled.
            if (remainingSeconds == 0) {
                //执行关闭
                if (remainingSeconds > 0) {
                    sendEmptyMessageDelayed(0, 1000L);
                } else {
                    minute.setText("-");
                    second.setText("-");
                    String sub = FanCommander.offsetSub(deviceInfo.getSub(), 0);
                    LanCommandSender.getInstance().setBrightness(deviceInfo, "XX" + DeviceUtils.makePlaceholder(8) + sub + DeviceUtils.makePlaceholder(20));
                }

            } else {
                sendEmptyMessageDelayed(0, 1000L);
            }
        }
    };

    /**
     * index is the position in childView and childTvView (0 to 3); selected items use colorPrimary
     * for both the image cover and the text, unselected ones use base_txt999.
     */
    private void setItemSelect(int index, boolean isSelect) {
        childView.get(index).setCoverColor(getResources().getColor(isSelect ? R.color.colorPrimary : R.color.base_txt999));
        childTvView.get(index).setTextColor(getResources().getColor(isSelect ? R.color.colorPrimary : R.color.base_txt999));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: deviceInfo must be loaded before initView reads it, and the views must
        // exist before refreshUi paints them.
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_fan);
        loadDeviceData();
        initView();
        initListener();
        refreshUi();
        // This observer is removed again in finish or onDestroy.
        ServiceStarter.getInstance(this).addObserver(deviceInfoObserverAdapter);
    }

    private void loadDeviceData() {
        // The device must be passed as a Serializable under "current"; initView and updateUi read
        // deviceInfo directly, so the extra is required.
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("current");
    }

    /**
     * Event types 1 and 896 trigger a refresh. The lookup uses indexOf with the current object,
     * then replaces deviceInfo with the list's instance so later commands read the newest state; a
     * device missing from the list is ignored.
     */
    private ObserverAdapter deviceInfoObserverAdapter = new ObserverAdapter() {
        @Override
        public void onEvent(Object data, int type) {
            if (type == 1 || type == 896) {
                int indexDevice = SdkApplication.instance.lampDevices.indexOf(deviceInfo);
                if (indexDevice != -1) {
                    deviceInfo = SdkApplication.instance.lampDevices.get(indexDevice);
                    refreshUi();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Time of the last bar value actually sent; throttleHandler drops drag events that arrive
     * within throttleMs of it.
     */
    private long lastSendTime;
    private int throttleMs = 300;
    @SuppressLint("HandlerLeak")
    private Handler throttleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (System.currentTimeMillis() - lastSendTime > throttleMs) {
                        sendEmptyMessageDelayed(11, throttleMs);
                    }
                    break;
                case 2:
                    if (System.currentTimeMillis() - lastSendTime > throttleMs) {
                        sendEmptyMessageDelayed(22, throttleMs);
                    }
                    break;
                case 11:
                    removeMessages(11);
                    sendBrightness(pendingBrightness);
                    lastSendTime = System.currentTimeMillis();
                    break;
                case 22:
                    removeMessages(22);
                    // pendingCct is written into deviceInfo before sendCct, which takes its value
                    // from deviceInfo.
                    deviceInfo.setCCT(pendingCct);
                    LanCommandSender.getInstance().sendCct(deviceInfo);
                    lastSendTime = System.currentTimeMillis();
                    break;
            }
        }
    };
    /**
     * Latest values derived from the bars; the seek bar callbacks write them and the send messages
     * read them.
     */
    private int pendingBrightness, pendingCct;

    /**
     * Raises values below 5 to 5 and turns exactly 999 into 1000, then stores the result in
     * deviceInfo before sending it.
     */
    private void sendBrightness(int brightness) {
        if (brightness < 5) {
            brightness = 5;
        } else if (brightness == 999) {
            brightness = 1000;
        }
        deviceInfo.setBrightness(brightness);
        LanCommandSender.getInstance().sendBrightness(deviceInfo);
    }

    /**
     * Local time as minutes since midnight; for example 22:50 gives 22 * 60 + 50 = 1370.
     */
    private int currentMinuteOfDay() {
        Date date = new Date();
        String hour = new SimpleDateFormat("HH").format(date);
        String minute = new SimpleDateFormat("mm").format(date);
        int current_hour = Integer.valueOf(hour);
        int current_minute = Integer.valueOf(minute);
        return current_hour * 60 + current_minute;
    }

    private int currentHour() {
        Date date = new Date();
        return Integer.valueOf(new SimpleDateFormat("HH").format(date));
    }

    /**
     * Returns the two-digit second as a string; refreshUi converts it to an int.
     */
    private String currentSecond() {
        Date date = new Date();
        return new SimpleDateFormat("ss").format(date);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.light_child_lbar:
                pendingBrightness = seekBar.getProgress() + 5;
                if (pendingBrightness < 10) {
                    pendingBrightness = 5;
                } else if (pendingBrightness > 990) {
                    pendingBrightness = 1000;
                }
                break;
            case R.id.light_child_cbar:
                pendingCct = 6400 - seekBar.getProgress();
                break;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sends the final value only when the last progress change came from the user. A
        // brightness of 995 or more (progress 990 and up) becomes 1000. Both cases drop any queued
        // send and send at once, without waiting out the 300 ms window.
        if (isTracking) {
            isTracking = false;
            switch (seekBar.getId()) {
                case R.id.light_child_lbar:
                    pendingBrightness = seekBar.getProgress() + 5;
                    if (pendingBrightness < 5) {
                        pendingBrightness = 5;
                    } else if (pendingBrightness >= 995) {
                        pendingBrightness = 1000;
                    }
                    throttleHandler.removeMessages(11);
                    throttleHandler.sendEmptyMessage(11);
                    break;
                case R.id.light_child_cbar:
                    int cct = 6400 - seekBar.getProgress();
                    // The CCT is also written into deviceInfo here; message 22 then writes
                    // pendingCct, which the last user onProgressChanged set from the same
                    // progress.
                    deviceInfo.setCCT(cct);
                    throttleHandler.removeMessages(22);
                    throttleHandler.sendEmptyMessage(22);
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // finish and onDestroy both unregister the observer and stop the countdown, so this
        // cleanup runs whichever way the screen ends.
        ServiceStarter.getInstance(this).removeObserver(deviceInfoObserverAdapter);
        countDownHandler.removeMessages(0);
        super.onDestroy();
    }

    /**
     * Tab positions 0 to 3 pass 0, 2, 3 and 4 to offsetSub, the same codes refreshUi maps back to
     * tabs 0 to 3; the result goes into the sub slot of the payload after "XX". Any other position
     * sends nothing.
     */
    public void sendCommand(int position) {
        String sub;
        if (position == 0) {
            sub = FanCommander.offsetSub(deviceInfo.getSub(), 0);
            LanCommandSender.getInstance().setBrightness(deviceInfo, "XX" + DeviceUtils.makePlaceholder(8) + sub + DeviceUtils.makePlaceholder(20));
        } else if (position == 1) {
            sub = FanCommander.offsetSub(deviceInfo.getSub(), 2);
            LanCommandSender.getInstance().setBrightness(deviceInfo, "XX" + DeviceUtils.makePlaceholder(8) + sub + DeviceUtils.makePlaceholder(20));
        } else if (position == 2) {
            sub = FanCommander.offsetSub(deviceInfo.getSub(), 3);
            LanCommandSender.getInstance().setBrightness(deviceInfo, "XX" + DeviceUtils.makePlaceholder(8) + sub + DeviceUtils.makePlaceholder(20));
        } else if (position == 3) {
            sub = FanCommander.offsetSub(deviceInfo.getSub(), 4);
            LanCommandSender.getInstance().setBrightness(deviceInfo, "XX" + DeviceUtils.makePlaceholder(8) + sub + DeviceUtils.makePlaceholder(20));
        }
    }

    @Override
    public void finish() {
        ServiceStarter.getInstance(this).removeObserver(deviceInfoObserverAdapter);
        countDownHandler.removeMessages(0);
        super.finish();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tab.getText().toString();
        // Fires only for user selections, because refreshUi detaches this listener while it
        // selects tabs in code.
        sendCommand(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser sets isTracking, so the setProgress calls in updateUi send nothing. A user drag
        // updates the pending value and posts message 1 or 2 to the throttle; brightness gets the
        // same snapping to 5 and 1000 as in onStartTrackingTouch.
        isTracking = fromUser;
        if (isTracking) {
            switch (seekBar.getId()) {
                case R.id.light_child_lbar:
                    pendingBrightness = seekBar.getProgress() + 5;
                    if (pendingBrightness < 10) {
                        pendingBrightness = 5;
                    } else if (pendingBrightness > 990) {
                        pendingBrightness = 1000;
                    }
                    throttleHandler.sendEmptyMessage(1);
                    break;
                case R.id.light_child_cbar:
                    pendingCct = 6400 - seekBar.getProgress();
                    throttleHandler.sendEmptyMessage(2);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        String sub;
        switch (v.getId()) {
            case R.id.ll_fan_cct:
                // With status "02", a background thread sends turnOff, waits 700 ms, sends turnOn
                // and waits 1000 ms, which keeps the sleeps off the main thread; otherwise the
                // screen is only repainted.
                if (deviceInfo.getStatus().equals("02")) {
                    new Thread() {
                        @Override
                        public void run() {
                            LanCommandSender.getInstance().turnOff(deviceInfo);
                            SystemClock.sleep(700L);
                            LanCommandSender.getInstance().turnOn(deviceInfo);
                            SystemClock.sleep(1000L);
                        }
                    }.start();
                } else {
                    refreshUi();
                }
                break;
            case R.id.ll_fan_check:
                // isZheng false means bit 0x08 is set, so the first branch clears it; otherwise
                // the bit is set, e.g. sub "03" becomes "0B".
                if (!isZheng) {
                    LanCommandSender.getInstance().setBrightness(deviceInfo, "XX" + DeviceUtils.makePlaceholder(8) + DeviceUtils.toHexPadded(Integer.valueOf(deviceInfo.getSub(), 16) & 0xF7) + DeviceUtils.makePlaceholder(20));
                } else {
                    sub = String.format("%02x", (Integer.valueOf(deviceInfo.getSub(), 16) & 0xF7) | 0x08).toUpperCase();
                    Logger2.logDebug("mode:" + sub);
                    LanCommandSender.getInstance().setBrightness(deviceInfo, "XX" + DeviceUtils.makePlaceholder(8) + sub + DeviceUtils.makePlaceholder(20));
                }
                break;
            case R.id.ll_fan_light:
                // Toggles the light from its status: "02" sends turnOff, and any other status
                // sends turnOn.
                if (deviceInfo.getStatus().equals("02")) {
                    LanCommandSender.getInstance().turnOff(deviceInfo);
                } else {
                    LanCommandSender.getInstance().turnOn(deviceInfo);
                }
                break;
            case R.id.ll_fan_power:
                // When on, the low three speed bits are cleared with 0xF8 (0x13 becomes 0x10), the
                // result is sent after "01", and the countdown stops. When off, type "14" sends
                // "02" with "XX" in the sub slot, and other types send "02" with offsetSub of 3,
                // the value the third tab sends.
                if (powerOn) {
                    sub = DeviceUtils.toHexPadded(0xF8 & Integer.valueOf(deviceInfo.getSub(), 16));
                    LanCommandSender.getInstance().setBrightness(deviceInfo, "01" + DeviceUtils.makePlaceholder(8) + sub + DeviceUtils.makePlaceholder(20));
                    countDownHandler.removeMessages(0);
                } else {
                    if (deviceInfo.getType().equals("14")) {
                        LanCommandSender.getInstance().setBrightness(deviceInfo, "02" + DeviceUtils.makePlaceholder(8) + "XX" + DeviceUtils.makePlaceholder(20));
                    } else {
                        sub = FanCommander.offsetSub(deviceInfo.getSub(), 3);
                        LanCommandSender.getInstance().setBrightness(deviceInfo, "02" + DeviceUtils.makePlaceholder(8) + sub + DeviceUtils.makePlaceholder(20));
                    }
                }
                break;
        }
    }
}
