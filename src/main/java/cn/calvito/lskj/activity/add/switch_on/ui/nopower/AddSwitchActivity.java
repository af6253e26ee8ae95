/*
 * Screen shown while a new switch is being added. It calls turnOn for the current gateway in
 * onCreate and turnOff in finish. Between onResume and onStop it waits for a device event of type
 * 14 from ServiceStarter. When that event arrives, the device's hexadecimal switch number picks
 * the next screen, the DeviceInfo is passed on as the "deviceInfo" extra, and this screen
 * finishes. An EventBus observer, registered in onCreate and removed in finish, closes the screen
 * when the gateway disconnects.
 */
package cn.calvito.lskj.activity.add.switch_on.ui.nopower;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import cn.calvito.le_android_sdk.LAN.ServiceStarter;
import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.LAN.d.ObserverAdapter;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.activity.name.lookup.DeviceNameLookup;
import cn.calvito.tools.StatusBarUtils;

import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.NameEvent;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import java.util.Observable;
import java.util.Observer;

public class AddSwitchActivity extends AppCompatActivity implements View.OnClickListener, Observer {

    /**
     * Only events of type 14 are handled, and their data is cast to DeviceInfo, so that event type
     * must carry one.
     */
    public ObserverAdapter deviceListener = new ObserverAdapter() {
        @Override
        public void onEvent(Object data, int type) {
            if (type == 14) {
                DeviceInfo info = (DeviceInfo) data;
                String switchNum = info.getSwitchDeviceInfo().getSwitchNum();
                // switchNum is parsed as hexadecimal, so text that is not hex makes
                // Integer.valueOf throw NumberFormatException. For example, "12" gives 18, and 18
                // & 0b1110000 is 16, so it goes to the editor. "81" gives 129, and 129 & 0b1110000
                // is 0, so it falls through to the switch below.
                int byteType = Integer.valueOf(switchNum, 16);
                if ((byte) (byteType & 0b1110000) != 0) {
                    // any of bits 4-6 set: opened in the dedicated editor
                    DeviceNameLookup.openKey86Editor(info, AddSwitchActivity.this);
                } else {
                    // Matching uses the exact string. A value with none of bits 4-6 set that
                    // matches no case, such as "04", starts nothing, but the screen still
                    // finishes.
                    switch (switchNum) {
                        case "01"://一路开关
                            Intent oneWayIntent = new Intent(AddSwitchActivity.this, SwitchwOneTypeActivity.class);
                            oneWayIntent.putExtra("deviceInfo", info);
                            startActivity(oneWayIntent);
                            break;
                        case "02"://两路开关
                            Intent twoWayIntent = new Intent(AddSwitchActivity.this, SwitchwTwoTypeActivity.class);
                            twoWayIntent.putExtra("deviceInfo", info);
                            startActivity(twoWayIntent);
                            break;
                        case "03"://两路零火线开关
                            Intent twoWayAcIntent = new Intent(AddSwitchActivity.this, SwitchwTwo_AC_TypeActivity.class);
                            twoWayAcIntent.putExtra("deviceInfo", info);
                            startActivity(twoWayAcIntent);
                            break;
                        case "81":
                            Toast.makeText(AddSwitchActivity.this, getString(R.string.hint_coming_soon), Toast.LENGTH_SHORT).show();
                            break;
                        case "82"://三路开关
                            Intent threeWayIntent = new Intent(AddSwitchActivity.this, SwitchThreeTypeActivity.class);
                            threeWayIntent.putExtra("deviceInfo", info);
                            startActivity(threeWayIntent);
                            break;
                    }
                }
                // Runs after every type 14 event, whichever branch was taken, so the screen closes
                // even when only a toast was shown.
                finish();
            }
        }
    };

    @Override
    public void finish() {
        // The return button, the disconnect event and a handled device event all end here, so each
        // of them pairs the turnOn made in onCreate with this turnOff.
        EventBus.getInstance().deleteObserver(this);
        LanCommandSender.getInstance().turnOff(SdkApplication.instance.currentGateway);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_add_switch);
        LanCommandSender.getInstance().turnOn(SdkApplication.instance.currentGateway);
        findViewById(R.id.tv_return).setOnClickListener(this);
        EventBus.getInstance().addObserver(this);
    }

    @Override
    protected void onResume() {
        // Added here and removed in onStop, so device events are handled only while the screen is
        // visible.
        ServiceStarter.getInstance(this).addObserver(deviceListener);
        super.onResume();
    }

    @Override
    protected void onStop() {
        ServiceStarter.getInstance(this).removeObserver(deviceListener);
        super.onStop();
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof NameEvent) {
            NameEvent event = (NameEvent) arg;
            // Only this event name is acted on. It shows a hint and closes the screen, and closing
            // also sends turnOff through finish.
            if (event.name.equals("gatewayinfo_disconnect")) {
                ToastUtils.showToast(getString(R.string.hint_disconnect_gateway));
                finish();
            }
        }
    }
}
