/*
 * Shows a color and mode control for an RGB device with RGB, breathe and music boxes; the music
 * box is shown only on request. Preset buttons and the color picker set defaultColor, and
 * sendRgbValue sends it with sendRgb after setting the sub flag. The checkboxes rewrite sub, mode
 * and in one case status on the shared DeviceInfo, then send a command with a "02" or "XX" prefix
 * through setBrightness. onDeviceSet maps sub and mode back onto the boxes.
 */
package cn.calvito.lskj.activity.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.device.DeviceUtils;
import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.activity.device_control.ui.ColorPickerView;

import com.mnclighting.smart.R;

public class RgbSubDialog extends DeviceControlDialog implements ColorPickerView.ColorListener {
    private ColorPickerView colorPicker;
    private RadioGroup colorGroup;
    private RadioButton color1Button;
    private RadioButton color2Button;
    private RadioButton color3Button;
    private RadioButton color4Button;
    private CheckBox rgbCheckBox;
    private CheckBox breatheCheckBox;
    private CheckBox musicCheckBox;

    /**
     * Set only by the constructor; when false, initContent hides the music box with GONE.
     */
    private boolean showMusicMode;

    /**
     * Also sets cctVisible from showCct alongside the sub and music visibility.
     */
    public RgbSubDialog(Context context, LanCommandSender lanClient, DeviceInfo device, boolean showSubs, boolean showMusic, boolean showCct) {
        super(context);
        this.lanClient = lanClient;
        this.device = device;
        this.subsVisible = showSubs;
        this.showMusicMode = showMusic;
        this.cctVisible = showCct;
    }

    /**
     * The RGB box follows the second binary digit of sub. Mode "01" checks breathe and "02" checks
     * music, and since mode holds one code, at most one of the two is checked.
     */
    private void syncCheckBoxes(String binary) {

        if (binary.substring(1, 2).equals("1")) {
            rgbCheckBox.setChecked(true);
        } else {
            rgbCheckBox.setChecked(false);
        }

        if (device.getMode().equals("01")) {
            breatheCheckBox.setChecked(true);
        } else {
            breatheCheckBox.setChecked(false);
        }

        if (device.getMode().equals("02")) {
            musicCheckBox.setChecked(true);
        } else {
            musicCheckBox.setChecked(false);
        }
    }

    /**
     * Adds 0x40 to sub only when the second binary digit is 0 (0x05 becomes 0x45), then sends
     * defaultColor. stop calls this too.
     */
    private void sendRgbValue() {
        device.setRGB_Value(defaultColor);

        String subStr = device.getSub();
        if (!DeviceUtils.hexToBinary8(subStr).substring(1, 2).equals("1")) {
            int sub = DeviceUtils.parseHex(subStr);
            sub = sub + 0x40;
            device.setSub(DeviceUtils.toHexPadded(sub));
        }
        lanClient.sendRgb(device);
    }

    /**
     * Toggles mode "01". Entering sets the sub flag if needed, sends a "02"-prefixed command with
     * a literal "0000" after makePlaceholder(4) and clears the music box. Leaving sets mode "00"
     * and sends the "XX" form with sub unchanged.
     */
    private void toggleBreathe() {
        if (!device.getMode().equals("01")) {
            device.setMode("01");
            String subStr = device.getSub();
            if (!DeviceUtils.hexToBinary8(subStr).substring(1, 2).equals("1")) {
                int sub = DeviceUtils.parseHex(subStr) + 0x40;
                device.setSub(DeviceUtils.toHexPadded(sub));
            }

            // sub and mode are read after the updates above, so the command carries the new
            // values.
            String command = "02" + DeviceUtils.makePlaceholder(4) + "0000" + device.getSub() + DeviceUtils.makePlaceholder(6) + device.getMode()
                    + DeviceUtils.makePlaceholder(12);
            lanClient.setBrightness(device, command);

            musicCheckBox.setChecked(false);
        } else {
            device.setMode("00");
            String command = "XX" + DeviceUtils.makePlaceholder(4) + "0000" + device.getSub() + DeviceUtils.makePlaceholder(6) + device.getMode()
                    + DeviceUtils.makePlaceholder(12);
            lanClient.setBrightness(device, command);
        }
    }

    /**
     * Mirrors toggleBreathe for mode "02"; entering clears the breathe box instead.
     */
    private void toggleMusic() {
        if (!device.getMode().equals("02")) {
            device.setMode("02");

            String subStr = device.getSub();
            if (!DeviceUtils.hexToBinary8(subStr).substring(1, 2).equals("1")) {
                int sub = DeviceUtils.parseHex(subStr) + 0x40;
                device.setSub(DeviceUtils.toHexPadded(sub));
            }

            String command = "02" + DeviceUtils.makePlaceholder(4) + "0000" + device.getSub() + DeviceUtils.makePlaceholder(6) + device.getMode()
                    + DeviceUtils.makePlaceholder(12);
            lanClient.setBrightness(device, command);

            breatheCheckBox.setChecked(false);
        } else {
            // Leaving keeps the sub flag, so the RGB box stays checked.
            device.setMode("00");
            String command = "XX" + DeviceUtils.makePlaceholder(4) + "0000" + device.getSub() + DeviceUtils.makePlaceholder(6) + device.getMode()
                    + DeviceUtils.makePlaceholder(12);
            lanClient.setBrightness(device, command);
        }
    }

    /**
     * Flips the sub flag. When it is set, 0x40 is subtracted (0x45 becomes 0x05) and the device
     * goes out through sendDate. When it is clear, 0x40 is added (0x05 becomes 0x45) and a "02"
     * command is sent with the current mode.
     */
    private void toggleRgbMode() {
        String subStr = device.getSub();
        String binSub = DeviceUtils.hexToBinary8(subStr);
        boolean isOn = binSub.substring(1, 2).equals("1");
        int subInt = DeviceUtils.parseHex(subStr);

        if (isOn) {
            subInt -= 0x40;
            device.setSub(DeviceUtils.toHexPadded(subInt));
            // status and mode are both rewritten before sendDate, so the device object sent
            // already holds them.
            device.setStatus("01");
            device.setMode("00");
            lanClient.sendDate(device);
            rgbCheckBox.setChecked(false);
        } else {
            subInt += 0x40;
            device.setSub(DeviceUtils.toHexPadded(subInt));
            String command = "02" + DeviceUtils.makePlaceholder(4) + "0000" + device.getSub() + DeviceUtils.makePlaceholder(6) + device.getMode()
                    + DeviceUtils.makePlaceholder(12);
            lanClient.setBrightness(device, command);
            rgbCheckBox.setChecked(true);
        }
    }

    /**
     * Only stores the color; sending waits for a preset button or stop.
     */
    @Override
    public void onColorChanged(int color) {
        defaultColor = color;
    }

    @Override
    public void initContent(View contentView) {
        colorPicker = contentView.findViewById(R.id.mColorPickerView);
        colorPicker.setColorListener(this);

        colorGroup = contentView.findViewById(R.id.rg_color_selcet);
        color1Button = contentView.findViewById(R.id.rb_color_1);
        color2Button = contentView.findViewById(R.id.rb_color_2);
        color3Button = contentView.findViewById(R.id.rb_color_3);
        color4Button = contentView.findViewById(R.id.rb_color_4);

        // Each preset overwrites defaultColor with its color resource and sends it immediately.
        color1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultColor = context2.getResources().getColor(R.color.dialog_select_color1);
                sendRgbValue();
            }
        });
        color2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultColor = context2.getResources().getColor(R.color.dialog_select_color2);
                sendRgbValue();
            }
        });
        color3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultColor = context2.getResources().getColor(R.color.dialog_select_color3);
                sendRgbValue();
            }
        });
        color4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultColor = context2.getResources().getColor(R.color.dialog_select_color4);
                sendRgbValue();
            }
        });

        rgbCheckBox = contentView.findViewById(R.id.cb_rgb_mode);
        breatheCheckBox = contentView.findViewById(R.id.cb_breathe_mode);
        musicCheckBox = contentView.findViewById(R.id.cb_musiu_mode);

        if (showMusicMode) {
            musicCheckBox.setVisibility(View.VISIBLE);
        } else {
            musicCheckBox.setVisibility(View.GONE);
        }

        rgbCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRgbMode();
            }
        });

        breatheCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBreathe();
            }
        });

        musicCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMusic();
            }
        });

        // Runs after every view and listener has been bound.
        setDevice(device);
    }

    @Override
    protected void onDeviceSet() {
        // Takes the first character of the name, so the name must be non-empty.
        boolean isNum = Character.isDigit(device.getName().charAt(0));
        refreshName(isNum);

        updateOnOffState();
        // Skipped while tracking is true, that is, between start and stop.
        if (!tracking) syncProgress();

        String binary = DeviceUtils.hexToBinary8(device.getSub());
        updateSubStates(binary);
        syncCheckBoxes(binary);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rgb_sub;
    }

    @Override
    public void start() {
        // Clears the preset selection so no preset appears picked at the start of a session.
        colorGroup.clearCheck();
        tracking = true;
        startSync(3);
    }

    @Override
    public void stop() {
        // Ending the session resends the last stored color.
        tracking = false;
        sendRgbValue();
    }
}
