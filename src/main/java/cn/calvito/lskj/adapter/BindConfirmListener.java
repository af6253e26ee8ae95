/*
 * Handles the OK button of the adapter's shared confirm dialog for an unbound gateway. It records
 * that gateway as bindingGateway, raises the global binding flag, and then either sends the bind
 * at once or first connects to the gateway. When it connects first, it leaves waitingBind set so
 * that the adapter's startBind sends the bind later.
 */
package cn.calvito.lskj.adapter;

import android.view.View;

import app.device.Logger2;

import cn.calvito.le_android_sdk.LAN.ServiceStarter;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.utils.GatewayBindUtils;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.lskj.utils.ToastUtils;

import com.mnclighting.smart.R;

class BindConfirmListener implements View.OnClickListener {
    final WifiCheckClickListener listener;

    BindConfirmListener(WifiCheckClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.adapter.confirmDialog.dismiss();
        listener.adapter.bindingGateway = listener.info;
        GatewayBindUtils.isBinding = true;
        // Because && binds tighter than ||, the bind goes out at once when logEnabled is false or
        // when the target already equals the current gateway. Only a bind of some other gateway
        // with logEnabled set takes the connect-first branch.
        if (!SdkApplication.logEnabled || SdkApplication.getInstance().currentGateway != null
                && SdkApplication.getInstance().currentGateway.equals(listener.info)) {
            GatewayBindUtils.bindGateWay(listener.adapter.context,
                    listener.adapter.bindingGateway, listener.adapter.handler);
            if (!SdkApplication.logEnabled) {
                ToastUtils.showToast(R.string.hint_is_binding);
            }
        } else {
            if (SdkApplication.getInstance().currentGateway != null) {
                // Kept so that reconnectGateway can return to this gateway once the bind has
                // finished.
                listener.adapter.previousGateway = SdkApplication.getInstance().currentGateway;
            }
            // 绑定之前先连上对应的网关
            Logger2.logDebug("[BindUtils]绑定非当前网关，先连接该网关再发绑定指令");
            ServiceStarter.getInstance(listener.adapter.context).sendHeartbeat(listener.adapter.bindingGateway);//连接当前要绑定的网关
            listener.adapter.waitingBind = true;
        }
        if (SdkApplication.logEnabled) {
            listener.adapter.dialog = DialogFactory.createLoadingDialog(listener.adapter.context, listener.adapter.context.getString(R.string.hint_is_binding));
            listener.adapter.dialog.setCanceledOnTouchOutside(false);
            listener.adapter.dialog.show();
        }
    }
}
