/*
 * Runs the phone alarm screen: it shows the account's phone number and remaining alarm count,
 * switches voice notification on the server, and offers top-up packages. User info and the package
 * list are fetched asynchronously, and both come back as messages to one Handler that keeps the
 * shared state: userInfo, goodsList, infoLoaded and retryCount. The package dialog needs both
 * results, so whichever arrives second builds it. Clicks are refused until user info has loaded,
 * and failed package fetches are retried from the handler.
 */
package cn.calvito.lskj.activity.leftmenu.phone_warn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.detils.gatewaymanage.GateWayManageActivity;
import cn.calvito.lskj.adapter.GoodsAdapter;
import cn.calvito.lskj.base.Goods;
import cn.calvito.lskj.base.MyBaseDialog;
import cn.calvito.lskj.base.UserInfoBase;
import cn.calvito.lskj.base.UserInfoCenter;
import cn.calvito.lskj.presenter.AppCompatActivityPresenter;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.lskj.utils.ShopPayUtils;
import cn.calvito.lskj.utils.ToastUtils;
import cn.calvito.lskj.utils.UserApi;
import cn.calvito.lskj.utils.api.ParsedCallback;
import cn.calvito.lskj.utils.api.ResponseHolder;
import cn.calvito.lskj.config.ServerUrls;

import com.mnclighting.smart.R;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PhoneWarnActivity extends AppCompatActivityPresenter<PhoneWarnView> implements View.OnClickListener, GoodsAdapter.GoodsClickListener {
    private Dialog loadingDialog;
    private Dialog bindGatewayDialog;
    private Dialog rechargeDialog;
    private MyBaseDialog goodsDialog;
    private boolean voiceNotifyEnabled;
    private UserInfoBase userInfo;
    /**
     * Created with the creating thread's Looper, the UI thread for an activity field, so results
     * sent to it by UserApi and ShopPayUtils can touch views directly.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case -1:// 请求个人信息成功
                    // Marks info as loaded so the click handlers stop refusing, and builds the
                    // package dialog if the packages came first.
                    infoLoaded = true;
                    userInfo = (UserInfoBase) msg.obj;
                    if (goodsList != null) {
                        goodsDialog = DialogFactory.createPhonePackageDialog(PhoneWarnActivity.this, goodsList, userInfo.getLoginname(),
                                PhoneWarnActivity.this);
                    }
                    updateInfoViews();
                    // Clears the flag set by refreshOnResume once its refetch has come back.
                    if (pendingRefresh) {// 异步刷新个人信息
                        pendingRefresh = false;
                    }
                    // With voice notify on and a current gateway in mode 1, the user is asked to
                    // bind that gateway.
                    if (userInfo.getVoiceNotify().equals("1")) {// 打开
                        GatewayInfo gw = SdkApplication.instance.currentGateway;
                        if (gw != null && gw.getMode() == 1) {
                            showBindGatewayDialog();
                        }
                    }
                    break;

                case 101:// 开始重新请求
                    // The retry dialog sends 101 before refetching, so the loading dialog covers
                    // the wait.
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                    break;

                case 3:
                    ToastUtils.showToast("充值失败");
                    break;

                case 4: {// 获取套餐成功
                    Bundle bundle = msg.getData();
                    // When initViews finds a cached list it sends an empty message 4, whose bundle
                    // has no "goods" entry, so this is null and the cached MyApplication.goodsList
                    // is used instead.
                    goodsList = (List<Goods>) bundle.getSerializable("goods");
                    if (goodsList == null) {// 未成功获取到套餐
                        // If there is neither a fresh list nor a cached one, the message changes
                        // nothing.
                        if (MyApplication.goodsList == null) {
                            return;
                        } else {
                            goodsList = MyApplication.goodsList;
                        }
                    } else {// 套餐信息
                        // Caching the list lets later openings skip the fetch in initViews.
                        MyApplication.goodsList = goodsList;// 存到全局便于其他地方用

                    }
                    if (userInfo != null) {
                        goodsDialog = DialogFactory.createPhonePackageDialog(PhoneWarnActivity.this, goodsList, userInfo.getLoginname(),
                                PhoneWarnActivity.this);
                    }
                    // The loading dialog is up only while the user waits, for example after
                    // pressing retry (message 101); the package dialog then replaces it.
                    if (loadingDialog.isShowing() && goodsDialog != null) {
                        loadingDialog.dismiss();
                        goodsDialog.show();
                    }

                }
                break;

                case 5:
                    // Each message 5 refetches the list until retryCount reaches 4; starting from
                    // 0 that is four more fetches, after which a showing loading dialog is closed
                    // with an error toast.
                    if (retryCount < 4) {// 重试小于4次
                        retryCount++;
                        ShopPayUtils.fetchGoodsList(handler);
                    } else {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            showToast("获取失败,请检查网络或稍后再试...");
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Blocks a second order while one is being created.
     */
    private boolean charging = false;
    /**
     * Blocks overlapping voice notify requests.
     */
    private boolean requesting = false;
    /**
     * Gates the charge button, the switch and the recharge dialog until user info has arrived.
     */
    private boolean infoLoaded = false;
    private boolean pendingRefresh = false;
    private int retryCount = 0;
    private List<Goods> goodsList = null;

    /**
     * 开启语音通知
     *
     * @param open 是否开启
     */
    private void setVoiceNotify(boolean open) {
        // Only one voice notify request runs at a time; a click made during one is dropped.
        if (requesting) {
            return;
        }

        int status = 0;
        if (open) {
            // The wanted state is kept so the success callback can apply it to the checkbox.
            voiceNotifyEnabled = true;
            status = 1;
        } else {
            voiceNotifyEnabled = false;
        }

        if (status == 1) {// 要打开
            GatewayInfo gw = SdkApplication.instance.currentGateway;
            if (gw != null && gw.getMode() == 1) {
                showBindGatewayDialog();
            }
        }
        requesting = true;
        // Status is 1 to turn on and 0 to turn off, sent after the current key as the token.
        String query = "token=" + SdkApplication.instance.getCurrentKey() + "&format=json&timestamp=123456" + "&voiceNotify=" + status;

        OkHttpClient okHttpClient = new OkHttpClient();
        ResponseHolder responseHolder = new ResponseHolder();
        Request request = new Request.Builder().url(ServerUrls.getServiceUrl() + query).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new ParsedCallback<String>(responseHolder) {
            @Override
            public void onError(IOException e) {

                requesting = false;
            }

            @Override
            public void onSuccess(String json) {
                // The checkbox changes only when the reply contains "success"; on an error or any
                // other reply it stays where onClick left it.
                if (json != null && json.contains("success")) {
                    delegate.cbVoiceNotify.setChecked(voiceNotifyEnabled);
                }
                requesting = false;
            }

        });
    }

    /**
     * Called from both onRestart and onResume. Because onResume follows onRestart, the first call
     * clears MyApplication.isDemoMode, so user info is refetched only once; both calls close a
     * loading dialog left open.
     */
    private void refreshOnResume() {
        if (MyApplication.isDemoMode) {
            MyApplication.isDemoMode = false;
            pendingRefresh = true;
            UserApi.fetchUserInfo(handler);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    /**
     * 显示绑定网关弹窗
     */
    private void showBindGatewayDialog() {
        // Built once and reused; its OK button opens gateway management and closes the dialog.
        if (bindGatewayDialog == null) {
            bindGatewayDialog = DialogFactory.createTwoButtonDialog(this, "提示",
                    "您还没有绑定当前网关,语音报警电话功能将不会触发,是否去绑定该网关?", "知道了", "去绑定");
            bindGatewayDialog.findViewById(R.id.dialog_two_btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(PhoneWarnActivity.this, GateWayManageActivity.class));
                    bindGatewayDialog.dismiss();
                }
            });
        }
        bindGatewayDialog.show();
    }

    /**
     * 显示充值弹窗
     */
    private void showRechargeDialog() {
        if (rechargeDialog == null) {
            rechargeDialog = DialogFactory.createTwoButtonDialog(this, "提示", "当前警报剩余次数为0,检测到您开启电话通知,是否充值?", "取消", "充值");
            rechargeDialog.findViewById(R.id.dialog_two_btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same guard as the charge button; with packages loaded, the package dialog
                    // replaces this one, otherwise the retry dialog is offered.
                    if (!infoLoaded) {
                        showToast("未获取完您的相关资料,请稍候再试");
                        return;
                    }
                    if (goodsList != null) {
                        if (goodsDialog != null) {
                            goodsDialog.show();
                        }
                        rechargeDialog.dismiss();
                    } else {
                        // Lowering retryCount gives the message 5 path one more automatic refetch;
                        // after giving up at 4 it drops to 3, so one more fetch is allowed.
                        retryCount--;
                        delegate.showRetryDialog(handler);
                    }
                }
            });
        }
        // Avoids showing the dialog again when it is already visible.
        if (rechargeDialog != null && !rechargeDialog.isShowing()) {
            rechargeDialog.show();
        }
    }

    /**
     * 更新用户信息到界面
     */
    private void updateInfoViews() {
        // Nothing is shown until both the delegate and the user info exist.
        if (delegate == null) {
            return;
        }
        if (userInfo == null) {
            return;
        } else {
            // 报警次数不足设置为红色
            if (Integer.valueOf(userInfo.getVoiceNotifyCount()) < 5) {
                delegate.tvWarnNumbers.setTextColor(getResources().getColor(R.color.red));
            }
            if ("1".equals(userInfo.getVoiceNotify())) {
                delegate.cbVoiceNotify.setChecked(true);// 开启
                if (Integer.valueOf(userInfo.getVoiceNotifyCount()) == 0) {
                    showRechargeDialog();
                }
            }
            delegate.tvPhone.setText(userInfo.getLoginname());
            delegate.tvWarnNumbers.setText(userInfo.getVoiceNotifyCount() + " 次");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        delegate.inflateContent(R.layout.activity_phone_warn);
        delegate.setTitle("电话报警");
        delegate.btnCharge.setOnClickListener(this);
        delegate.cbVoiceNotify.setOnClickListener(this);
        // An 80 by 80 loading dialog with no text; touches outside it don't cancel it, so only the
        // code can close it.
        loadingDialog = DialogFactory.createSizedDialogWithHeight(PhoneWarnActivity.this, R.layout.dialog_loading_no_text, 80, 80);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Shows the locally stored login name before the server info arrives.
        delegate.tvPhone.setText(UserInfoCenter.getInstance().getLoginame());
        UserApi.fetchUserInfo(handler);
        // The package list is fetched only if no copy is cached; a cached copy goes straight
        // through message 4.
        if (MyApplication.goodsList == null) {
            ShopPayUtils.fetchGoodsList(handler);
        } else {// 已经获取过,直接显示
            handler.sendEmptyMessage(4);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        refreshOnResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshOnResume();
    }

    /**
     * 每件商品点击回调
     */
    @Override
    public void onGoodsClick(Goods goods) {
        // Refuses while an order is being created or before user info has loaded; both cases show
        // the same toast.
        if (charging || userInfo == null) {
            showToast("正在充值中,请稍候...");
            return;
        }
        charging = true;
        MyApplication.isDemoMode = false;
        try {
            // Saves the current count before ordering; a count that isn't a number is printed and
            // ignored, so the order still goes ahead.
            MyApplication.voiceNotifyCount = Integer.valueOf(userInfo.getVoiceNotifyCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.show();
        goodsDialog.clear();
        ShopPayUtils.createGoodsOrder(goods, handler);
    }

    @Override
    public void finish() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_charge_phone:// 点击充值
                if (!infoLoaded) {
                    showToast("未获取完您的相关资料,请稍候再试");
                    return;
                }
                if (goodsList != null) {
                    if (goodsDialog != null) {
                        goodsDialog.show();
                    }
                } else {
                    // Same as in the recharge dialog: one more automatic refetch before the retry
                    // dialog restarts the fetch.
                    retryCount--;
                    delegate.showRetryDialog(handler);
                }
                break;
            case R.id.cb_is_open_phone_warn:// 开关点击
                if (!infoLoaded) {
                    showToast("未获取完您的相关资料,请稍候再试");
                    return;
                }
                // A CheckBox toggles itself before its click listener runs, so isChecked here is
                // the state the user asked for.
                if (delegate.cbVoiceNotify.isChecked()) {// 设置开启
                    setVoiceNotify(true);
                } else {
                    setVoiceNotify(false);
                }
                // Flips the checkbox back to its old state; it moves to the new state only when
                // the request in setVoiceNotify succeeds.
                delegate.cbVoiceNotify.setChecked(!delegate.cbVoiceNotify.isChecked());
                break;
            default:
                break;
        }
    }

    @Override
    protected Class<PhoneWarnView> delegateClass() {
        return PhoneWarnView.class;
    }

}
