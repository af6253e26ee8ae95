/*
 * Fills each gateway row with its refresh time, mode, status, version and MAC, and wires the row's
 * buttons: share, manage, backup, feedback QR, firmware update and the bind checkbox. Bind and
 * unbind results, share QR replies and delayed follow-ups all arrive at one Handler as numeric
 * message codes. Each code dismisses the shared loading dialog, shows toasts, refreshes the list
 * or notifies actionListener. WifiCheckClickListener and BindConfirmListener write the
 * package-private fields dialog, bindingGateway, previousGateway and waitingBind directly, so
 * these are state shared by all three classes. After a bind, reconnectGateway returns to the
 * gateway that was current before, and refreshList rebuilds items from the SDK's LAN, cloud and
 * legacy gateway lists.
 */
package cn.calvito.lskj.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.device.DeviceUtils;
import app.device.Logger2;
import app.firmware.FirmwareUpdater;

import cloud.sdk.device.DeviceIds;
import cloud.sdk.core.client.CloudClient;

import cn.brarilin.view.CoverImageView;
import cn.calvito.le_android_sdk.LAN.DeviceController2;
import cn.calvito.le_android_sdk.LAN.ServiceStarter;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.cache.GatewayCacheCenter;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.common.ServerConfig;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.detils.share.SharePreActivity;
import cn.calvito.lskj.activity.detils.share.XiaobiaoQrActivity;
import cn.calvito.lskj.config.ServerUrls;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.lskj.utils.GatewayBindUtils;
import cn.calvito.lskj.utils.ToastUtils;
import cn.calvito.sdk.MyAES.HttpClient;
import cn.calvito.tools.PrefsHelper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.iote.domain.MemberRespon;
import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.ui.UpdateTcpGatewayActivity;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.mnclighting.smart.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GatewayListAdapter extends BaseListAdapter<GatewayInfo> {
    /**
     * Text colors and drawables for the enabled and greyed-out row buttons. They are loaded once
     * in the constructor and reused by every bindView call.
     */
    private final int colorDisabled;
    private final int colorNormal;
    private final Drawable otherIconDisabled;
    private final Drawable otherIcon;
    private final Drawable xiaobaiIconDisabled;
    private final Drawable xiaobaiIcon;
    private final Drawable rememberIconDisabled;
    private final Drawable rememberIcon;
    private final Drawable shareIconDisabled;
    private final Drawable shareIcon;
    /**
     * Can be replaced through setContext; handleMessage does nothing while it is null.
     */
    Context context;
    GatewayInfo previousGateway = null;//之前连接的网关，重连用
    /**
     * Gateway of the bind or unbind in progress. The two click listeners write it, startBind and
     * message code 6 read it, and reconnectGateway clears it.
     */
    GatewayInfo bindingGateway = null;
    /**
     * One loading dialog shared by bind and unbind. The click listeners create and show it, and
     * handler codes 100, 101, 0, 103 and 7 dismiss it if it is still showing.
     */
    Dialog dialog;
    /**
     * Set by reconnectGateway after it has sent the heartbeat to the earlier gateway.
     */
    public boolean reconnectRequested;
    /**
     * True while BindConfirmListener has connected to a non-current gateway and the bind itself
     * has not yet been sent. startBind and reconnectGateway clear it.
     */
    public boolean waitingBind;
    private GatewayActionListener actionListener;
    private GatewayManageListener manageListener;
    private boolean loggedIn = false;
    /**
     * Built once in the constructor. Each tap on an unbound row's checkbox installs a new
     * OK-button listener on it before showing it, so it acts on the row that was tapped last.
     */
    final Dialog confirmDialog;
    /**
     * Gateway of the latest share request; message code 3 reads its id for SharePreActivity and
     * then clears it.
     */
    private GatewayInfo shareGateway = null;
    /**
     * Every bind, unbind and share result passes through here, including results from the
     * background thread in requestShareQr. This keeps dialogs, toasts and activity starts on the
     * thread whose Looper the no-argument Handler constructor picked up when the adapter was
     * created.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every case needs the context for strings, dialogs or activities, so a null context
            // drops the message.
            if (context == null) {
                return;
            }
            Logger2.logDebug("New Adapter handle:" + msg.what);
            Bundle data;
            String error;
            // Codes 100 and 103 show the bind-success toast, 101 a bind failure, 6 an unbind
            // failure, 4 and 5 the unbind-success toast, and 2 and 3 a share reply. Codes 0, 7, 8
            // and 99 are follow-ups, and several of them are posted by this handler itself.
            switch (msg.what) {
                case 100:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ToastUtils.showToast(context.getString(R.string.lskj_bind_success));
                    refreshList();
                    if (actionListener != null) {
                        actionListener.onBindSuccess();
                    }
                    // The bind is finished, so bindingGateway is dropped and the app switches back
                    // to the previously current gateway if one was recorded.
                    reconnectGateway();//重新连接网关
                    break;
                case 101:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The failure reason arrives as the errorStr string in the message Bundle. Two
                    // specific codes get a non-cancelable explanation dialog, any other code is
                    // appended to the failure toast, and a missing Bundle or string gives the
                    // plain toast.
                    data = msg.getData();
                    if (data != null) {
                        error = data.getString("errorStr");
                        if (error != null) {
                            if (error.equals("20059")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle(context.getText(R.string.hint_title));
                                builder.setMessage(context.getString(R.string.error_20059));
                                builder.setPositiveButton(context.getText(R.string.i_konw),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                builder.setCancelable(false);
                                builder.show();
                            } else if (error.equals("20052")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle(context.getText(R.string.hint_title));
                                builder.setMessage(R.string.error_20052);
                                builder.setPositiveButton(context.getText(R.string.i_konw),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                builder.setCancelable(false);
                                builder.show();
                            } else {
                                ToastUtils.showToast(context.getString(R.string.hint_bind_fail) + " "
                                        + error);
                            }
                        } else {
                            ToastUtils.showToast(R.string.hint_bind_fail);
                        }
                    } else {
                        ToastUtils.showToast(R.string.hint_bind_fail);
                    }
                    // Code 0 redraws the rows from the SDK lists, so the checkbox again shows the
                    // gateway's real bound state.
                    handler.sendEmptyMessage(0);//刷新列表
                    break;
                case 99:
                    // Posted 500 ms after code 4, ahead of the 2 s list refresh.
                    DeviceController2.getInstance().addDeviceListener(null, false);
                    break;
                case 0:
                    refreshList();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                case 103://绑定指令发送成功
                    Logger2.logDebug("[BindUtils]绑定成功");
                    // Marks the SDK as connected. When BindConfirmListener recorded no earlier
                    // gateway, the current one is taken so that the reconnect at code 8 has a
                    // target.
                    SdkApplication.getInstance().isConnected = true;
                    if (previousGateway == null) {
                        previousGateway = SdkApplication.getInstance().currentGateway;
                    }
                    ServiceStarter.getInstance(context).sendNoCommand();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ToastUtils.showToast(context.getString(R.string.lskj_bind_success));
                    if (actionListener != null) {
                        actionListener.onBindSuccess();
                    }
                    // Unlike code 100, which calls reconnectGateway directly, this code defers the
                    // reconnect by 400 ms through code 8.
                    sendEmptyMessageDelayed(8, 400);
                    break;
                case 8:
                    reconnectGateway();//重新连接网关
                    break;
                case 6://解绑返回值
                    data = msg.getData();
                    if (data != null) {
                        error = data.getString("errorStr");
                        if (error != null) {
                            // The match ignores case. An offline gateway gets the
                            // continue-unbinding dialog for bindingGateway; any other reason is
                            // appended to the failure toast.
                            if (error.toUpperCase().contains("GATEWAY_OFFLINE")) {
                                showUnbindDialog(bindingGateway);
                            } else {
                                ToastUtils.showToast(context.getString(R.string.hint_unbind_fail) + " "
                                        + error);
                            }
                        } else {
                            ToastUtils.showToast(R.string.hint_unbind_fail);
                        }
                    } else {
                        ToastUtils.showToast(R.string.hint_unbind_fail);
                    }
                    handler.sendEmptyMessage(0);//刷新列表
                    break;
                case 4:
                    //弹出解绑提示
                    ToastUtils.showToast(R.string.hint_unbind_gateway_succee);
                    // Both delays are counted from now: code 99 runs after 500 ms and the list
                    // refresh (code 0) after 2000 ms.
                    handler.sendEmptyMessageDelayed(99, 500);
                    handler.sendEmptyMessageDelayed(0, 2000);
                    break;
                case 5:
                    ToastUtils.showToast(R.string.hint_unbind_gateway_succee);
                    handler.sendEmptyMessage(0);//刷新列表
                    break;
                case 7:
                    //关闭弹框
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                case 2:
                    // msg.obj holds the server's error message, the exception text or the raw
                    // failed response from requestShareQr.
                    Toast.makeText(context, context.getString(R.string.gatewifi_share_fail) + msg.obj, Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    // msg.obj is the raw response text, which becomes the QR content in
                    // SharePreActivity. The gateway id is added only if shareGateway is still set,
                    // and it is cleared after use.
                    String qr = (String) msg.obj;
                    Intent intent = new Intent(context, SharePreActivity.class);
                    intent.putExtra("qr_code", qr);
                    if (shareGateway != null) {
                        intent.putExtra("gateInfoId", shareGateway.getId());
                        shareGateway = null;
                    }
                    context.startActivity(intent);
                    break;
            }
        }

    };


    public GatewayListAdapter(Context context, List<GatewayInfo> list) {
        super(context, list, R.layout.item_new_gateway);
        this.context = context;
        // loggedIn is false only when loginMode is 2 at construction.
        if (MyApplication.loginMode != 2) {
            loggedIn = true;
        }
        shareIcon = loadIcon(R.drawable.ic_share_btn);
        shareIconDisabled = loadIcon(R.drawable.ic_share_btn_db);
        rememberIcon = loadIcon(R.drawable.ic_rember_btn);
        rememberIconDisabled = loadIcon(R.drawable.ic_rember_btn_db);
        xiaobaiIcon = loadIcon(R.drawable.xiaobai);
        xiaobaiIconDisabled = loadIcon(R.drawable.xiaobai_db);
        otherIcon = loadIcon(R.drawable.ic_gateway_other);
        otherIconDisabled = loadIcon(R.drawable.ic_gateway_other_db);
        colorNormal = context.getResources().getColor(R.color.base_txt666);
        colorDisabled = context.getResources().getColor(R.color.txtDb);
        confirmDialog = DialogFactory.createOpenRemoteDialog(context);
    }

    /**
     * shareGateway is set before the request so that the reply handled at code 3 can add the
     * gateway id.
     */
    private void requestShareQr(final GatewayInfo gatewayInfo) {
        shareGateway = gatewayInfo;
        com.calvito.lskj_base.helper.ToastUtils.showToastRes(R.string.hint_getting);
        // With logEnabled, the request goes through CloudClient and the JSON reply is parsed into
        // MemberRespon; otherwise a GET runs on a new thread. Both paths end in a handler message:
        // code 3 with the raw response on success, or code 2 with error text.
        if (SdkApplication.logEnabled) {
            CloudClient.fetchShareQr(
                    gatewayInfo.getId(),
                    SdkApplication.getInstance().getCurrentKey(),
                    new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            Logger2.logDebug("二维码：" + response);
                            Message message = Message.obtain();
                            message.obj = response;
                            // A reply that is not valid JSON, or one that parses to null, ends up
                            // in the catch block and is reported as code 2 with the exception
                            // message.
                            try {
                                Gson gson = new Gson();
                                MemberRespon memberRespon = gson.fromJson(response, MemberRespon.class);
                                if (memberRespon.isSuccess()) {
                                    message.what = 3;
                                    handler.sendMessage(message);
                                } else {
                                    message.what = 2;
                                    message.obj = memberRespon.getErrorMsg();
                                    handler.sendMessage(message);
                                }
                            } catch (Exception e) {
                                message.what = 2;
                                message.obj = e.getMessage();
                                handler.sendMessage(message);
                            }
                        }

                        @Override
                        public void onError(AppException e) {
                            Message message = Message.obtain();
                            message.obj = e.getMessage();
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                    }
            );
        } else {
            // The query string carries the current key, a millisecond timestamp and the gateway
            // id.
            final String url = ServerConfig.serverUrl + "/devices/share?token=" + SdkApplication.instance.getCurrentKey() + "&format=json&timestamp=" + System.currentTimeMillis() + "&device_id=" + gatewayInfo.getId();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String response = HttpClient.get(url);
                    Message message = Message.obtain();
                    message.obj = response;
                    // A null or empty response, "{}", "[]", or any text containing errorCode
                    // counts as failure. For example, a body like {"errorCode":...} goes to code 2
                    // with the whole body as obj, while any other text is taken as the QR string.
                    if (response == null || response.equals("{}") || response.equals("") || response.equals("[]") || response.contains("errorCode")) {
                        message.what = 2;
                    } else {
                        message.what = 3;
                    }
                    handler.sendMessage(message);
                }
            }).start();
        }
    }

    /**
     * setCompoundDrawables draws each drawable within its own bounds, so every icon gets bounds
     * matching its minimum size here before it is used in bindView.
     */
    private Drawable loadIcon(int resId) {
        Drawable icon;
        icon = context.getResources().getDrawable(resId);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        return icon;
    }

    // 解绑失败时询问是否继续解绑
    void showUnbindDialog(final GatewayInfo info) {
        // Nothing happens when info or context is null. The positive button raises the global
        // unbinding flag before calling unBindGateWayChecked, whose result returns to this
        // adapter's handler; cancel only closes the dialog.
        if (info != null && context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.hint_title);
            builder.setMessage(R.string.app_net_error_and_is_unbind);
            builder.setPositiveButton(R.string.hint_upgrade_ok_skip_ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            GatewayBindUtils.isUnbinding = true;
                            GatewayBindUtils.unBindGateWayChecked(context, info, handler);
                            ToastUtils.showToast(R.string.hint_is_unbinging);
                            dialog.dismiss();
                        }
                    });
            builder.setCancelable(false);
            builder.setNegativeButton(R.string.base_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Always drops bindingGateway. With a recorded previousGateway, it sends that gateway a
     * heartbeat, clears waitingBind, sets reconnectRequested and forgets previousGateway, so a
     * second call only clears bindingGateway.
     */
    public void reconnectGateway() {
        bindingGateway = null;
        if (previousGateway != null) {
            Logger2.logDebug("重连网关：" + previousGateway.getTitle());
            ServiceStarter.getInstance(context).sendHeartbeat(previousGateway);
            waitingBind = false;
            reconnectRequested = true;
            previousGateway = null;
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setActionListener(GatewayActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setManageListener(GatewayManageListener manageListener) {
        this.manageListener = manageListener;
    }


    /**
     * Whether each button is enabled depends on loggedIn, the session token, the bind state, which
     * SDK list holds the gateway (LAN or cloud), its mode and its right_flag. A disabled button
     * keeps a listener that only explains the reason in a toast.
     */
    @Override
    public void bindView(ViewHolder holder, final GatewayInfo info) {
        TextView lanTxt = holder.getTextView(R.id.item_gateway_lan_txt);
        TextView netOnOffTxt = holder.getTextView(R.id.item_gateway_net_onoff_txt);
        TextView netStateTxt = holder.getTextView(R.id.item_gateway_net_state_txt);
        TextView refreshTimeTxt = holder.getTextView(R.id.item_gateway_info_time_txt);
        TextView nameTxt = holder.getTextView(R.id.item_gateway_name_txt);
        CoverImageView ivUpdate = (CoverImageView) holder.getImageView(R.id.iv_gateway_update);
        TextView idTxt = holder.getTextView(R.id.item_gateway_id_txt);
        TextView verTxt = holder.getTextView(R.id.item_gateway_ver_txt);
        ImageView ivReName = (ImageView) holder.getViewById(R.id.iv_gateway_rename_pen);
        TextView tvOpenRemote = holder.getTextView(R.id.lskj_tv_open_remote);
        TextView macTxt = holder.getTextView(R.id.item_gateway_mac_txt);
        final SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) holder.getViewById(R.id.swml_gateway);
        TextView tv_current = holder.getTextView(R.id.tv_current_txt);
        Button btn_gateway_feedback = (Button) holder.getViewById(R.id.btn_gateway_feedback);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd , HH:mm:ss");
        // "(2)" marks a cached entry and "(1)" any other; a new SimpleDateFormat is created on
        // each call.
        String refreshTimeValue = sdf.format(new Date(info.getRefreshTime()));
        refreshTimeTxt.setText(context.getString(R.string.app_gw_refresh_time)
                + (info.isCache() ? "(2): " : "(1): ") + refreshTimeValue);
        // Compared by id, so a different GatewayInfo object for the same gateway still shows the
        // current-gateway marker.
        if (SdkApplication.getInstance().currentGateway != null
                && SdkApplication.getInstance().currentGateway.getId().equals(info.getId())) {
            tv_current.setVisibility(View.VISIBLE);
        } else {
            tv_current.setVisibility(View.GONE);
        }
        // The Mac/Ip line is hidden when the MAC is the empty string.
        if (!info.getMac().equals("")) {
            macTxt.setVisibility(View.VISIBLE);
            macTxt.setText("Mac: " + info.getMac() + "  Ip: " + info.getIp());
        } else {
            macTxt.setVisibility(View.GONE);
        }
        btn_gateway_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeMenuLayout.quickClose();
                // The feedback payload joins these parts with dashes: the app name, the saved
                // login user name, the three device ids run together, the gateway id, version,
                // MAC, [cloud state], [mode&status] and the current time in milliseconds.
                String messageBody = ServerUrls.appName + "-" +
                        PrefsHelper.getInstance().getString("login_user_name") + "-" +
                        DeviceIds.getPrimary() + DeviceIds.getSecondary() + DeviceIds.getTertiary() + "-" +
                        info.getId() + "-" +
                        info.getVer() + "-" +
                        info.getMac() + "-" +
                        "[" + info.getCurrenCloudState() + "]" + "-" +
                        "[" + info.getMode() + "&" + info.getStatus() + "]-" +
                        System.currentTimeMillis();
                // Base64.DEFAULT inserts line breaks into longer output; the encoded text becomes
                // the content of the QR dialog.
                messageBody = Base64.encodeToString(messageBody.getBytes(), Base64.DEFAULT);
                DialogFactory.createQrCodeDialog(context, messageBody).show();

            }
        });
        TextView tv_xiaobai = holder.getTextView(R.id.tv_xiaobai);
        TextView tvShare = holder.getTextView(R.id.tv_share_btn);
        TextView tvRemember = holder.getTextView(R.id.tv_rember_btn);
        TextView tvOther = holder.getTextView(R.id.tv_other);

        // Backup is offered only when loggedIn is true; the cloud-gateway branch below can disable
        // it again and remove its listener.
        if (loggedIn) {
            tvOther.setCompoundDrawables(null, otherIcon, null, null);
            tvOther.setTextColor(colorNormal);
            tvOther.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null) {
                        actionListener.onBackupClick(info);
                    }
                }
            });
        } else {
            tvOther.setCompoundDrawables(null, otherIconDisabled, null, null);
            tvOther.setTextColor(colorDisabled);
            tvOther.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.calvito.lskj_base.helper.ToastUtils.showToast(context.getString(R.string.app_backup_must_login));
                }
            });
        }

        // Share and manage require all of these: loggedIn, a non-empty session token, a bound
        // gateway, and the gateway in the LAN list. If any one is missing, both are greyed out,
        // and the toast depends on the case: cloud-list gateways get no-right messages, logged-in
        // users get no-remote messages, and everyone else gets login messages.
        if (!loggedIn
                || BaseApplication.getInstance().sessionToken == null
                || "".equals(BaseApplication.getInstance().sessionToken)
                || !info.isBind()
                || !SdkApplication.instance.getLanGateways().contains(info)) {
            tvShare.setCompoundDrawables(null, shareIconDisabled, null, null);
            tvShare.setTextColor(colorDisabled);
            tvRemember.setCompoundDrawables(null, rememberIconDisabled, null, null);
            tvRemember.setTextColor(colorDisabled);
            if (SdkApplication.instance.getCloudGateways().contains(info)) {
                tvShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        com.calvito.lskj_base.helper.ToastUtils.showToast(context.getString(R.string.no_right_to_share));
                    }
                });
                tvRemember.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        com.calvito.lskj_base.helper.ToastUtils.showToast(context.getString(R.string.no_right_to_manger));
                    }
                });
                // A cloud-list gateway also loses backup, with its click listener removed
                // entirely.
                tvOther.setCompoundDrawables(null, otherIconDisabled, null, null);
                tvOther.setTextColor(colorDisabled);
                tvOther.setOnClickListener(null);
            } else {
                if (loggedIn) {
                    tvShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            com.calvito.lskj_base.helper.ToastUtils.showToast(context.getString(R.string.no_remote_to_share));
                        }
                    });
                    tvRemember.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            com.calvito.lskj_base.helper.ToastUtils.showToast(context.getString(R.string.no_remote_to_manger));
                        }
                    });
                } else {
                    tvShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            com.calvito.lskj_base.helper.ToastUtils.showToast(context.getString(R.string.no_login_to_share));
                        }
                    });
                    tvRemember.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            com.calvito.lskj_base.helper.ToastUtils.showToast(context.getString(R.string.no_login_to_mager));
                        }
                    });
                }
            }
        } else {
            // A right_flag of "0" enables share and manage; any other value disables both with
            // not-admin toasts.
            if (info.getRight_flag().equals("0")) {
                tvShare.setCompoundDrawables(null, shareIcon, null, null);
                tvShare.setTextColor(colorNormal);
                tvShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestShareQr(info);
                    }
                });
                tvRemember.setCompoundDrawables(null, rememberIcon, null, null);
                tvRemember.setTextColor(colorNormal);
                tvRemember.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (manageListener != null) {
                            manageListener.onManageClick(info);
                        }
                    }
                });
            } else {
                tvShare.setCompoundDrawables(null, shareIconDisabled, null, null);
                tvShare.setTextColor(colorDisabled);
                tvShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        com.calvito.lskj_base.helper.ToastUtils.showToast(context.getString(R.string.not_admin_to_share));
                    }
                });
                tvRemember.setCompoundDrawables(null, rememberIconDisabled, null, null);
                tvRemember.setTextColor(colorDisabled);
                tvRemember.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        com.calvito.lskj_base.helper.ToastUtils.showToast(context.getString(R.string.not_admin_to_manger));
                    }
                });
            }
        }
        // The tv_xiaobai button is hidden when useSplashAd is false. Cloud gateways and mode-2
        // gateways get it greyed out, with mode 2 checked first to choose the toast; other
        // gateways open XiaobiaoQrActivity with the GatewayInfo as an extra.
        if (MyApplication.useSplashAd) {
            if (SdkApplication.instance.getCloudGateways().contains(info)
                    || info.getMode() == 2) {
                tv_xiaobai.setCompoundDrawables(null, xiaobaiIconDisabled, null, null);
                tv_xiaobai.setTextColor(colorDisabled);
                tv_xiaobai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (info.getMode() == 2) {
                            com.calvito.lskj_base.helper.ToastUtils.showToast(context.getString(R.string.app_hint_same_net));
                        } else {
                            com.calvito.lskj_base.helper.ToastUtils.showToast(context.getString(R.string.no_right_to_share));
                        }
                    }
                });
            } else {
                tv_xiaobai.setCompoundDrawables(null, xiaobaiIcon, null, null);
                tv_xiaobai.setTextColor(colorNormal);
                tv_xiaobai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, XiaobiaoQrActivity.class);
                        intent.putExtra("info", info);
                        context.startActivity(intent);
                    }
                });
            }
        } else {
            tv_xiaobai.setVisibility(View.GONE);
        }

        // The checked state mirrors isBind. WifiCheckClickListener undoes the toggle on each tap,
        // so only a redraw changes it.
        final CheckBox cb = (CheckBox) holder.getViewById(R.id.item_gateway_wifi_cb);
        if (info.isBind) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
        // Mode 1 shows only the LAN texts, mode 2 only the remote on/off text, and mode 3 all
        // three. A status of "1" reads online and any other status offline; other mode values
        // leave these views as they were.
        switch (info.getMode()) {
            case 1:
                lanTxt.setVisibility(View.VISIBLE);
                netOnOffTxt.setVisibility(View.GONE);
                netStateTxt.setVisibility(View.VISIBLE);
                break;
            case 2:
                lanTxt.setVisibility(View.GONE);
                netOnOffTxt.setVisibility(View.VISIBLE);
                netStateTxt.setVisibility(View.GONE);
                if (!info.getStatus().equals("1")) {
                    netOnOffTxt.setText(R.string.remote_offline);
                } else {
                    netOnOffTxt.setText(R.string.remote_online);
                }
                break;
            case 3:
                lanTxt.setVisibility(View.VISIBLE);
                netOnOffTxt.setVisibility(View.VISIBLE);
                netStateTxt.setVisibility(View.VISIBLE);
                if (!info.getStatus().equals("1")) {
                    netOnOffTxt.setText(R.string.remote_offline);
                } else {
                    netOnOffTxt.setText(R.string.remote_online);
                }
                break;
        }
        // The LAN state text is filled in for every mode, even when mode 2 hides it.
        netStateTxt.setText(context.getString(R.string.lan_state_txt) + "["
                + info.getCurrenCloudState() + "]");
        nameTxt.setText(info.getTitle());
        ivReName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onRenameClick(info);
                }
            }
        });
        // 显示是否需要更新
        ivUpdate.setVisibility(
                FirmwareUpdater.getInstance().needsUpgrade(info) ?
                        View.VISIBLE : View.GONE);
        // On update-icon taps, a cloud gateway gets a grey cover and a no-permission dialog, and a
        // mode-2 gateway gets a not-on-the-same-LAN dialog. Otherwise the update screen opens only
        // when this gateway is the connected one. A different connected gateway causes
        // changeGateway to this gateway plus a dialog, and with no connected gateway the tap does
        // nothing.
        if (SdkApplication.instance.getCloudGateways().contains(info)) {
            ivUpdate.setCoverColor(context.getResources().getColor(R.color.theme_pager_item_desc_text));
            ivUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                    builder.title(R.string.update_error_no_power);
                    builder.content(R.string.update_no_power_txt);
                    builder.positiveText(R.string.base_dialog_ok);
                    builder.show();
                }
            });
        } else {
            ivUpdate.setCoverColor(context.getResources().getColor(R.color.delete_red));
            if (info.getMode() == 2) {
                ivUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                        builder.title(R.string.update_error_no_same_lan);
                        builder.content(R.string.update_error_no_same_lan_txt);
                        builder.positiveText(R.string.base_dialog_ok);
                        builder.show();
                    }
                });
            } else {
                ivUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GatewayInfo connInfo = SdkApplication.instance.currentGateway;
                        if (connInfo != null) {
                            if (connInfo.getId().equals(info.getId())) {
                                Intent intent = new Intent(context, UpdateTcpGatewayActivity.class);
                                intent.putExtra("isTCP", true);
                                context.startActivity(intent);
                            } else {
                                // Starts switching to this gateway, then shows the not-connected
                                // dialog instead of opening the update screen.
                                MyApplication.changeGateway(context, info);
                                MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                                builder.title(R.string.update_error_no_connect);
                                builder.content(R.string.update_error_no_connect_txt);
                                builder.positiveText(R.string.base_dialog_ok);
                                builder.show();
                            }
                        }
                    }
                });
            }

        }
        // A cloud-list gateway gets a no-rights suffix on its name and loses the checkbox, the
        // open-remote text and the rename pen.
        if (SdkApplication.instance.getCloudGateways().contains(info)) {
            nameTxt.setText(info.getTitle() + '-' + context.getString(R.string.no_power_txt));
            nameTxt.setTextColor(context.getResources().getColor(R.color.theme_pager_item_desc_text));
            tvOpenRemote.setVisibility(View.GONE);
            cb.setVisibility(View.GONE);
            cb.setClickable(false);
            cb.setEnabled(false);
            ivReName.setVisibility(View.GONE);
        } else {
            nameTxt.setTextColor(context.getResources().getColor(R.color.theme_pager_item_text));
            cb.setClickable(true);
            cb.setEnabled(true);
            ivReName.setVisibility(View.VISIBLE);

            // 显示“打开远程”及其checkBox，点击checkBox绑定或解绑网关
            if (loggedIn) {
                if (info.getId().equals("0000000000000000")) {// ID为全0，表示非法ID
                    cb.setVisibility(View.GONE);
                    tvOpenRemote.setVisibility(View.GONE);
                } else {
                    tvOpenRemote.setVisibility(View.VISIBLE);
                    cb.setVisibility(View.VISIBLE);
                }
                // Each bind attaches a new listener tying this row's CheckBox to its GatewayInfo;
                // it is attached even when the box is hidden.
                cb.setOnClickListener(new WifiCheckClickListener(this, cb, info));
            } else {
                cb.setVisibility(View.GONE);
                tvOpenRemote.setVisibility(View.GONE);
            }
        }

        idTxt.setText(context.getString(R.string.gateway_id_txt) + info.getId());
        verTxt.setText(context.getString(R.string.gateway_ver_txt) + info.getVer());

    }

    // 更新列表
    public void refreshList() {
        // The gateway cache for the current Wi-Fi name is synced first. items is then rebuilt as
        // the LAN gateways ordered by DeviceUtils.sortGatewaysByMac, followed by the cloud and
        // then the legacy gateways. A gateway held by more than one of these lists appears once
        // per list.
        Logger2.logDebug("[NewGatewayListAdapter]update list");
        GatewayCacheCenter.getInstance().syncCache(MyApplication.getApp().getWifiName());
        // 不改变list，只改变该list的引用
        items = new ArrayList<>();
        items.addAll(DeviceUtils.sortGatewaysByMac(SdkApplication.instance.getLanGateways()));
        items.addAll(SdkApplication.instance.getCloudGateways());
        items.addAll(SdkApplication.instance.getLegacyGateways());
        notifyDataSetChanged();
    }

    /**
     * Does nothing without bindingGateway. Otherwise it clears waitingBind and sends the bind 1 s
     * later on the handler's thread, reading bindingGateway when the delay ends rather than when
     * the bind is scheduled.
     */
    public void startBind() {
        Logger2.logDebug("startBind");
        if (bindingGateway != null) {
            waitingBind = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GatewayBindUtils.bindGateWay(context, bindingGateway, handler);
                }
            }, 1000);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Receives taps on the manage button, which is enabled only in the right_flag "0" branch of
     * bindView.
     */
    public interface GatewayManageListener {
        void onManageClick(GatewayInfo info);
    }

    /**
     * onBackupClick comes from the backup button, onRenameClick from the pen icon, and
     * onBindSuccess from handler codes 100 and 103.
     */
    public interface GatewayActionListener {
        void onBackupClick(GatewayInfo info);

        void onRenameClick(GatewayInfo info);

        void onBindSuccess();
    }
}
