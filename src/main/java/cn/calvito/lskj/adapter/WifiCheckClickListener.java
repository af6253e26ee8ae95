/*
 * Handles a tap on a gateway row's bind checkbox. It first undoes the box's own toggle. It then
 * refuses the tap while a bind or unbind is running, within 30 seconds of the time stored for this
 * gateway, or when there is no session token. An unbound gateway then gets the adapter's confirm
 * dialog wired to a BindConfirmListener, while a bound one starts an unbind whose result returns
 * to the adapter's handler.
 */
package cn.calvito.lskj.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.CheckBox;

import app.device.Logger2;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.lskj.utils.GatewayBindUtils;
import cn.calvito.lskj.utils.ToastUtils;
import cn.calvito.tools.PrefsHelper;

import com.calvito.lskj_base.BaseApplication;
import com.mnclighting.smart.R;

class WifiCheckClickListener implements View.OnClickListener {
    final CheckBox box;
    final GatewayInfo info;
    final GatewayListAdapter adapter;

    WifiCheckClickListener(GatewayListAdapter adapter, CheckBox cb, GatewayInfo info) {
        this.adapter = adapter;
        this.box = cb;
        this.info = info;
    }

    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    @Override
    public void onClick(View v) {
        // A CheckBox flips itself before onClick runs, so flipping it back keeps the box showing
        // the bound state until the list is redrawn.
        box.setChecked(!box.isChecked());
        if (GatewayBindUtils.isUnbinding
                || GatewayBindUtils.isBinding) {
            if (GatewayBindUtils.isBinding) {
                ToastUtils
                        .showToast(R.string.hint_is_binding);
            }
            if (GatewayBindUtils.isUnbinding) {
                ToastUtils.showToast(R.string.hint_is_unbinging);
            }
            return;
        }
        // 30秒内不能连续解绑或者绑定
        long lastBindTime = PrefsHelper.getInstance().getLong("BindUnbind:" + info.getId());
        // Example: a stored time 12 s ago gives elapsed 12000, so elapsedSeconds is 12 and the toast
        // shows 18.
        // This class only reads the stored time.
        long elapsed = System.currentTimeMillis() - lastBindTime;
        int LIMIT = 30;
        // An elapsed time up to and including 30000 ms blocks the tap.
        if (elapsed <= (LIMIT * 1000)) {
            try {
                int elapsedSeconds = (int) (elapsed / 1000);
                com.calvito.lskj_base.helper.ToastUtils.showToast(adapter.context.getString(R.string.app_hint_no_open_cloes_to_fast, LIMIT - elapsedSeconds));
            } catch (Exception e) {
                // Falls back to the message without the seconds argument if formatting it throws.
                com.calvito.lskj_base.helper.ToastUtils.showToast(adapter.context.getString(R.string.app_hint_no_open_cloes_to_fast));
                e.printStackTrace();
            }
            return;
        }
        if (BaseApplication.getInstance().sessionToken == null
                || BaseApplication.getInstance().sessionToken.equals("")) {
            com.calvito.lskj_base.helper.ToastUtils.showToast(adapter.context.getString(R.string.app_hint_restart));
            return;
        }
        // The dialog's OK button gets a new BindConfirmListener each time, so it binds this row's
        // gateway.
        if (!info.isBind()) {
            adapter.confirmDialog.findViewById(R.id.dialog_ok_btn).setOnClickListener(new BindConfirmListener(this));
            adapter.confirmDialog.show();
        } else {
            // These checks apply only with logEnabled. A gateway with status "2" and right_flag
            // "0" goes to showUnbindDialog instead. A mode-3 gateway is refused while the
            // ARIsCloes2 preference is 1, unless Logger2.debugEnabled is set.
            if (SdkApplication.logEnabled) {
                if (info.getRight_flag().equals("0")) {
                    if (info.getStatus() != null && info.getStatus().equals("2")) {
                        adapter.showUnbindDialog(info);
                        return;
                    }
                }
                if (PrefsHelper.getInstance().getInt(
                        "ARIsCloes2") == 1
                        && info.getMode() == 3) {
                    if (!Logger2.debugEnabled) {
                        com.calvito.lskj_base.helper.ToastUtils.showToast(adapter.context.getString(R.string.app_hint_cannot_unbind));
                        return;
                    }
                }
            }
            // Recorded so that handler code 6 can offer showUnbindDialog for this gateway.
            adapter.bindingGateway = info;
            GatewayBindUtils.isUnbinding = true;
            GatewayBindUtils.unBindGateWay(adapter.context, info,
                    adapter.handler);
            if (SdkApplication.logEnabled) {
                adapter.dialog = DialogFactory.createLoadingDialog(adapter.context, adapter.context.getString(R.string.hint_is_unbinging));
                adapter.dialog.setCanceledOnTouchOutside(false);
                adapter.dialog.show();
            } else {
                ToastUtils.showToast(R.string.hint_is_unbinging);
            }
        }

    }
}
