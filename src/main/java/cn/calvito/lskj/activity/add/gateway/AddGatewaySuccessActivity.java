/*
 * Shows the result after a gateway has been configured. onCreate reads the "IP" extra. With an IP,
 * it publishes an "Add_Gateway_Success" event through EventBus, and the right text leads to
 * AddGatewayAndDeviceActivity for that IP. Without one, it hides the rename field and relabels the
 * right text to return home. Every close goes through the overridden finish, which may schedule a
 * follow-up message.
 */
package cn.calvito.lskj.activity.add.gateway;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.device.Logger2;

import cn.calvito.lskj.MyApplication;
import cn.calvito.tools.StatusBarUtils;

import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.KeyValueEvent;
import com.mnclighting.smart.R;

public class AddGatewaySuccessActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView rightTextView;
    private EditText renameEdit;
    private Button renameOkButton;
    private String gatewayIp;
    /**
     * Read from the "isNewConfigType" extra; it is true only when the launching intent set it.
     */
    private boolean isNewConfigType;

    private void initView() {
        findViewById(R.id.tv_add_gateway_success_tip).setVisibility(View.GONE);
        renameEdit = (EditText) findViewById(R.id.edit_add_gateway_rename_text);
        findViewById(R.id.tv_return).setOnClickListener(this);
        renameOkButton = (Button) findViewById(R.id.btn_add_gateway_rename_ok);
        renameOkButton.setOnClickListener(this);
        rightTextView = (TextView) findViewById(R.id.tv_add_gateway_success_right);
        rightTextView.setOnClickListener(this);
    }

    @Override
    public void finish() {
        // In the new config mode, message 100 goes to the application handler 1.5 s after closing;
        // the post is skipped when no handler is set. Because this runs in finish, it fires on
        // every exit path, including the clicks below.
        if (isNewConfigType) {
            Handler handler = MyApplication.handler;
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyApplication.handler.sendEmptyMessage(100);
                    }
                }, 1500);
            }
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_return:
            case R.id.btn_add_gateway_rename_ok:
                // Back and rename confirm both only close the screen.
                break;
            case R.id.tv_add_gateway_success_right:
                // Without an IP, the right text just closes the screen, matching the return-home
                // label set in onCreate.
                if (gatewayIp != null && gatewayIp.length() != 0) {
                    Intent intent = new Intent(this, AddGatewayAndDeviceActivity.class);
                    intent.putExtra("IP", gatewayIp);
                    startActivity(intent);
                }
                break;
            default:
                return;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_add_gateway_success);
        initView();
        gatewayIp = getIntent().getStringExtra("IP");
        isNewConfigType = getIntent().getBooleanExtra("isNewConfigType", false);
        Logger2.logDebug("网关的IP2:" + gatewayIp);
        if (gatewayIp == null || gatewayIp.length() == 0) {
            renameEdit.setVisibility(View.GONE);
            rightTextView.setText(getString(R.string.AddGatewaySuccessActivity_return_home));
        } else {
            EventBus.getInstance().notifyChange(new KeyValueEvent("Add_Gateway_Success", gatewayIp));
        }
    }
}
