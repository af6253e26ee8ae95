/*
 * Controls a security light's two modes. A click on a mode button stores the mode and packs mode
 * and level into one byte, sent as two hex digits inside a control string. onDeviceSet reads that
 * byte back from the device's controlStr32 and checks the matching button.
 */
package cn.calvito.lskj.activity.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.DeviceValueInfo;

import com.mnclighting.smart.R;

public class SecurityLightDialog extends DeviceControlDialog {
    private RadioButton mode1Button;
    private RadioButton mode2Button;
    /**
     * securityMode and level are filled from the device in onDeviceSet and reused whenever a mode
     * is sent.
     */
    private int securityMode;
    private int level;

    public SecurityLightDialog(Context context, LanCommandSender lanClient, DeviceInfo device) {
        super(context);
        this.cctVisible = false;
        this.lanClient = lanClient;
        this.device = device;
    }

    private void sendSecurityMode() {
        // mode in the upper three bits, level in the lower five
        int value = securityMode * 32 + level;
        // For example, mode 2 and level 5 give 2 * 32 + 5 = 69, which is hex "45".
        String hex = Integer.toHexString(value);
        
        if (hex.length() == 1) {
            hex = hex + "0";
        } else if (hex.length() == 0) {
            hex = "00";
        }
        
        String command = "XXXXXXXXXXXXXXXXXXXX" + hex + "XXXXXXXXXX";
        lanClient.setBrightness(device, command);
    }

    @Override
    protected void initContent(View contentView) {
        mode1Button = contentView.findViewById(R.id.dialog_security_mode_1);
        mode2Button = contentView.findViewById(R.id.dialog_security_mode_2);

        // mode1Button selects mode 2 and mode2Button selects mode 1. Clicking the already active
        // mode sends nothing.
        mode1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (securityMode != 2) {
                    securityMode = 2;
                    sendSecurityMode();
                }
            }
        });

        mode2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (securityMode != 1) {
                    securityMode = 1;
                    sendSecurityMode();
                }
            }
        });

        setDevice(device);
    }

    @Override
    public void onDeviceSet() {
        boolean isNum = Character.isDigit(device.getName().charAt(0));
        refreshName(isNum);

        updateOnOffState();
        if (!tracking) syncProgress();

        DeviceValueInfo info = device;
        if (info != null) {
            String controlStr32 = info.getControlStr32();
            // onDeviceSet reads the pair at characters 20 to 21; "45" gives 69, so level 69 & 0x1F
            // = 5 and mode (69 & 0xE0) >> 5 = 2.
            String modeLevelHex = controlStr32.substring(20, 22);
            
            // An "X" marks an unknown pair, so parsing is skipped and the buttons keep their
            // state.
            if (!modeLevelHex.contains("X")) {
                int modeLevel = Integer.valueOf(modeLevelHex, 16);
                level = (byte) (modeLevel & 0x1F);
                securityMode = (byte) ((modeLevel & 0xE0) >> 5);

                // Any mode other than 2 checks mode2Button.
                if (securityMode == 2) {
                    mode1Button.setChecked(true);
                    mode2Button.setChecked(false);
                } else {
                    mode1Button.setChecked(false);
                    mode2Button.setChecked(true);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_security_light;
    }
}
