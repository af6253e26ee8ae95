/*
 * Screen for a music lamp's wake-up and sleep settings: music choice, wake time, sleep mode,
 * brightness and colour temperature. Every change is sent over the LAN sender as a frame for the
 * device taken from the launching intent. refreshUi redraws the views from that DeviceInfo and
 * registers an observer that swaps in the updated instance from the shared lamp list when the SDK
 * reports a change. Slider drags stream values from a background thread while isTracking is set.
 * The music picker dialog is shared by both sections, with pickerType, selectedType and
 * dialogConfirmed tracking which section opened it and how it closed.
 */
package cn.calvito.lskj.activity.device_control.other.BedroomLamp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import app.device.ColorHexUtils;
import app.device.DeviceUtils;
import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.LAN.ServiceStarter;
import cn.calvito.le_android_sdk.LAN.d.ObserverAdapter;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.tools.StatusBarUtils;

import com.mnclighting.smart.R;

public class MusicLampActivity extends ActivityPresenter<MusicLampActivity2>
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private MusicListAdapter adapter;
    private DeviceInfo device;
    /**
     * Read by the sender thread and the observer, and written on the UI thread, hence volatile;
     * while true, device updates are ignored so the sliders are not reset mid-drag.
     */
    private volatile boolean isTracking;
    /**
     * Latest slider values, written by the seek bar callbacks and polled by the sender thread.
     */
    private int brightnessValue = 0;
    private int cctValue = 0;
    /**
     * 1 when the picker shows the first music category (codes 0..4), 2 for the second (codes 5 and
     * up); decides which send method the dialog uses.
     */
    private int selectedType = 0;
    /**
     * Section whose picker is open: 1 wake-up, 2 sleep, 0 once the dialog has been handled.
     */
    private int pickerType = 0;
    private boolean dialogConfirmed;

    /**
     * Expects an 8-character bit string. Bit 0 picks the "每周"/"周" prefix and bits 1..7 map to 六
     * down to 日; for example "01000001" gives "周  六 日", and all zeros gives an empty string.
     */
    private String formatWeekDays(String binary) {
        StringBuffer buffer = new StringBuffer();
        if (binary.equals("11111111")) {
            buffer.append("每天");
        } else {
            String[] values = {" 六", " 五", " 四", " 三", " 二", " 一", " 日"};

            buffer.append(binary.charAt(0) == '1' ? "每周 " : (binary.equals("00000000") ? "" : "周 "));
            for (int i = 1; i < binary.length(); i++) {
                if (binary.charAt(i) == '1') {
                    buffer.append(values[i - 1]);
                }
            }
        }
        return buffer.toString();
    }

    /**
     * The chosen index of the first category is hex-encoded into the frame, at a different
     * position for wake-up (musicList) than for sleep (childSongs), and the label is updated
     * before sending.
     */
    private void sendSelectedMusic(int musicCode, String suffix) {
        String frame;
        if (musicCode == 1) {
            delegate.getUpMusicText.setText(adapter.musicList.get(adapter.selectedIndex));
            frame = "XXXXXXXXXXXXXXXXXXXXXX" +
                    DeviceUtils.toHexPadded(adapter.selectedIndex) +
                    "XXXXXXXX";
        } else {
            delegate.sleepMusicText.setText(adapter.childSongs.get(adapter.selectedIndex));
            frame = "XXXXXXXXXXXXXXXXXXXXXXXX" +
                    DeviceUtils.toHexPadded(adapter.selectedIndex) +
                    "XXXXXX";
        }
        sendCommand(suffix + frame, device.getSn(), device.getType());
    }

    private void bindPickerDialog(final Dialog dialog, final int initialType, int musicCode) {
        dialog.findViewById(R.id.dialog_ok_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing pickerType and setting dialogConfirmed before dismiss tells the dismiss
                // listener in initData that the selection has already been sent.
                pickerType = 0;
                dialogConfirmed = true;
                // the type is read when confirming, not when the dialog was bound
                switch (selectedType) {
                    case 1:
                        sendSelectedMusic(musicCode, "");
                        break;
                    case 2:
                        sendMusicModeCommand(musicCode, "");
                        break;
                }
                dialog.dismiss();
            }
        });
        // Cancel only dismisses; the dismiss listener then sends the adapter's current selection
        // for pickerType.
        dialog.findViewById(R.id.dialog_cancel_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void sendCommand(String frameData, String sn, String deviceType) {
        // Every frame built on this screen, not only brightness, goes out through setBrightness
        // together with the current device.
        LanCommandSender.getInstance().setBrightness(device, frameData);
    }

    private void sendMusicModeCommand(int musicCode, String suffix) {
        String frame;
        if (musicCode == 1) {
            delegate.getUpMusicText.setText(adapter.musicList.get(adapter.selectedIndex));

            // Second-category codes are offset by 5, so selectedIndex 2 is sent as code 7,
            // matching how updateMusicViews reads codes back.
            String hexCode = DeviceUtils.toHexPadded(adapter.selectedIndex + 5);
            // The device's current mode value is written back into the frame when it is "03"
            // (wake-up) or "04" (sleep), and "00" otherwise.
            if (device.getMode().equals("03")) {
                frame = DeviceUtils.makePlaceholder(18) + "03" +
                        DeviceUtils.makePlaceholder(2) + hexCode +
                        DeviceUtils.makePlaceholder(8);
            } else {
                frame = DeviceUtils.makePlaceholder(18) + "00" +
                        DeviceUtils.makePlaceholder(2) + hexCode +
                        DeviceUtils.makePlaceholder(8);
            }
        } else {
            delegate.sleepMusicText.setText(adapter.storyList.get(adapter.selectedIndex));

            String hexCode = DeviceUtils.toHexPadded(adapter.selectedIndex + 5);
            if (device.getMode().equals("04")) {
                frame = DeviceUtils.makePlaceholder(18) + "04" +
                        DeviceUtils.makePlaceholder(4) + hexCode +
                        DeviceUtils.makePlaceholder(6);
            } else {
                frame = DeviceUtils.makePlaceholder(18) + "00" +
                        DeviceUtils.makePlaceholder(4) + hexCode +
                        DeviceUtils.makePlaceholder(6);
            }
        }
        sendCommand(suffix + frame, device.getSn(), device.getType());
    }

    private void updateModeCheckBox() {
        if (device.getMode().equals("04")) {
            delegate.sleepValidCheckBox.setChecked(true);
        } else {
            delegate.sleepValidCheckBox.setChecked(false);
        }
    }

    private void updateSeekBars() {
        // Inverse of onProgressChanged: with max 995 the bar covers brightness 5..1000, and with
        // max 3400 colour temperature runs from 6400 at progress 0 down to 3000.
        delegate.brightSeekBar.setProgress(device.getBrightness() - 5);
        delegate.colorSeekBar.setProgress(6400 - device.getCCT());
    }

    private void updateTimeViews() {
        String timeComponent;
        // an hour of 24 or more marks a disabled wake-up time (hour + 32)
        if (Integer.parseInt(device.getTimeON().substring(0, 2)) < 24) {
            timeComponent = device.getTimeON().substring(0, 2) + ":" + device.getTimeON().substring(2, 4);
            delegate.openTimeValidCheckBox.setChecked(true);
        } else {
            delegate.openTimeValidCheckBox.setChecked(false);
            timeComponent = (Integer.parseInt(device.getTimeON().substring(0, 2)) - 32 < 10 ? "0" :
                    "") + (
                    Integer.parseInt(device.getTimeON().substring(0, 2)) - 32) + ":" + device.getTimeON().substring(2, 4);
        }

        // The first byte of a 4-character week flag becomes the 8-bit day mask; any other flag
        // shows no days. The three-space separator is what the open_time_valid_ck handler splits
        // on.
        String weekComponent = device.getWeekFlag() != null && device.getWeekFlag().length() == 4 ? formatWeekDays(DeviceUtils.hexToBinary8(device.getWeekFlag().substring(0, 2))) : "";
        delegate.getUpTimeText.setText(weekComponent + "   " + timeComponent);
    }

    private void updateMusicViews() {
        if (device == null) {
            // Without a device the screen cannot show anything, so it closes; finish still returns
            // a result.
            finish();
            return;
        }

        // "FF" hides the section. Codes 0..4 index the first list directly, and higher codes in
        // range index the second list at code - 5. selectedType is set by the picker that opens.
        if (device.getGetUpMusic().equals("FF")) {
            delegate.getUpMusicLayout.setVisibility(View.GONE);
            delegate.getUpTimeLayout.setVisibility(View.GONE);
        } else {
            int musicCode = Integer.parseInt(device.getGetUpMusic(), 16);
            if (musicCode < 5) {
                delegate.getUpMusicText.setText(adapter.musicList.get(musicCode));
            } else if (musicCode > 4 && musicCode < 10) {
                delegate.getUpMusicText.setText(adapter.musicList.get(musicCode - 5));
            }
        }
        if (device.getSleepUpMusic().equals("FF")) {
            delegate.sleepMusicLayout.setVisibility(View.GONE);
            delegate.sleepValidLayout.setVisibility(View.GONE);
        } else {
            int sleepCode = Integer.parseInt(device.getSleepUpMusic(), 16);
            if (sleepCode < 5) {
                delegate.sleepMusicText.setText(adapter.childSongs.get(sleepCode));
            } else if (sleepCode > 4 && sleepCode < 45) {
                delegate.sleepMusicText.setText(adapter.storyList.get(sleepCode - 5));
            }
        }
    }

    /**
     * updateMusicViews may finish the activity, so the rest is skipped when device is null.
     */
    private void refreshUi() {
        updateMusicViews();
        if (device == null) {
            return;
        }
        updateTimeViews();
        updateSeekBars();
        updateModeCheckBox();
        // Registering here rather than once means the listener is attached whenever the screen is
        // refreshed; onDestroy removes it.
        ServiceStarter.getInstance(this).addObserver(deviceChangeListener);
    }

    private ObserverAdapter deviceChangeListener = new ObserverAdapter() {
        @Override
        public void onEvent(Object obj, int keyType) {
            // Only keyType 1 and 896 trigger a refresh. The device is found in the shared list by
            // indexOf, which relies on DeviceInfo equality, and the stored instance replaces the
            // local one.
            if ((keyType == 1 || keyType == 896) && !isTracking) {
                int index = SdkApplication.instance.lampDevices.indexOf(device);
                if (index != -1) {
                    device = SdkApplication.instance.lampDevices.get(index);
                    if (adapter != null) {
                        adapter.setDevice(device);
                    }
                    refreshUi();
                }
            }
        }
    };

    @Override
    protected void initData() {
        isTracking = false;
        // These maxima set the value ranges that onProgressChanged and updateSeekBars convert to
        // and from.
        delegate.brightSeekBar.setMax(995);
        delegate.colorSeekBar.setMax(3400);

        adapter = new MusicListAdapter(this);
        // 获取设备信息
        device = (DeviceInfo) getIntent().getSerializableExtra("current_lamp");
        if (device != null) {
            adapter.setDevice(device);
            delegate.initHeader(DeviceUtils.stripDigitPrefix(device.getName()));
            System.out.println(device.toString());
            refreshUi();
        }

        delegate.showAreaDialog(this, adapter);
        // When the dialog closes without OK (cancel or outside touch), the adapter's current
        // selection is still sent for the section in pickerType; after OK the flag is just
        // cleared.
        delegate.areaDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialogConfirmed) {
                    dialogConfirmed = false;
                } else {
                    switch (selectedType) {
                        case 1:
                            sendSelectedMusic(pickerType, "");
                            break;
                        case 2:
                            sendMusicModeCommand(pickerType, "");
                            break;
                    }
                    pickerType = 0;
                }
            }
        });
    }

    /**
     * Every 300 ms while isTracking holds, sends the newest brightness or colour temperature, but
     * only if it differs from the last one sent. lastSent starts at 0, so the first pass sends any
     * non-zero value. The value parameter is not read; the loop uses the shared fields.
     */
    public void startRepeatSend(final int type, final int value) {
        new Thread() {
            @Override
            public void run() {
                int lastSent = 0;
                // The flag is checked before each sleep, so the thread ends within about one
                // interval after onStopTrackingTouch clears it.
                while (isTracking) {
                    try {
                        Thread.sleep(300);
                        String frame;
                        switch (type) {
                            case 1:
                                if (lastSent != brightnessValue) {
                                    lastSent = brightnessValue;
                                    frame = "XX" + ColorHexUtils.toHex4(lastSent) + "XXXXXXXXXXXXXXXXXXXXXXXXXX";
                                    sendCommand(frame, device.getSn(), device.getType());
                                }
                                break;
                            case 2:
                                if (lastSent != cctValue) {
                                    lastSent = cctValue;
                                    frame = "XXXXXX" + ColorHexUtils.toColorTempHex(lastSent) +
                                            "XXXXXXXXXXXXXXXXXXXXXX";
                                    sendCommand(frame, device.getSn(), device.getType());
                                }
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }


    @Override
    protected void bindEvents() {
        delegate.setClickListeners(this, R.id.get_up_music_slect_ll, R.id.get_up_time_select_rl,
                R.id.sleep_music_slect_ll, R.id.open_time_valid_ck, R.id.sleep_valid_ck);

        delegate.brightSeekBar.setOnSeekBarChangeListener(this);
        delegate.colorSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    protected Class<MusicLampActivity2> getDelegateClass() {
        return MusicLampActivity2.class;
    }

    @Override
    public void initStatusBar() {
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("info", device);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 999 is the request code used for SetTimeActivity; the returned time replaces the stored
        // one before it is sent.
        if (requestCode == 999 && data != null) {
            String timeStr = data.getStringExtra("time");
            device.setTimeON(timeStr);
            String frameData = "" + device.getTimeON();
            LanCommandSender.getInstance().sendTimeOn(device);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_up_time_select_rl:
                Intent intent = new Intent(MusicLampActivity.this, SetTimeActivity.class);
                intent.putExtra("week", device.getWeekFlag().substring(0, 2));
                intent.putExtra("time", device.getTimeON());
                startActivityForResult(intent, 999);
                break;
            case R.id.open_time_valid_ck:
                String weekFlag = device.getWeekFlag().substring(0, 2);
                // Rebuilds the time from the displayed text: "07:30" with week flag "7F" becomes
                // "0730007F". When the box is unchecked the hour gets 32 added, giving "3930007F",
                // the disabled form that updateTimeViews decodes.
                String newOnTime = (delegate.getUpTimeText.getText().toString().split("   ")[1] + "00" + weekFlag).replace(":", "");
                if (!delegate.openTimeValidCheckBox.isChecked()) {
                    newOnTime = (Integer.parseInt(newOnTime.substring(0, 2)) + 32) + newOnTime.substring(2);
                }
                device.setTimeON(newOnTime);

                String frameData1 = "" + device.getTimeON();
                LanCommandSender.getInstance().sendTimeOn(device);
                break;
            case R.id.get_up_music_slect_ll:
                pickerType = 1;
                // Codes 0..4 open the first category at that index and 5..44 the second at code -
                // 5. For other codes, selectedType and selectedIndex keep their previous values.
                int getupCategory = Integer.parseInt(device.getGetUpMusic(), 16);
                if (getupCategory < 5) {
                    adapter.setCategory(1, 1);
                    selectedType = 1;
                    adapter.selectedIndex = getupCategory;
                } else if (getupCategory < 45 && getupCategory > 4) {
                    adapter.setCategory(2, 1);
                    selectedType = 2;
                    adapter.selectedIndex = getupCategory - 5;
                }
                delegate.areaDialog.show();
                adapter.setDevice(device);
                adapter.notifyDataSetChanged();
                // OK listeners are attached again on every opening, replacing the previous ones,
                // so the musicCode they capture matches the section that was tapped.
                bindPickerDialog(delegate.areaDialog, selectedType, 1);// 1 is 起床
                break;
            case R.id.sleep_music_slect_ll:
                pickerType = 2;
                int sleepCategory = Integer.parseInt(device.getSleepUpMusic(), 16);
                if (sleepCategory < 5) {
                    adapter.setCategory(1, 2);
                    selectedType = 1;
                    adapter.selectedIndex = sleepCategory;
                } else if (sleepCategory < 45 && sleepCategory > 4) {
                    adapter.setCategory(2, 2);
                    selectedType = 2;
                    adapter.selectedIndex = sleepCategory - 5;
                }
                delegate.areaDialog.show();
                adapter.setDevice(device);
                adapter.notifyDataSetChanged();
                bindPickerDialog(delegate.areaDialog, selectedType, 2);// 2 is 睡眠
                break;
            case R.id.sleep_valid_ck:
                String body;
                // The frame sent depends on the current mode, and otherwise on the status; the
                // view is not updated here, and the checkbox follows the mode on the next refresh.
                if (device.getMode().equals("04")) {
                    body = "XXXXXXXXXXXXXXXXXX00XXXXXXXXXXXX";
                } else {
                    if (device.getStatus().equals("02")) {
                        body = "020005808000XXXXXX04XXXXXXXXXXXX";
                    } else {
                        body = "XXXXXXXXXX00XXXXXX04XXXXXXXXXXXX";
                    }
                }
                sendCommand(body, device.getSn(), device.getType());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        ServiceStarter.getInstance(this).removeObserver(deviceChangeListener);
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.devcie_brigh_sb:
                // Brightness is progress + 5, and anything below 20 snaps to 5: progress 10 gives
                // 5, progress 15 gives 20.
                brightnessValue = progress + 5;
                if (brightnessValue < 20) {
                    brightnessValue = 5;
                }
                break;
            case R.id.devcie_color_sb:
                // Reversed mapping: progress 0 is 6400 and progress 3400 is 3000.
                cctValue = 6400 - progress;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the device state each time the screen returns to the foreground, for
        // example after SetTimeActivity.
        refreshUi();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Set before the thread starts, because its loop exits at once while the flag is false.
        isTracking = true;
        switch (seekBar.getId()) {
            case R.id.devcie_brigh_sb:
                brightnessValue = seekBar.getProgress() + 5;
                startRepeatSend(1, seekBar.getProgress());
                break;
            case R.id.devcie_color_sb:
                cctValue = 6400 - seekBar.getProgress();
                startRepeatSend(2, cctValue);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Stopping the flag ends the polling thread, and the final value is sent here in case the
        // thread had not sent it yet.
        isTracking = false;
        String frame;
        switch (seekBar.getId()) {
            case R.id.devcie_brigh_sb:
                frame = "XX" + ColorHexUtils.toHex4(brightnessValue) +
                        "XXXXXXXXXXXXXXXXXXXXXXXXXX";
                sendCommand(frame, device.getSn(), device.getType());
                break;
            case R.id.devcie_color_sb:
                // Recomputed from the bar rather than taken from cctValue; both give the same
                // value after onProgressChanged.
                int cctVal = 6400 - seekBar.getProgress();
                frame = "XXXXXX" +
                        ColorHexUtils.toColorTempHex(cctVal) +
                        "XXXXXXXXXXXXXXXXXXXXXX";
                sendCommand(frame, device.getSn(), device.getType());
                break;
            default:
                break;
        }
    }

}
