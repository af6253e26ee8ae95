/*
 * Runs a firmware upgrade for one gateway and returns the outcome to the calling activity.
 * onCreate binds the views, then picks the target: the infrared device named by the "ID" extra, or
 * else the SDK's current gateway. It then starts a FirmwareUpgrader that posts progress and result
 * messages to the Handler. The Handler turns "current,total" strings into a percentage, and on the
 * success text it sets RESULT_OK with the gateway id and finishes. A Timer polls the upgrader and
 * shows a failure dialog once it reports cancelled. Until updateFinished is set, back and return
 * open a confirmation dialog instead of leaving.
 */
package com.calvito.lskj_base.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.infrared.InfrareCenter;
import app.firmware.FirmwareUpgrader;

import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.theme.view.LeProcessView;
import cn.calvito.tools.StatusBarUtils;
import cn.calvito.tools.ToastUtil2;

import com.calvito.lskj_base.ColorRes2;
import com.calvito.lskj_base.LayoutIds;
import com.calvito.lskj_base.StringRes2;
import com.calvito.lskj_base.ViewIds;

import java.net.DatagramSocket;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateTcpGatewayActivity extends Activity {
    private String gatewayId ="";
    private DatagramSocket socket;
    private FirmwareUpgrader updater;
    public TextView hintText;
    public LeProcessView progressView;
    private TextView returnView;
    private GatewayInfo gatewayInfo;
    /**
     * Set by the handler on a success or failure message and by the poll task on cancellation.
     * While false, leaving the screen needs confirmation.
     */
    private boolean updateFinished;
    private Timer timer;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Message 5 carries a String in obj. It is the success text or the failure text, both
            // matched by substring against string resources, or otherwise a "current,total" packet
            // count.
            if (msg.what == 5) {
                String message = (String) msg.obj;
                if (message.contains(getString(StringRes2.tcp_update_finish_txt))) {//升级成功处理
                    Toast.makeText(UpdateTcpGatewayActivity.this, getString(StringRes2.gateway_update_success), Toast.LENGTH_LONG).show();
                    Intent intent=new Intent();
                    intent.putExtra("success",true);
                    intent.putExtra("gatewayId",gatewayId);
                    setResult(Activity.RESULT_OK,intent);
                }
                else if (message.contains(getString(StringRes2.tcp_update_fail_txt))) {//升级失败处理
                    Toast.makeText(UpdateTcpGatewayActivity.this, getString(StringRes2.gateway_update_failed), Toast.LENGTH_LONG).show();
                } else {//更新进度
                    // For example "30,120" gives 30 * 100 / 120 = 25, shown as "25%". Integer
                    // division truncates, and the early return keeps the activity open.
                    String[] parts = message.split(",");
                    int currentPacket = Integer.parseInt(parts[0]);
                    int totalPackets = Integer.parseInt(parts[1]);
                    int percent = currentPacket * 100 / totalPackets;
                    progressView.setMessage(percent + "%");
                    return;
                }
                // Reached after success or failure. Both then finish, but failure sets no result,
                // so the caller receives the default RESULT_CANCELED.
                updateFinished=true;
            }//升级成功
            else {

                // Any message other than 5 is treated as success: the animation stops, any held
                // socket is closed and RESULT_OK is returned.
                Toast.makeText(UpdateTcpGatewayActivity.this, getString(StringRes2.gateway_update_success), Toast.LENGTH_LONG).show();
                progressView.stopAnimation();
                if (socket != null) {
                    socket.close();
                    socket = null;
                }
                Intent intent=new Intent();
                intent.putExtra("success",true);
                intent.putExtra("gatewayId",gatewayId);
                setResult(Activity.RESULT_OK,intent);
            }
            // Every message that is not a progress update ends the activity here.
            finish();
        }
    };


    /**
     * With no "ID" extra the SDK's current gateway is used, and the field stays null if there is
     * none. Otherwise the infrared lookup result is used, which may be null. startUpdate handles a
     * null target.
     */
    private void loadGatewayInfo(){
        String id = getIntent().getStringExtra("ID");
        if ( id== null) {
            if (SdkApplication.instance.currentGateway != null) {
                gatewayInfo = SdkApplication.instance.currentGateway;
            }
        } else {
            gatewayInfo = InfrareCenter.getInstance().getInfrareInfo(id);
        }
        startUpdate();
    }

    /**
     * 显示升级提示对话框
     */
    private void showUpgradeDialog(int layoutId) {
        if(isFinishing()){
            return;
        }
        View view = View.inflate(this, layoutId, null);
        Dialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        // Outside taps and back are disabled, so the user has to choose one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        TextView confirm= (TextView) view.findViewById(ViewIds.result);

        TextView cancel= (TextView) view.findViewById(ViewIds.cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
    private void initViews(){
        returnView= (TextView) findViewById(ViewIds.tv_return);
        returnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same rule as onBackPressed: leave directly only after the update has
                // ended.
                if (updateFinished){
                    finish();
                }else {
                    showUpgradeDialog(LayoutIds.pop_show_upgrade_back);
                }
            }
        });
        hintText= (TextView) findViewById(ViewIds.update_hint_txt);
        progressView = (LeProcessView) findViewById(ViewIds.update_lepv);
        // Placeholder until startUpdate switches it to "0%".
        progressView.setMessage("↑");
    }

    /**
     * 开始更新
     */
    private void startUpdate() {
        // A null target stops here, before any timer or upgrader exists, so onDestroy finds both
        // null.
        if(gatewayInfo==null){
            ToastUtil2.show(StringRes2.update_error_connect_fail);
            finish();
            return;
        }
        timer = new Timer();
        pollTask = new PollTask();
        // The first poll runs 4000 ms after start and then every 3000 ms, on the Timer's
        // background thread.
        timer.schedule(pollTask, 4000, 3000);
        hintText.setText(StringRes2.gateway_updating);
        // 动画始动
        progressView.startAnimation();
        progressView.setMessage("0%");
        // The upgrader posts its messages to handler. The last flag is true when the target is an
        // InfrareInfo.
        updater=new FirmwareUpgrader(gatewayInfo,handler,true,gatewayInfo instanceof InfrareInfo);
        updater.start();
    }

    @Override
    public void onBackPressed() {
        if (updateFinished) {
            super.onBackPressed();
        }else {
            showUpgradeDialog(LayoutIds.pop_show_upgrade_back);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, ColorRes2.colorPrimaryDark);
        setContentView(LayoutIds.activity_updategw);
        // initViews must come first, because loadGatewayInfo starts the update, which writes to
        // hintText and progressView.
        initViews();
        loadGatewayInfo();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Stops the poll task and timer, then cancels the upgrader. If the poll task has already
     * cleared updater, no cancel is issued.
     */
    @Override
    protected void onDestroy() {
        if(timer!=null){
            if (pollTask!=null){
                pollTask.cancel();
                pollTask=null;
            }
            timer.cancel();
            timer=null;
        }
        if (updater!=null){
            updater.cancel();
        }
        super.onDestroy();
    }
    /**
     * Runs on the timer thread. Clearing updater after it reports cancelled means the failure
     * dialog is queued at most once. The UI work is posted to the main thread.
     */
    class PollTask extends TimerTask {

        @Override
        public void run() {
            if (updater!=null && updater.isCancelled()){
                updater=null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Marks the update as ended, so after a failure back and return leave
                        // without asking.
                        updateFinished=true;
                        showUpgradeDialog(LayoutIds.pop_show_upgrade_fail);
                    }
                });
            }
        }
    }

    private PollTask pollTask;

}
