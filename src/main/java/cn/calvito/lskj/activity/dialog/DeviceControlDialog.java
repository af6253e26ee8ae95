/*
 * Shared control dialog for a single device. show inflates the subclass layout, binds the on/off
 * and sub checkboxes and the brightness and CCT seek bars, lets initContent fill in the rest, then
 * displays it. Checkbox clicks send LAN commands at once. While a seek bar is dragged, a polling
 * thread sends changed values every 300 ms, and release sends the final value. Brightness progress
 * 0–995 maps to 5–1000, and CCT progress 0–3400 maps inversely to 6400–3000. setDevice must be
 * called before any control is used, because every handler reads device.
 */
package cn.calvito.lskj.activity.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.lskj.utils.DeviceUtils;

import com.mnclighting.smart.R;

public abstract class DeviceControlDialog extends BaseDialog implements
        SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private LinearLayout subLayout;
    private LinearLayout cctBarLayout;
    private RelativeLayout cctTextLayout;

    protected SeekBar brightnessBar;
    protected SeekBar cctBar;
    /**
     * Read only in bindViews, so it must be set before show.
     */
    protected boolean cctVisible = true;

    /**
     * Written on the UI thread by the seek bar callbacks and read by the startSync thread.
     */
    private int brightness = 0;
    private int cct = 0;

    protected TextView nameText;
    /**
     * Opaque white; this is the value that startSync type 3 sends as RGB.
     */
    protected int defaultColor = Color.argb(255, 255, 255, 255);

    //元件
    protected CheckBox onOffBox;
    protected CheckBox sub1Box;
    protected CheckBox sub2Box;

    protected AlertDialog alertDialog;
    protected Context context2;
    /**
     * Like cctVisible, this takes effect only if set before show.
     */
    protected boolean subsVisible;
    /**
     * Volatile so the sync thread sees the UI thread's change and leaves its loop.
     */
    protected volatile boolean tracking;


    public DeviceControlDialog(Context ctx) {
        super(ctx);
        context2 = ctx;
    }

    /**
     * Status "01" sends turnOn and checks the box, and "02" sends turnOff and unchecks it. For any
     * other status nothing is sent, and the box keeps the state the click gave it.
     */
    private void toggleOnOff(CheckBox box) {
        if (device.getStatus().equals("01")) {
            LanCommandSender.getInstance().turnOn(device);
            box.setChecked(true);
        } else if (device.getStatus().equals("02")) {
            LanCommandSender.getInstance().turnOff(device);
            box.setChecked(false);
        }
    }

    private void bindViews(View view) {
        cctBarLayout = (LinearLayout) view.findViewById(R.id.ll_cct_seekbar);
        cctTextLayout = (RelativeLayout) view.findViewById(R.id.rl_cct_text);

        nameText = (TextView) view.findViewById(R.id.tv_contorl_dialog_device_name);

        onOffBox = (CheckBox) view.findViewById(R.id.cb_contorl_dialog_device_on_off);
        onOffBox.setOnClickListener(this);

        sub1Box = (CheckBox) view.findViewById(R.id.cb_contorl_dialog_device_sub1);
        sub1Box.setOnClickListener(this);

        sub2Box = (CheckBox) view.findViewById(R.id.cb_contorl_dialog_device_sub2);
        sub2Box.setOnClickListener(this);

        brightnessBar = (SeekBar) view.findViewById(R.id.light_child_lbar);
        brightnessBar.setOnSeekBarChangeListener(this);
        cctBar = (SeekBar) view.findViewById(R.id.light_child_cbar);
        cctBar.setOnSeekBarChangeListener(this);

        subLayout = (LinearLayout) view.findViewById(R.id.ll_sub_view);
        if (this.subsVisible) {
            subLayout.setVisibility(View.VISIBLE);
        } else {
            subLayout.setVisibility(View.GONE);
        }

        if (cctVisible) {
            cctBarLayout.setVisibility(View.VISIBLE);
            cctTextLayout.setVisibility(View.VISIBLE);
        } else {
            cctBarLayout.setVisibility(View.GONE);
            cctTextLayout.setVisibility(View.GONE);
        }

        // With the +5 offset in the callbacks, brightness spans 5–1000; cct spans 6400 at progress
        // 0 down to 3000 at 3400.
        brightnessBar.setMax(995);
        cctBar.setMax(3400);
    }

    protected abstract void initContent(View view);

    /**
     * Toggles the 1 bit of sub, which is character 7 of the 8-character binary form. For example,
     * "03" is 00000011, so the bit is set, 1 is subtracted and 2 is stored and sent.
     */
    private void toggleSub1(CheckBox box) {
        String currentSub = device.getSub();
        int newSub = 0;
        if (app.device.DeviceUtils.hexToBinary8(currentSub)
                .substring(7, 8).equals("1")) {
            box.setChecked(false);
            newSub = app.device.DeviceUtils.parseHex(currentSub) - 1;
        } else {
            box.setChecked(true);
            newSub = app.device.DeviceUtils.parseHex(currentSub) + 1;
        }
        device.setSub(app.device.DeviceUtils.toHexPadded(newSub));
        lanClient.sendDate(device);
    }

    /**
     * Same as toggleSub1 but for character 6, the 2 bit: 1 becomes 3 and 3 becomes 1.
     */
    private void toggleSub2(CheckBox box) {
        String currentSub = device.getSub();
        int newSub = 0;
        if (app.device.DeviceUtils.hexToBinary8(currentSub)
                .substring(6, 7).equals("1")) {
            box.setChecked(false);
            newSub = app.device.DeviceUtils.parseHex(currentSub) - 2;
        } else {
            box.setChecked(true);
            newSub = app.device.DeviceUtils.parseHex(currentSub) + 2;
        }
        device.setSub(app.device.DeviceUtils.toHexPadded(newSub));
        lanClient.sendDate(device);
    }

    /**
     * Closes alertDialog, the dialog that show builds, rather than the base class's dialog field,
     * and clears showing.
     */
    @Override
    public void dismiss() {
        showing = false;
        if (this.alertDialog != null)
            this.alertDialog.dismiss();
    }

    /**
     * Expects the 8-character binary form, not hex, because it indexes characters 6 and 7
     * directly.
     */
    protected void updateSubStates(String sub) {
        if (sub.substring(7, 8).equals("1"))
            this.sub1Box.setChecked(true);
        else
            this.sub1Box.setChecked(false);
        if (sub.substring(6, 7).equals("1")) {
            this.sub2Box.setChecked(true);
        } else
            this.sub2Box.setChecked(false);
    }

    /**
     * The display name comes from DeviceUtils for the current device; isPager does not change the
     * result.
     */
    protected void refreshName(boolean isPager) {
        nameText.setText(DeviceUtils.getDeviceDisplayName(context2, device));
    }

    /**
     * bindViews runs before initContent so subclasses find every control already bound and
     * configured.
     */
    @Override
    public void show() {
        showing = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(context2);
        View view = LayoutInflater.from(context2).inflate(
                getLayoutId(), null);
        builder.setView(view);
        bindViews(view);
        initContent(view);
        this.alertDialog = builder.create();
        alertDialog.show();
        // Also clears showing when the dialog closes by back press or an outside tap, not only
        // through dismiss.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                showing = false;
            }
        });
    }


    /**
     * Type 1 polls brightness, type 2 cct and type 3 defaultColor. The thread lives only while
     * tracking is true, so tracking must be set before this is called.
     */
    public void startSync(final int type) {
        new Thread() {
            @Override
            public void run() {
                // Starts at 0, so the first pass sends the current value unless it happens to be
                // 0.
                int lastSent = 0;
                while (tracking) {
                    try {
                        switch (type) {
                            case 1:
                                if (lastSent != brightness) {
                                    lastSent = brightness;
                                    device.setBrightness(lastSent);
                                    lanClient.sendBrightness(device);
                                }
                                break;
                            case 2:
                                if (lastSent != cct) {
                                    lastSent = cct;
                                    device.setCCT(lastSent);
                                    lanClient.sendCct(device);
                                }
                                break;
                            case 3:
                                // Before sending RGB, the bit worth 64 (character 1 of the binary
                                // form) is added to sub if it is not already set. For example,
                                // "02" becomes 66.
                                if (lastSent != defaultColor) {
                                    lastSent = defaultColor;
                                    device.setRGB_Value(lastSent);
                                    String sub = device.getSub();
                                    if (!app.device.DeviceUtils
                                            .hexToBinary8(sub).substring(1, 2)
                                            .equals("1")) {
                                        sub = app.device.DeviceUtils.toHexPadded(app.device.DeviceUtils.parseHex(sub) + 64);
                                        device.setSub(sub);
                                    } else {
                                        device.setSub(sub);
                                    }
                                    lanClient.sendRgb(device);
                                }
                            // Case 3 falls through here, which only breaks.
                            default:
                                break;
                        }
                        // Limits sends to about one every 300 ms however fast progress changes; an
                        // exception is logged and the loop continues.
                        sleep(300);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Inverse of the callback mappings: brightness 1000 gives progress 995, and CCT 6400 gives
     * progress 0.
     */
    protected void syncProgress() {
        brightnessBar.setProgress(device.getBrightness() - 5);
        cctBar.setProgress(6400 - device.getCCT());
    }

    protected abstract int getLayoutId();

    /**
     * Mirrors toggleOnOff, so a box unchecked for "01" sends turnOn when clicked.
     */
    protected void updateOnOffState() {
        if (device.getStatus().equals("01")) {
            onOffBox.setChecked(false);
        } else if (device.getStatus().equals("02")) {
            onOffBox.setChecked(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_contorl_dialog_device_on_off:
                toggleOnOff(onOffBox);
                break;
            case R.id.cb_contorl_dialog_device_sub1:
                toggleSub1(sub1Box);
                break;
            case R.id.cb_contorl_dialog_device_sub2:
                toggleSub2(sub2Box);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.light_child_lbar:
                brightness = progress + 5;
                if (brightness < 10) {
                    brightness = 5;
                } else if (brightness > 990) {
                    brightness = 1000;
                }
                break;
            case R.id.light_child_cbar:
                // Reversed scale: progress 0 gives 6400 and progress 3400 gives 3000.
                cct = 6400 - progress;
                break;
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Set before startSync so the new thread's loop condition holds from the start.
        tracking = true;
        switch (seekBar.getId()) {
            case R.id.light_child_lbar:
                brightness = seekBar.getProgress() + 5;
                startSync(1);
                break;
            case R.id.light_child_cbar:
                cct = 6400 - seekBar.getProgress();
                startSync(2);
                break;
        }
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Clearing tracking ends the sync thread, and the final value is sent directly so it is
        // never lost between polls.
        tracking = false;
        switch (seekBar.getId()) {
            case R.id.light_child_lbar:
                brightness = seekBar.getProgress() + 5;
                // Only the lower clamp applies here, so progress 990 sends 995.
                if (brightness < 10) {
                    brightness = 5;
                }
                device.setBrightness(brightness);
                lanClient.sendBrightness(device);
                break;
            case R.id.light_child_cbar:
                int cctValue = 6400 - seekBar.getProgress();
                device.setCCT(cctValue);
                lanClient.sendCct(device);
                break;
        }
    }
}
