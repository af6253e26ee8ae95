/*
 * Shows a water machine's consumption and lets the machine owner recharge it by scanning a package
 * code. initView binds three progress bars and their labels, loads the figures through
 * loadCostData, and wires the charge button. The button checks the home record and owner flag,
 * handles the camera permission and opens the scanner with request code 1000. onActivityResult
 * takes the scanned text and lets the user confirm or edit it in an input dialog, then sends it to
 * the recharge call. On success it calls loadCostData again so the bars show the new balance. All
 * requests use the token and site code held by SiteManager.
 */
package cn.calvito.moduls_device_obrorio.activity.pay;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.ui.ids.LayoutRes2;
import app.ui.ids.SiteManager;
import app.ui.ids.ViewIds;
import app.obrorio.api.WpApi;

import cn.calvito.le_android_sdk.NET.callback.JsonCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.moduls_device_obrorio.bean.WpCostBean;
import cn.calvito.moduls_device_obrorio.bean.WpResponBean;
import cn.calvito.tools.ToastUtil2;

import com.afollestad.materialdialogs.MaterialDialog;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.calvito.lskj_base.base.BaseAppCompatActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * 水机消费情况
 */
public class WpCostActivity extends BaseAppCompatActivity {
    private TextView moneyText;
    private TextView costAllText;
    private TextView costLeftText;
    private TextView daysText;
    private TextView daysAllText;
    private TextView daysLeftText;
    private TextView flowText;
    private TextView flowAllText;
    private TextView flowLeftText;
    private TextView pureFlowText;
    /**
     * Each bar pairs with a percentage label: moneyBar with moneyText, daysBar with daysText,
     * flowBar with flowText.
     */
    private RoundCornerProgressBar moneyBar, daysBar, flowBar;

    @Override
    protected int getLayoutResId() {
        return LayoutRes2.wp_activity_cost;
    }

    @Override
    protected void initView() {
        initByBaseToolbar("我的消费");
        moneyBar = mRootView.findViewById(ViewIds.rcpb_money);
        daysBar = mRootView.findViewById(ViewIds.rcpb_days);
        flowBar = mRootView.findViewById(ViewIds.rcpb_flow);
        moneyText = mRootView.findViewById(ViewIds.tv_money);
        costAllText = mRootView.findViewById(ViewIds.tv_cost_all);
        costLeftText = mRootView.findViewById(ViewIds.tv_cost_left);
        daysText = mRootView.findViewById(ViewIds.tv_days);
        daysAllText = mRootView.findViewById(ViewIds.tv_days_all);
        daysLeftText = mRootView.findViewById(ViewIds.tv_days_left);
        flowText = mRootView.findViewById(ViewIds.tv_flow);
        flowAllText = mRootView.findViewById(ViewIds.tv_flow_all);
        flowLeftText = mRootView.findViewById(ViewIds.tv_flow_left);
        pureFlowText = mRootView.findViewById(ViewIds.tv_pure_flow);

        // Runs after every view lookup above, since its success callback writes into these fields.
        loadCostData();

        mRootView.findViewById(ViewIds.btn_charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // content holds the toast text for the two refusal cases; the scanner paths return
                // before the toast at the end.
                String content = "";
                if (SiteManager.getInstance().getHome() == null) {
                    content = "数据异常,请重启App后再试";
                } else {
                    // Only an owner, flagged by getIs_host equal to 1, may recharge; any other
                    // value ends in the refusal toast.
                    if (SiteManager.getInstance().getHome().getIs_host() == 1) {
                        Intent intent;
                        // Before Android 6.0 the camera permission is granted at install, so the
                        // scanner opens without a runtime request.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!AndPermission.hasPermissions(WpCostActivity.this, "android.permission.CAMERA")) {
                                // 申请权限。
                                AndPermission.with(WpCostActivity.this)
                                        .runtime()
                                        .permission("android.permission.CAMERA")
                                        .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                                            @Override
                                            public void onAction(List<String> permissions) {
                                                // 权限申请成功回调。
                                                Intent intent = new Intent(WpCostActivity.this, CaptureActivity.class);
                                                startActivityForResult(intent, 1000);
                                            }
                                        })
                                        .onDenied(new Action<List<String>>() {
                                            @Override
                                            public void onAction(List<String> data) {
                                                // 权限申请失败回调。
                                                ToastUtil2.show("权限被拒绝,无法扫描添加");
                                            }
                                        })
                                        .start();

                                // The grant arrives later in onGranted, which starts the scanner
                                // itself, so this path returns instead of falling through to
                                // startActivityForResult.
                                return;
                            } else {//有权限，直接扫描
                                intent = new Intent(WpCostActivity.this, CaptureActivity.class);
                            }
                        } else {
                            intent = new Intent(WpCostActivity.this, CaptureActivity.class);
                        }
                        // Request code 1000 is the value onActivityResult matches to pick up the
                        // scan.
                        startActivityForResult(intent, 1000);
                        return;
                    } else {
                        content = "抱歉,您不是机主,不能充值";
                    }
                }
                ToastUtil2.show(content);
            }
        });
    }

    private void loadCostData() {
        // Without a token no request is made and the views keep their layout defaults; the loading
        // dialog is not shown in that case.
        if (TextUtils.isEmpty(SiteManager.getInstance().getToken())) {
            return;
        }
        loadingDialog.show();
        // The loading dialog opened above is closed in both callbacks, so it is dismissed on
        // error, on a code other than 1 and on success alike.
        WpApi.getConsume(SiteManager.getInstance().getToken(), SiteManager.siteCode, new JsonCallback<WpCostBean>() {
            @Override
            public void onError(AppException exception) {
                dismissDialog();
            }

            @Override
            public void onSuccess(WpCostBean response) {
                if (response.getCode() == 1) {
                    WpCostBean.DataBean dataBean = response.getData();
                    // Each percentage arrives as a string that serves both as label text and,
                    // parsed to float, as bar progress; for example "45.5" shows as "45.5%" and
                    // sets progress 45.5.
                    moneyText.setText(dataBean.getViewprice() + "%");
                    daysText.setText(dataBean.getViewdays() + "%");
                    flowText.setText(dataBean.getViewflownum() + "%");
                    moneyBar.setProgress(Float.parseFloat(dataBean.getViewprice()));
                    daysBar.setProgress(Float.parseFloat(dataBean.getViewdays()));
                    flowBar.setProgress(Float.parseFloat(dataBean.getViewflownum()));

                    costAllText.setText("充值金额:￥" + dataBean.getTopupprice() + " 元");
                    costLeftText.setText("剩余金额:￥" + dataBean.getBalance() + " 元");
                    daysAllText.setText("套餐天数:" + dataBean.getDaysnum() + " 天");
                    daysLeftText.setText("剩余天数:" + dataBean.getDays() + " 天");
                    flowAllText.setText("套餐流量:" + dataBean.getFlownum() + " 升");
                    flowLeftText.setText("剩余流量:" + dataBean.getFlowend() + " 升");
                    // The total purified volume is shown in litres together with the bucket count
                    // from the same response.
                    pureFlowText.setText("累计净水量:" + dataBean.getViewflow() + "升,约" + dataBean.getBucket() + "桶");
                }
                dismissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request 1000 are handled here; the result code itself is not checked,
        // so any returned data with extras is read.
        if (requestCode == 1000) {
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // The scan text is read only when result_type is 1; with any other type no dialog
                // is shown.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");

                    MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                    builder.title("请确定");
                    builder.content("您要充值套餐内容为:");
                    // The scanned string fills the input as its initial value, so the user can
                    // correct it before confirming.
                    builder.input("套餐编码", result, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                            String code = input.toString();
                            // An empty input is refused here rather than sent to the server.
                            if (code.equals("")) {
                                ToastUtil2.show("套餐编码不能为空");
                                return;
                            }
                            // The home record is checked again because it is read when the dialog
                            // is confirmed, not when the button was pressed.
                            if (SiteManager.getInstance().getHome() == null) {
                                ToastUtil2.show("数据异常,请重启App后再试");
                                return;
                            }
                            // The home id is sent as a string alongside the package code.
                            int id = SiteManager.getInstance().getHome().getId();
                            WpApi.recharge(SiteManager.getInstance().getToken(), id + "", code, SiteManager.siteCode, new JsonCallback<WpResponBean>() {
                                @Override
                                public void onError(AppException exception) {
                                    ToastUtil2.show(exception.getMessage());
                                }

                                @Override
                                public void onSuccess(WpResponBean response) {
                                    // The server message is shown whatever the code; only code 1
                                    // reloads the figures.
                                    if (response.getCode() == 1) {
                                        loadCostData();
                                    }
                                    ToastUtil2.show(response.getMsg());
                                }
                            });
                        }
                    });
                    builder.show();
                }
            }
        }
        // The base class receives every result, including request 1000.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
