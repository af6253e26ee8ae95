/*
 * Shows and edits the settings of an infrared sensor device stored as two-hex-digit fields in its
 * 32-character control string. The screen reads six fields from that string: mode at offset 12,
 * light time at 16, sensitivity at 18, lux at 20, high light at 22 and low light at 24. Each field
 * gets a label plus a spinner or seek bar. A change sends a command through setBrightness that
 * carries only the changed field, placed at the same offset it was read from, with placeholders
 * filling the other positions. The control string must hold valid hex at least through offset 26,
 * or parsing throws.
 */
package cn.calvito.lskj.activity.dialog;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;

import com.mnclighting.smart.R;

import app.device.DeviceUtils;

/**
 * Infrared sensor switch dialog. All controls are driven from {@link DeviceInfo#getControlStr32()}.
 */
public class InfraredSubDialog extends DeviceControlDialog {
    /**
     * These labels are written once from the stored values and rewritten on every progress change,
     * so they show the pending value while the user drags.
     */
    private TextView lightTimeText;
    private TextView sensitiveText;
    private TextView luxText;
    private TextView highLightText;
    private TextView lowLightText;

    /**
     * The sender and device fields belong to the base dialog, and the listeners below read them
     * when building and sending commands.
     */
    public InfraredSubDialog(Context context, LanCommandSender lanClient, DeviceInfo device) {
        super(context);
        this.lanClient = lanClient;
        this.device = device;
    }

    @Override
    protected void initContent(View rootView) {
        this.lightTimeText = rootView.findViewById(R.id.light_time_tv);
        this.sensitiveText = rootView.findViewById(R.id.sensitive_tv);
        this.luxText = rootView.findViewById(R.id.lux_light_tv);
        this.highLightText = rootView.findViewById(R.id.high_light_tv);
        this.lowLightText = rootView.findViewById(R.id.low_light_tv);
        // Each label adds the parsed hex field to a prefix and unit. For example, light-time bytes
        // "0A" parse to 10 and show as 10 minutes.
        this.lightTimeText.setText(this.context2.getString(R.string.light_time)
                + Integer.valueOf(device.getControlStr32().substring(16, 18), 16)
                + this.context2.getString(R.string.light_time_minute));
        this.sensitiveText.setText(this.context2.getString(R.string.nfrared_sensitivity)
                + Integer.valueOf(device.getControlStr32().substring(18, 20), 16)
                + this.context2.getString(R.string.level));
        this.luxText.setText(this.context2.getString(R.string.lux)
                + Integer.valueOf(device.getControlStr32().substring(20, 22), 16)
                + this.context2.getString(R.string.level));
        this.highLightText.setText(this.context2.getString(R.string.high_light)
                + Integer.valueOf(device.getControlStr32().substring(22, 24), 16) + "%");
        this.lowLightText.setText(this.context2.getString(R.string.low_light)
                + Integer.valueOf(device.getControlStr32().substring(24, 26), 16) + "%");
        AppCompatSpinner spinner = (AppCompatSpinner) rootView.findViewById(R.id.spinner);
        String[] modes = this.context2.getResources().getStringArray(R.array.type_11_mode);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this.context2, android.R.layout.simple_spinner_item, modes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The listener is removed before restoring the stored mode, so the programmatic selection
        // does not send a command. It is attached again only after the selection is set. The mode
        // field is read as hex but sent as a two-digit decimal, so position 3 is sent as "03".
        spinner.setOnItemSelectedListener(null);
        spinner.setSelection(Integer.valueOf(device.getControlStr32().substring(12, 14), 16), false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // The placeholder counts 12 and 18 plus the two-character value add up to 32,
                // putting the value at offsets 12–13 where the mode is read from.
                String cmd = DeviceUtils.makePlaceholder(12)
                        + String.format("%02d", pos)
                        + DeviceUtils.makePlaceholder(18);
                lanClient.setBrightness(device, cmd);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        AppCompatSeekBar seekBar = (AppCompatSeekBar) rootView.findViewById(R.id.light_time_sb);
        // The bar runs 0..19 and is shown and sent as progress + 1, giving 1..20 minutes. A stored
        // value of 10 sets progress 9.
        seekBar.setMax(19);
        seekBar.setProgress(Integer.valueOf(device.getControlStr32().substring(16, 18), 16) - 1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                lightTimeText.setText(context2.getString(R.string.light_time)
                        + (sb.getProgress() + 1) + context2.getString(R.string.light_time_minute));
            }

            @Override
            public void onStartTrackingTouch(SeekBar sb) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar sb) {
                lightTimeText.setText(context2.getString(R.string.light_time)
                        + (sb.getProgress() + 1) + context2.getString(R.string.light_time_minute));
                // Commands go out only when a drag ends, so one gesture sends one command. The
                // counts 16 and 14 place the re-encoded value at offsets 16–17.
                String cmd = DeviceUtils.makePlaceholder(16)
                        + DeviceUtils.toHexPadded(sb.getProgress() + 1)
                        + DeviceUtils.makePlaceholder(14);
                lanClient.setBrightness(device, cmd);
            }
        });

        AppCompatSeekBar sensSeekBar = (AppCompatSeekBar) rootView.findViewById(R.id.sensitive_sb);
        // Sensitivity uses the same +1 shift over 0..9, giving levels 1..10. Its command puts the
        // value at offsets 18–19.
        sensSeekBar.setMax(9);
        sensSeekBar.setProgress(Integer.valueOf(device.getControlStr32().substring(18, 20), 16) - 1);
        sensSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                sensitiveText.setText(context2.getString(R.string.nfrared_sensitivity)
                        + (sb.getProgress() + 1) + context2.getString(R.string.level));
            }

            @Override
            public void onStartTrackingTouch(SeekBar sb) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar sb) {
                sensitiveText.setText(context2.getString(R.string.nfrared_sensitivity)
                        + (sb.getProgress() + 1) + context2.getString(R.string.level));
                String cmd = DeviceUtils.makePlaceholder(18)
                        + DeviceUtils.toHexPadded(sb.getProgress() + 1)
                        + DeviceUtils.makePlaceholder(12);
                lanClient.setBrightness(device, cmd);
            }
        });

        AppCompatSeekBar luxSeekBar = (AppCompatSeekBar) rootView.findViewById(R.id.lux_light_sb);
        // Lux covers levels 1..30 through the same +1 shift, with the command value at offsets
        // 20–21.
        luxSeekBar.setMax(29);
        luxSeekBar.setProgress(Integer.valueOf(device.getControlStr32().substring(20, 22), 16) - 1);
        luxSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                luxText.setText(context2.getString(R.string.lux)
                        + (sb.getProgress() + 1) + context2.getString(R.string.level));
            }

            @Override
            public void onStartTrackingTouch(SeekBar sb) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar sb) {
                luxText.setText(context2.getString(R.string.lux)
                        + (sb.getProgress() + 1) + context2.getString(R.string.level));
                String cmd = DeviceUtils.makePlaceholder(20)
                        + DeviceUtils.toHexPadded(sb.getProgress() + 1)
                        + DeviceUtils.makePlaceholder(10);
                lanClient.setBrightness(device, cmd);
            }
        });

        AppCompatSeekBar highSeekBar = (AppCompatSeekBar) rootView.findViewById(R.id.high_light_sb);
        // High light is offset by 50 instead of 1, so the bar's 0..50 maps to 50..100 percent.
        // Stored bytes "64" parse to 100, which gives progress 50.
        highSeekBar.setMax(50);
        highSeekBar.setProgress(Integer.valueOf(device.getControlStr32().substring(22, 24), 16) - 50);
        highSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                highLightText.setText(context2.getString(R.string.high_light)
                        + (sb.getProgress() + 50) + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar sb) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar sb) {
                highLightText.setText(context2.getString(R.string.high_light)
                        + (sb.getProgress() + 50) + "%");
                // The counts 22 and 8 place the value at offsets 22–23. The value sent is progress
                // + 50, matching the label.
                String cmd = DeviceUtils.makePlaceholder(22)
                        + DeviceUtils.toHexPadded(sb.getProgress() + 50)
                        + DeviceUtils.makePlaceholder(8);
                lanClient.setBrightness(device, cmd);
            }
        });

        AppCompatSeekBar lowSeekBar = (AppCompatSeekBar) rootView.findViewById(R.id.low_light_sb);
        // Low light spans 1..50 percent through the +1 shift, with its command value at offsets
        // 24–25.
        lowSeekBar.setMax(49);
        lowSeekBar.setProgress(Integer.valueOf(device.getControlStr32().substring(24, 26), 16) - 1);
        lowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                lowLightText.setText(context2.getString(R.string.low_light)
                        + (sb.getProgress() + 1) + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar sb) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar sb) {
                lowLightText.setText(context2.getString(R.string.low_light)
                        + (sb.getProgress() + 1) + "%");
                String cmd = DeviceUtils.makePlaceholder(24)
                        + DeviceUtils.toHexPadded(sb.getProgress() + 1)
                        + DeviceUtils.makePlaceholder(6);
                lanClient.setBrightness(device, cmd);
            }
        });

        setDevice(device);
    }

    @Override
    protected void onDeviceSet() {
        // A leading digit in the name is the type prefix that RenameDialog writes, and it tells
        // refreshName whether to treat the name that way.
        refreshName(Character.isDigit(device.getName().charAt(0)));
        updateOnOffState();
        // The bars are not resynced from device state while the inherited tracking flag is set, so
        // an incoming update does not move a bar under the user's finger.
        if (!this.tracking) {
            syncProgress();
        }
        // The sub field is converted to eight binary digits before the per-channel states are
        // updated.
        updateSubStates(DeviceUtils.hexToBinary8(device.getSub()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_infrared_sub;
    }
}
