/*
 * Guides adding lamps through the current gateway in two steps and counts how many lamps have
 * appeared since the screen opened. onCreate binds the views and then records the starting lamp
 * count. The Next button asks the gateway to turn on and reveals the second step, whose count
 * deviceListener refreshes while the screen is resumed. Yes closes the screen, and No turns the
 * gateway off and shows a failure dialog. onDestroy always sends turnOff, so leaving the screen by
 * any route ends with that command.
 */
package cn.calvito.lskj.activity.add.device;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.LAN.ServiceStarter;
import cn.calvito.le_android_sdk.LAN.d.ObserverAdapter;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.activity.adddevice.dialog.AddDeviceFailedDialog;
import cn.calvito.tools.StatusBarUtils;

import com.mnclighting.smart.R;

public class AddDeviceActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tipText;

    private LinearLayout progressLayout;

    private TextView addNumText, tipTextThreeTimes;

    private ImageView tipImage;

    /**
     * Lamp count taken at creation. Every added number shown is the current lamp list size minus
     * this value: with 3 at start and 5 now, the screen shows 2.
     */
    private int oldSize;

    private Button nextButton, noButton, yesButton;

    private void initData() {
        oldSize = SdkApplication.instance.lampDevices.size();
    }

    private void initView() {
        findViewById(R.id.tv_return).setOnClickListener(this);
        tipImage = (ImageView) findViewById(R.id.iv_add_device_tip_img);
        progressLayout = (LinearLayout) findViewById(R.id.add_progress);
        addNumText = (TextView) findViewById(R.id.add_num);
        tipText = (TextView) findViewById(R.id.tv_add_device_tip_text);
        tipTextThreeTimes = (TextView) findViewById(R.id.tv_add_device_tip_text_three_times);
        nextButton = (Button) findViewById(R.id.btn_add_device_tip_next);
        nextButton.setOnClickListener(this);
        noButton = (Button) findViewById(R.id.btn_add_device_tip_no);
        noButton.setOnClickListener(this);
        yesButton = (Button) findViewById(R.id.btn_add_device_tip_yes);
        yesButton.setOnClickListener(this);
        // Only the first step is visible at start. The progress row, the repeat hint and the
        // yes/no buttons stay hidden until Next is pressed.
        progressLayout.setVisibility(View.GONE);
        tipTextThreeTimes.setVisibility(View.GONE);
        noButton.setVisibility(View.GONE);
        yesButton.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_return:
                finish();
                break;
            case R.id.btn_add_device_tip_next:
                // The gateway is switched on before the UI moves to step two. The count is
                // computed here once, so the second step shows a value before any listener event
                // arrives.
                LanCommandSender.getInstance().turnOn(SdkApplication.instance.currentGateway);
                tipImage.setBackgroundResource(R.drawable.icon_switchon);
                tipText.setText(getString(R.string.AddDeviceActivity_tip_step_second));
                progressLayout.setVisibility(View.VISIBLE);
                tipTextThreeTimes.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.GONE);
                noButton.setVisibility(View.VISIBLE);
                yesButton.setVisibility(View.VISIBLE);
                int newAddNum = SdkApplication.instance.lampDevices.size() - oldSize;
                addNumText.setText(getString(R.string.AddDeviceSuccessDialog_showAddNum_1) + newAddNum +
                        getString(R.string.AddDeviceSuccessDialog_showAddNum_3));
                break;
            case R.id.btn_add_device_tip_no:
                // No sends turnOff before showing the failure dialog, so the gateway is switched
                // off while the user is still on this screen.
                LanCommandSender.getInstance().turnOff(SdkApplication.instance.currentGateway);
                new AddDeviceFailedDialog(AddDeviceActivity.this).show();
                break;
            case R.id.btn_add_device_tip_yes:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_add_device);
        initView();
        // initData runs after the views are bound, so oldSize reflects the lamp list at the moment
        // the screen opens.
        initData();
    }

    /**
     * turnOff is sent on every destroy, whether or not Next was ever pressed. The observer removal
     * matches the one in onStop.
     */
    @Override
    protected void onDestroy() {
        LanCommandSender.getInstance().turnOff(SdkApplication.instance.currentGateway);
        ServiceStarter.getInstance(this).removeObserver(deviceListener);
        super.onDestroy();
    }

    /**
     * Registers on every resume and unregisters in onStop, so count updates only arrive while the
     * screen is visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ServiceStarter.getInstance(this).addObserver(deviceListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ServiceStarter.getInstance(this).removeObserver(deviceListener);
    }

    /**
     * Listener for gateway service events. Only event type 1 is handled; it recomputes the added
     * count against oldSize the same way the Next button does. Other event types are ignored.
     */
    public ObserverAdapter deviceListener = new ObserverAdapter() {
        @Override
        public void onEvent(Object event, int eventType) {
            switch (eventType) {
                case 1:
                    int addNum = SdkApplication.instance.lampDevices.size() - oldSize;
                    addNumText.setText(getString(R.string.AddDeviceSuccessDialog_showAddNum_1) + addNum +
                            getString(R.string.AddDeviceSuccessDialog_showAddNum_3));
                    break;
            }
        }
    };
}
