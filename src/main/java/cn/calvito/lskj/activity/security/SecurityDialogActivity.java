/*
 * Shows a security warning for a device. onCreate reads a DeviceInfo from the "securityInfo"
 * extra, builds the message text with the device's display name when one is present, and starts
 * the warning sound. The OK button calls finish, which stops the sound and, when a device was
 * supplied, sends it a fixed command string before the activity closes.
 */
package cn.calvito.lskj.activity.security;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.utils.DeviceUtils;
import cn.calvito.lskj.utils.WarningSoundPlayer;

import com.mnclighting.smart.R;

public class SecurityDialogActivity extends Activity {

    private Button okBtn;
    private TextView contentTxt;
    private DeviceInfo device;

    @Override
    public void finish() {
        // getInstance is called with this context before the static stop call, the same order
        // onCreate uses before play.
        WarningSoundPlayer.getInstance(this);
        WarningSoundPlayer.stop();
        // If the intent carried no device, only the sound is stopped.
        if (device != null) {
            LanCommandSender.getInstance().setBrightness(device, "XXXXXXXXXXXXXXXXXXXX60XXXXXXXXXX");
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_dialog);
        // This may be null; the message then leaves out the device name.
        device = (DeviceInfo) getIntent().getSerializableExtra("securityInfo");
        contentTxt = (TextView) findViewById(R.id.security_dialog_contect_txt);
        okBtn = (Button) findViewById(R.id.security_dialog_ok_btn);
        if (device != null) {
            contentTxt.setText(getString(R.string.security_light_txt) + " " + DeviceUtils.getDeviceDisplayName(this, device) + getString(R.string.hint_security_warming));
        } else {
            contentTxt.setText(getString(R.string.security_light_txt) + getString(R.string.hint_security_warming));
        }
        WarningSoundPlayer.getInstance(this);
        WarningSoundPlayer.play();
        // Closing goes through finish, so the sound is stopped and the device command is sent
        // there.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
