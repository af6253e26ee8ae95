/*
 * Holds the phone alarm screen's widgets and the reusable retry dialog for package fetching.
 * onContentInflated binds the charge button, phone number text, alarm count text and voice notify
 * checkbox. showRetryDialog lets the user restart the package fetch through the activity's
 * Handler.
 */
package cn.calvito.lskj.activity.leftmenu.phone_warn;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.calvito.lskj.activity.base.BaseDetailActivity;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.lskj.utils.ShopPayUtils;

import com.mnclighting.smart.R;

public class PhoneWarnView extends BaseDetailActivity {
    public Button btnCharge;
    public TextView tvPhone;
    public TextView tvWarnNumbers;
    public CheckBox cbVoiceNotify;
    public Dialog retryDialog;

    public void showRetryDialog(final Handler handler) {
        // Built on the first call and reused, so the handler captured then is the one every later
        // OK click uses.
        if (retryDialog == null) {
            retryDialog = DialogFactory.createTwoButtonDialog(context, "错误", "充值套餐获取失败,请检查设备网络状态", "取消", "重新获取");
            retryDialog.findViewById(R.id.dialog_two_btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Message 101 goes first so the activity shows its loading dialog, then the
                    // fetch reports to the same handler.
                    handler.sendEmptyMessage(101);// 通知开始请求
                    ShopPayUtils.fetchGoodsList(handler);// 重新获取
                }
            });
        }
        retryDialog.show();
    }

    @Override
    protected void onContentInflated(View contentView) {
        // These fields stay null until the layout has been inflated and this callback has run.
        btnCharge = (Button) contentView.findViewById(R.id.btn_charge_phone);
        tvPhone = (TextView) contentView.findViewById(R.id.tv_phone_number);
        tvWarnNumbers = (TextView) contentView.findViewById(R.id.tv_phone_warn_numbers);
        cbVoiceNotify = (CheckBox) contentView.findViewById(R.id.cb_is_open_phone_warn);
    }
}
