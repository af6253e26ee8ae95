/*
 * Shows the gateway-setup failure screen and routes the user onward. Each registered view closes
 * this screen after its action. The retry button reopens AddGatewayPasswordActivity. The left text
 * opens HelpActivity with a help page in the "URL" extra. The back and right texts only close the
 * screen. The right text is drawn bold when MyApplication.gwConfigType is 1, the mode
 * AddGatewayPasswordActivity uses for SmartLinkConfigGWActivity.
 */
package cn.calvito.lskj.activity.add.gateway;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.leftmenu.help.HelpActivity;
import cn.calvito.tools.StatusBarUtils;

import com.mnclighting.smart.R;

public class AddGatewayFailedActivity extends AppCompatActivity implements View.OnClickListener {

    private void initView() {
        findViewById(R.id.tv_return).setOnClickListener(this);
        findViewById(R.id.btn_add_gateway_failed_again).setOnClickListener(this);
        findViewById(R.id.tv_add_gateway_failed_left).setOnClickListener(this);
        TextView rightTextView = (TextView) findViewById(R.id.tv_add_gateway_failed_right);
        rightTextView.setOnClickListener(this);

        if (MyApplication.gwConfigType==1){
            rightTextView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_add_gateway_failed);
        initView();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_return:
            case R.id.tv_add_gateway_failed_right:
                break;
            case R.id.btn_add_gateway_failed_again:
                intent = new Intent(this, AddGatewayPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_add_gateway_failed_left:
                intent = new Intent(this, HelpActivity.class);
                intent.putExtra("URL", "http://api.smarthome.example/help/gateway.php?id=4");
                startActivity(intent);
                break;
            default:
                // Ids without a case return here and leave the screen open; only the listed ids
                // reach finish() below.
                return;
        }
        finish();
    }
}
