/*
 * Shows the user's device list with pull-to-refresh, an add button and a tap on each row that
 * opens a detail page. On creation it registers an observer with LCobservable and builds the
 * views. If DeviceManager2 holds no token, it then shows a blocking login dialog and starts a
 * login through LCmediaPlayApp. The observer handles three message types: login success closes
 * that dialog and loads the channel list, login failure offers retry or exit, and "updete" redraws
 * the list from LCmediaPlayApp.channelInfoList. The observer is registered before the login call
 * and removed again in finish and onDestroy.
 */
package com.lorreno.demo.old;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.device.Logger2;
import app.refresh.PullRefreshHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvito.lskj_base.ColorRes2;
import com.lorreno.demo.LCmediaPlayApp;
import com.lorreno.demo.StringRes2;
import com.lorreno.demo.ViewIds;
import com.lorreno.demo.LayoutIds;
import com.lorreno.demo.session.DeviceManager2;
import com.lorreno.demo.manager.LC_DeviceAddActivity;
import com.calvito.lskj_base.helper.ToastUtils;
import cn.calvito.tools.StatusBarUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Observable;
import java.util.Observer;

/**
 * 设备管理页面
 */

public class ManageDeviceListActivity extends Activity
{

    // 添加设备请求码
    private static final int REQUESTCODE_ADD = 100;

    /**
     * Built with no rows; it gets data only through setData when an update message arrives.
     */
    private DeviceListAdapter adapter;
    private int errorNum;
    private AlertDialog checkLoginDialog;// 检查登录状态的对话框
    private ListView listView;// 设备列表
    private PtrClassicFrameLayout ptr_lc_manage;

    private AlertDialog alertdialog;

    /**
     * Assigned in showBindDialog after the bind listener is attached, which works because the
     * listener reads it only on a click, after the dialog is shown.
     */
    private EditText mAuthCodeEdit = null;
    private Button mGetAuthCodeBtn = null;
    private TextView mNoticeText = null;
    private int mTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, ColorRes2.colorPrimaryDark);
        setContentView(LayoutIds.activity_manage_device_list_lc);
        // 注册观察者 监听登录结果和设备数据更新
        LCobservable.getInstance().addObserver(lcObserver);

        initView();// 初始化界面

        // A null token and an empty one both count as not logged in; the null check runs first, so
        // equals is never called on null.
        if (DeviceManager2.getInstance().getToken() == null
                || DeviceManager2.getInstance().getToken().equals("")) {// 没有token
            // The dialog is shown before the login call starts, so the wait state is visible at
            // once; it closes only on a login result or through its cancel button, which also ends
            // the page.
            showCheckLoginDialog();

            // 登录
            LCmediaPlayApp.userLogin(this);
        } else {
            Logger2.logDebug("[LC_DeviceAddAcitivty]已经正常登录");
        }

    }

    // 初始化view控件
    private void initView() {
        findViewById(ViewIds.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 点击添加设备
        findViewById(ViewIds.iv_device_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManageDeviceListActivity.this, LC_DeviceAddActivity.class);
                startActivityForResult(intent, REQUESTCODE_ADD);
            }
        });

        // 显示暂无设备
        if (LCmediaPlayApp.channelInfoList.size() == 0) {
            findViewById(ViewIds.ll_no_device).setVisibility(View.VISIBLE);
        } else {
            findViewById(ViewIds.ll_no_device).setVisibility(View.GONE);
        }

        // 设备列表控件
        listView = (ListView)findViewById(ViewIds.lv_manage_device_list);
        adapter = new DeviceListAdapter(getBaseContext());
        listView.setAdapter(adapter);
        // 点击跳转到设备详情界面
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(ManageDeviceListActivity.this, DeviceDetailActivity.class);
                // Only the row index is passed; the detail page reads it under the key "position".
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });

        // 刷新控件
        ptr_lc_manage = (PtrClassicFrameLayout)findViewById(ViewIds.ptr_lc_manage);
        PullRefreshHelper.bindRefreshListener(ptr_lc_manage, listView, new PullRefreshHelper.OnBeginRefreshListener() {
            @Override
            public void onBeginRefresh() {
                // The refresh normally ends when the resulting update message calls
                // refreshComplete.
                LCmediaPlayApp.loadChannelList();//加载设备数据

                // 3s 如果没有结束刷新 结束
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(ptr_lc_manage.isRefreshing()){
                            ToastUtils.showToast("refresh time out");
                        }
                        ptr_lc_manage.refreshComplete();
                    }
                }, 3000);
            }
        });


    }

    /**
     * 监听登录结果和设备数据更新
     */
    private Observer lcObserver = new Observer()
    {
        @Override
        public void update(final Observable observable, Object arg) {
            // Objects that are not LCnotifyMessage, and types other than the three below, are
            // ignored.
            if (arg instanceof LCnotifyMessage)
            {
                final LCnotifyMessage lcNotifyMessage = (LCnotifyMessage) arg;

                switch (lcNotifyMessage.type)
                {
                    case "UserLoginSuccess":// 登录成功
                        if (checkLoginDialog != null) {
                            checkLoginDialog.dismiss();// 关闭正在登录的dialog
                        }

                        // 登录成功 才加载 设备数据
                        LCmediaPlayApp.loadChannelList();

                        break;
                    // 登录失败 弹框 提示
                    case "UserLoginFail":
                        if (checkLoginDialog != null) {
                            checkLoginDialog.dismiss();
                        }
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(ManageDeviceListActivity.this);
                        builder.title(StringRes2.lc_login_fail);

                        // Text carried by the notification is preferred; without it the dialog
                        // shows a generic network-error text followed by the phone number in
                        // parentheses.
                        if(lcNotifyMessage.object != null){
                            builder.content(lcNotifyMessage.object.toString());
                        }else{
                            builder.content(getString(StringRes2.lc_login_net_error_try) + "(" + LCmediaPlayApp.phone + ")");
                        }

                        builder.positiveText(StringRes2.lc_try_again);// 重试
                        builder.negativeText(StringRes2.lc_exit);// 退出
                        builder.positiveColor(Color.RED);

                        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                            // 重试 再次登录
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Retry starts a new login whose outcome arrives again through
                                // this observer; the checking dialog is not shown again.
                                LCmediaPlayApp.userLogin(ManageDeviceListActivity.this);
                            }
                        });

                        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Exit closes the whole page, and finish also removes the
                                // observer.
                                finish();//退出
                            }
                        });

                        builder.show();
                        break;
                    case "updete":// 设备数据更新 刷新界面列表

                        // Posted with runOnUiThread so the view changes run on the main thread,
                        // whichever thread sent the notification.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // 下拉刷新控件刷新
                                if(ptr_lc_manage != null && ptr_lc_manage.isRefreshing()){
                                    ptr_lc_manage.refreshComplete();
                                }

                                if (LCmediaPlayApp.channelInfoList.size() == 0) {
                                    findViewById(ViewIds.ll_no_device).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(ViewIds.ll_no_device).setVisibility(View.GONE);
                                }

                                // The adapter is handed the shared list itself, so the rows match
                                // the list that the empty-state check just read.
                                adapter.setData(LCmediaPlayApp.channelInfoList);

                            }
                        });

                        break;

                }
            }
        }
    };

    // 输入授权码 dialog
    private void showBindDialog(String authCode){
        alertdialog = new AlertDialog.Builder(this).create();
        alertdialog.setTitle(getString(StringRes2.lc_device_list_user_bind_title));
        View view = View.inflate(getBaseContext(), LayoutIds.lc_dialog_user_bind, null);
        alertdialog.setView(view);

        // 取消
        view.findViewById(ViewIds.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling both closes the dialog and leaves the page.
                alertdialog.dismiss();
                finish();
            }
        });

        // 绑定
        view.findViewById(ViewIds.bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Input that trims to nothing is rejected with a long toast, and the dialog stays
                // open.
                if(mAuthCodeEdit.getText().toString().trim().length() == 0){
                    Toast.makeText(getApplicationContext(), StringRes2.lc_device_list_code_unable_null, Toast.LENGTH_LONG).show();
                    return;
                }

            }
        });

        mAuthCodeEdit = (EditText) view.findViewById(ViewIds.authCodeEdit);

        // 获取验证码按钮
        mGetAuthCodeBtn = (Button) view.findViewById(ViewIds.getAuthCode);
        mGetAuthCodeBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // 点击时不做处理
            }

        });

        mNoticeText = (TextView) view.findViewById(ViewIds.authCodeNotice);
        mNoticeText.setText(getString(StringRes2.bind_user_notice) + authCode);

        // Not cancelable, so the back key and outside touches do not close it; only the cancel
        // button does.
        alertdialog.setCancelable(false);
        alertdialog.show();
    }

    @Override
    public void finish() {
        super.finish();
        // Removing the observer here stops login and update callbacks from reaching a page that is
        // closing; the call in onDestroy covers destruction without finish, and repeating it is
        // harmless because deleteObserver ignores an observer that is not registered.
        LCobservable.getInstance().deleteObserver(lcObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LCobservable.getInstance().deleteObserver(lcObserver);
    }

    //展示检查用户登录 对话框
    private void showCheckLoginDialog(){
        // Created once and reused; later calls only show it again if it is not already showing.
        if (checkLoginDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(StringRes2.lc_dialog_titel_tip);
            View view = LayoutInflater.from(this.getApplicationContext()).inflate(LayoutIds.lc_dialog_bind_ing, null, false);
            TextView textView = (TextView) view.findViewById(ViewIds.tv_show_tip);
            textView.setText(StringRes2.lc_add_view_check_login_state);
            builder.setView(view);
            builder.setCancelable(false);

            // 取消
            view.findViewById(ViewIds.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Because the dialog is not cancelable, this button is its only way out; it
                    // dismisses the dialog and closes the page.
                    checkLoginDialog.dismiss();
                    finish();
                }
            });

            checkLoginDialog = builder.create();
        }
        if (checkLoginDialog != null && !checkLoginDialog.isShowing()) {
            checkLoginDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the add page reloads; the new list then arrives through
        // the update message.
        if (requestCode == REQUESTCODE_ADD && resultCode == Activity.RESULT_OK) {// 返回了重新加载数据
            LCmediaPlayApp.loadChannelList();// 加载设备数据
        }
    }

}
