/*
 * Shows a color and mode control for an RGB device. The color picker and four preset buttons set
 * defaultColor, and sendRgbValue pushes it with sendRgb; the RGB, breathe, music and hopping
 * checkboxes instead rewrite the device's sub and mode strings and send a composed command through
 * setBrightness. Every handler changes the shared DeviceInfo in place before sending, so later
 * commands carry the flag and mode that earlier ones set. onDeviceSet reads the device back into
 * the views: the RGB box follows the second binary digit of sub, and the other boxes follow the
 * mode code.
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

public class RgbHoppingSubDialog extends DeviceControlDialog implements ColorPickerView.ColorListener {
    private ColorPickerView colorPicker;
    private RadioGroup colorGroup;
    private RadioButton color1Button;
    private RadioButton color2Button;
    private RadioButton color3Button;
    private RadioButton color4Button;
    private CheckBox rgbCheckBox;
    private CheckBox breatheCheckBox;
    private CheckBox musicCheckBox;
    private CheckBox hoppingCheckBox;

    /**
     * Both default to false, so the three-argument constructor leaves the music and hopping boxes
     * hidden in initContent.
     */
    private boolean showMusicMode;
    private boolean showHoppingMode;

    /**
     * Leaves subsVisible at whatever the base class holds, unlike the other two constructors.
     */
    public RgbHoppingSubDialog(Context context, LanCommandSender lanClient, DeviceInfo device) {
        super(context);
        this.lanClient = lanClient;
        this.device = device;
    }

    public RgbHoppingSubDialog(Context context, LanCommandSender lanClient, DeviceInfo device, boolean showSubs, boolean showMusic) {
        super(context);
        this.lanClient = lanClient;
        this.device = device;
        this.subsVisible = showSubs;
        this.showMusicMode = showMusic;
    }

    public RgbHoppingSubDialog(Context context, LanCommandSender lanClient, DeviceInfo device, boolean showSubs, boolean showMusic, boolean showHoppingMode) {
        super(context);
        this.lanClient = lanClient;
        this.device = device;
        this.subsVisible = showSubs;
        this.showMusicMode = showMusic;
        this.showHoppingMode = showHoppingMode;
    }

    /**
     * binary is the eight-digit binary form of sub, and the RGB box follows its second digit.
     * Because mode holds a single code, at most one of the breathe ("01"), music ("02") and
     * hopping ("07") boxes ends up checked.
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

        if (device.getMode().equals("07")) {
            hoppingCheckBox.setChecked(true);
        } else {
            hoppingCheckBox.setChecked(false);
        }
    }

    /**
     * Sends defaultColor after making sure the sub flag is set. stop also calls this, so ending a
     * session resends the last color stored.
     */
    private void sendRgbValue() {
        device.setRGB_Value(defaultColor);

        String subStr = device.getSub();
        // When the second binary digit is 0, 0x40 is added; for example, sub "05" parses to 0x05
        // and becomes 0x45 before it is re-encoded. A flag that is already set is left alone, so
        // repeated calls never add it twice.
        if (!DeviceUtils.hexToBinary8(subStr).substring(1, 2).equals("1")) {
            int sub = DeviceUtils.parseHex(subStr);
            sub = sub + 0x40;
            device.setSub(DeviceUtils.toHexPadded(sub));
        }
        lanClient.sendRgb(device);
    }

    /**
     * Toggles mode "07". Entering sets the sub flag, sends a command that starts with "01" and
     * clears the breathe and music boxes. Leaving sets mode "00" and sends the same layout with an
     * "XX" prefix.
     */
    private void toggleHopping() {
        if (!device.getMode().equals("07")) {
            device.setMode("07");

            String subStr = device.getSub();
            if (!DeviceUtils.hexToBinary8(subStr).substring(1, 2).equals("1")) {
                int sub = DeviceUtils.parseHex(subStr) + 0x40;
                device.setSub(DeviceUtils.toHexPadded(sub));
            }

            // sub and mode are read only after the updates above, so the command carries the new
            // mode code and the set flag.
            String command = "01" + DeviceUtils.makePlaceholder(8) + device.getSub() + DeviceUtils.makePlaceholder(6) + device.getMode()
                    + DeviceUtils.makePlaceholder(12);
            lanClient.setBrightness(device, command);

            breatheCheckBox.setChecked(false);
            musicCheckBox.setChecked(false);
        } else {
            // Leaving a mode does not clear the sub flag, so the RGB box stays checked afterwards.
            device.setMode("00");
            String command = "XX" + DeviceUtils.makePlaceholder(8) + device.getSub() + DeviceUtils.makePlaceholder(6) + device.getMode()
                    + DeviceUtils.makePlaceholder(12);
            lanClient.setBrightness(device, command);
        }
    }

    /**
     * Same toggle pattern for mode "01". Entering clears the music and hopping boxes, so only the
     * clicked mode box stays checked.
     */
    private void toggleBreathe() {
        if (!device.getMode().equals("01")) {
            device.setMode("01");
            String subStr = device.getSub();
            if (!DeviceUtils.hexToBinary8(subStr).substring(1, 2).equals("1")) {
                int sub = DeviceUtils.parseHex(subStr) + 0x40;
                device.setSub(DeviceUtils.toHexPadded(sub));
            }

            String command = "01" + DeviceUtils.makePlaceholder(8) + device.getSub() + DeviceUtils.makePlaceholder(6) + device.getMode()
                    + DeviceUtils.makePlaceholder(12);
            lanClient.setBrightness(device, command);

            musicCheckBox.setChecked(false);
            hoppingCheckBox.setChecked(false);
        } else {
            device.setMode("00");
            String command = "XX" + DeviceUtils.makePlaceholder(8) + device.getSub() + DeviceUtils.makePlaceholder(6) + device.getMode()
                    + DeviceUtils.makePlaceholder(12);
            lanClient.setBrightness(device, command);
        }
    }

    /**
     * Same shape as toggleBreathe, with mode "02"; entering it clears the breathe and hopping boxes.
     */
    private void toggleMusic() {
        // Coming from another mode, this goes straight to "02" without sending "00" first; the new
        // code simply replaces the old one in the single command.
        if (!device.getMode().equals("02")) {
            device.setMode("02");

            String subStr = device.getSub();
            if (!DeviceUtils.hexToBinary8(subStr).substring(1, 2).equals("1")) {
                int sub = DeviceUtils.parseHex(subStr) + 0x40;
                device.setSub(DeviceUtils.toHexPadded(sub));
            }

            String command = "01" + DeviceUtils.makePlaceholder(8) + device.getSub() + DeviceUtils.makePlaceholder(6) + device.getMode()
                    + DeviceUtils.makePlaceholder(12);
            lanClient.setBrightness(device, command);

            breatheCheckBox.setChecked(false);
            hoppingCheckBox.setChecked(false);
        } else {
            device.setMode("00");
            String command = "XX" + DeviceUtils.makePlaceholder(8) + device.getSub() + DeviceUtils.makePlaceholder(6) + device.getMode()
                    + DeviceUtils.makePlaceholder(12);
            lanClient.setBrightness(device, command);
        }
    }

    /**
     * Flips the sub flag. When it is set, 0x40 is subtracted (0x45 becomes 0x05), mode is reset to
     * "00" and the device goes out through sendDate. When it is clear, 0x40 is added and a "01"
     * command is sent with the current mode unchanged. The box is then set from the new state.
     */
    private void toggleRgbMode() {
        String subStr = device.getSub();
        String binSub = DeviceUtils.hexToBinary8(subStr);
        boolean isOn = binSub.substring(1, 2).equals("1");
        int subInt = DeviceUtils.parseHex(subStr);

        if (isOn) {
            subInt -= 0x40;
            device.setSub(DeviceUtils.toHexPadded(subInt));
            device.setMode("00");
            lanClient.sendDate(device);
            rgbCheckBox.setChecked(false);
        } else {
            subInt += 0x40;
            device.setSub(DeviceUtils.toHexPadded(subInt));
            String command = "01" + DeviceUtils.makePlaceholder(8) + device.getSub() + DeviceUtils.makePlaceholder(6) + device.getMode()
                    + DeviceUtils.makePlaceholder(12);
            lanClient.setBrightness(device, command);
            rgbCheckBox.setChecked(true);
        }
    }

    /**
     * Only stores the picked color; nothing is sent until a preset button or stop calls
     * sendRgbValue.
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

        // Each preset loads its color resource into defaultColor and sends it at once, replacing
        // any color the picker stored.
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
        hoppingCheckBox = contentView.findViewById(R.id.cb_hopping_mode);

        // Hidden boxes use GONE, so they take no space in the layout.
        if (showMusicMode) {
            musicCheckBox.setVisibility(View.VISIBLE);
        } else {
            musicCheckBox.setVisibility(View.GONE);
        }

        if (showHoppingMode) {
            hoppingCheckBox.setVisibility(View.VISIBLE);
        } else {
            hoppingCheckBox.setVisibility(View.GONE);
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

        hoppingCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleHopping();
            }
        });

        // Runs last, after every view field and listener above has been assigned.
        setDevice(device);
    }

    @Override
    protected void onDeviceSet() {
        // Reads the first character of the name, so the name must be non-empty; refreshName
        // receives whether that character is a digit.
        boolean isNum = Character.isDigit(device.getName().charAt(0));
        refreshName(isNum);

        updateOnOffState();
        // tracking is true between start and stop, and syncProgress is skipped during that time.
        if (!tracking) syncProgress();

        // The same binary string feeds both updateSubStates and the checkbox sync, so both see one
        // snapshot of sub.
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
        // Clears the preset selection so that no preset shows as picked when the session begins.
        colorGroup.clearCheck();
        tracking = true;
        startSync(3);
    }

    @Override
    public void stop() {
        tracking = false;
        sendRgbValue();
    }
}
