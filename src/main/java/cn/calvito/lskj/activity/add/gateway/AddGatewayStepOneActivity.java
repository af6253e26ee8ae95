/*
 * First step of gateway setup: it shows LED hint views and leads to AddGatewayPasswordActivity.
 * The next button opens the password screen normally. A long press on the tip image opens it with
 * "isNewConfigType" set, which makes the new-config checkbox visible there. Both paths, and the
 * back text, close this screen.
 */
package cn.calvito.lskj.activity.add.gateway;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.calvito.tools.StatusBarUtils;

import com.calvito.lskj_base.view.GatewayLEDView;
import com.mnclighting.smart.R;

public class AddGatewayStepOneActivity extends AppCompatActivity implements View.OnClickListener {
    private GatewayLEDView ledSlowView;

    private void initView() {
        findViewById(R.id.tv_return).setOnClickListener(this);
        findViewById(R.id.btn_add_gateway_next).setOnClickListener(this);
        //此版本不需要显示灯的提示
        if (getPackageName().contains("kld")) {
            findViewById(R.id.tv_add_gateway_hint_1).setVisibility(View.GONE);
            findViewById(R.id.tv_add_gateway_hint_2).setVisibility(View.GONE);
        }
        GatewayLEDView ledFreqView = (GatewayLEDView) findViewById(R.id.gw_led_fast);
        ledSlowView = (GatewayLEDView) findViewById(R.id.gw_led_slow);
        // The slow LED view is given a 1000 ms refresh; the fast view is not given a rate here.
        ledSlowView.setRefreshMs(1000);

        findViewById(R.id.iv_add_gateway_tip_img).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(AddGatewayStepOneActivity.this, AddGatewayPasswordActivity.class);
                intent.putExtra("isNewConfigType", true);
                startActivity(intent);
                finish();
                // Returning true marks the long press as handled.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_return:
                break;
            case R.id.btn_add_gateway_next:
                startActivity(new Intent(this, AddGatewayPasswordActivity.class));
                break;
            default:
                // Unhandled ids return without closing the screen.
                return;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_add_gateway_step_one);
        initView();
    }
}
