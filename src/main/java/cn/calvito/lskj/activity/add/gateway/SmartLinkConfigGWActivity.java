/*
 * Runs SmartLink provisioning for a gateway. onCreate starts a SmartLinkTask, which builds a
 * SmartLinkWorker from the intent's SSID, BSSID and password and waits in executeForResult on a
 * background thread. A main-thread ticker shows elapsed seconds and, at 30 seconds, has
 * verifyGatewayAdded compare the SDK's gateway total with the count taken in onCreate. A
 * successful worker result saves the trimmed password and opens the success page; a failed one
 * falls back to the same count check. finish() stops the ticker, cancels the task and interrupts
 * the worker.
 */
package cn.calvito.lskj.activity.add.gateway;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import app.gateway.callback.GatewayCallback;
import app.gateway.discovery.GatewayApi;
import app.device.DeviceUtils;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.add.gateway.smartlink.ConfigResult;
import cn.calvito.lskj.activity.add.gateway.smartlink.ConfigWorker;
import cn.calvito.lskj.activity.add.gateway.smartlink.SmartLinkWorker;
import cn.calvito.tools.StatusBarUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mnclighting.smart.R;

import java.util.ArrayList;

public class SmartLinkConfigGWActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate before the task runs, because doInBackground hands it to the worker.
     */
    private Context context;
    /**
     * Assigned on the background thread in doInBackground, not in onCreate, whose same-named
     * locals shadow these fields.
     */
    private String apSsid;
    private String apPassword;
    private TextView usedTimeView;
    private SmartLinkTask smartLinkTask;
    private Handler handler;
    private int gatewayCountBefore;
    private SharedPreferences prefs;
    private boolean newConfigType;
    private boolean running = true;
    private int elapsedSeconds = 0, intervalMs = 1000;

    /**
     * Reposts itself first while running. Unlike the AirKiss screen, it never cancels the task, so
     * both the 30-second check and the worker's result can still lead to a page.
     */
    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            String elapsedText = "";
            try {
                if (running) {
                    handler.postDelayed(this, intervalMs);
                }
                elapsedText = Integer.toString(elapsedSeconds++) + "";

                usedTimeView.setText(elapsedText);
                // elapsedSeconds reaches 30 on the tick that displays 29, about 30 s after
                // onCreate; this happens once, because the counter only grows.
                if (elapsedSeconds == 30){
                    verifyGatewayAdded();
                }
                System.out.println("");
            } catch (Exception ex) {
                ex.printStackTrace();
                System.out.println("exception...");
                // An exception in a tick also falls back to the gateway-count check, once for each
                // failing tick.
                verifyGatewayAdded();
            }
        }
    };

    private void initView() {
        findViewById(R.id.tv_return).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        usedTimeView = (TextView) findViewById(R.id.tv_add_gateway_used_time);
    }

    /**
     * Records 2 in the shared MyApplication.gwConfigType, then finish() tears down the ticker,
     * task and worker.
     */
    private void openFailedPage() {
        Intent intent = new Intent(SmartLinkConfigGWActivity.this, AddGatewayFailedActivity.class);
        MyApplication.gwConfigType = 2;
        startActivity(intent);
        finish();
    }

    /**
     * Ignores the lists passed to the callback and sums the SDK's three gateway lists. Only a
     * total above gatewayCountBefore offers the confirmation dialog; otherwise the failed page
     * opens.
     */
    private void verifyGatewayAdded() {
        GatewayApi.getInstance().startWithCallback(new GatewayCallback() {
            @Override
            public void onGatewayListUpdate(ArrayList<GatewayInfo> lanList, ArrayList<GatewayInfo> cloudList, ArrayList<GatewayInfo> wifiList) {
                if (SdkApplication.getInstance().getLegacyGateways().size() +
                        SdkApplication.getInstance().getLanGateways().size() +
                        SdkApplication.getInstance().getCloudGateways().size() > gatewayCountBefore) {
                    MaterialDialog.Builder ab = new MaterialDialog.Builder(SmartLinkConfigGWActivity.this);
                    ab.content(R.string.app_config_gw_is_ok);
                    ab.positiveText(R.string.app_yes_txt);
                    ab.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // "abc>>x" is saved as "abc" and marks the new configuration type; a
                            // password without the marker is saved as is.
                            if (apPassword.contains(">>")) {
                                int index = apPassword.indexOf(">>");
                                apPassword = apPassword.substring(0, index);
                                newConfigType = true;
                            }
                            prefs.edit().putString(apSsid, apPassword).apply();
                            Intent intent = new Intent(SmartLinkConfigGWActivity.this, AddGatewaySuccessActivity.class);
                            // Both this dialog path and a successful worker result record
                            // configuration type 1.
                            prefs.edit().putInt("gwConfigType", 1).apply();
                            intent.putExtra("isNewConfigType", newConfigType);
                            startActivity(intent);
                            finish();
                        }
                    });
                    ab.negativeText(R.string.have_not_txt);
                    ab.onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            openFailedPage();
                        }
                    });
                    ab.show();
                } else {
                    openFailedPage();
                }
            }
        }, false);
    }
    /**
     * Created on the background thread in doInBackground, so finish and onClick on the main thread
     * may still see null and skip the interrupt.
     */
    private ConfigWorker linkWorker;

    /**
     * Clearing running and removing callbacks stops the ticker. The task is cancelled and the
     * worker interrupted so executeForResult can return.
     */
    @Override
    public void finish() {
        running = false;

        handler.removeCallbacksAndMessages(null);
        if (smartLinkTask != null) {
            smartLinkTask.cancel(true);
        }
        if (linkWorker != null) {
            linkWorker.interrupt();
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // No break: cancel interrupts the worker here, then falls through to the same finish()
            // as the return button.
            case R.id.btn_cancel:
                running = false;
                if (linkWorker != null) {
                    linkWorker.interrupt();
                }
            case R.id.tv_return:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏颜色
        StatusBarUtils.setColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_add_gateway_ing);
        initView();

        prefs = getSharedPreferences("get_share",
                Context.MODE_PRIVATE);
        context = SmartLinkConfigGWActivity.this;
        // Locals, not fields; doInBackground copies these values into the fields.
        String apSsid = getIntent().getStringExtra("apSsid");
        String apPassword = getIntent().getStringExtra("apPassword");
        String apBssid = getIntent().getStringExtra("apBssid");
        String isSsidHiddenStr = getIntent().getStringExtra("isSsidHiddenStr");
        smartLinkTask = new SmartLinkTask();
        // The argument order must match the indexes read in doInBackground: SSID, BSSID, password,
        // hidden flag.
        smartLinkTask.execute(apSsid, apBssid, apPassword, isSsidHiddenStr);
        handler = new Handler();
        // 每秒刷新已用时间，到时后检查网关是否已添加
        handler.postDelayed(tickRunnable, intervalMs);

        // Taken after the task starts, but before any main-thread callback can reach
        // verifyGatewayAdded.
        gatewayCountBefore = SdkApplication.getInstance().getLegacyGateways().size() +
                SdkApplication.getInstance().getLanGateways().size() +
                SdkApplication.getInstance().getCloudGateways().size();
    }

    public class SmartLinkTask extends AsyncTask<String, Void, ConfigResult> {

        @Override
        protected void onPreExecute() {

        }

        /**
         * executeForResult keeps this background thread busy until the worker returns a
         * ConfigResult; interrupt() from finish or the cancel button is how this screen asks it to
         * stop.
         */
        @Override
        protected ConfigResult doInBackground(String... params) {

            apSsid = params[0];
            String apBssid = params[1];
            apPassword = params[2];
            String isSsidHiddenStr = params[3];
            linkWorker = new SmartLinkWorker(apSsid, apBssid, apPassword, context);
            return linkWorker.executeForResult();
        }

        @Override
        protected void onPostExecute(ConfigResult result) {
            // running is cleared first, so the ticker stops reposting whatever the outcome; a
            // cancelled result opens no page.
            running = false;
            if (result.isCancelled())
                return;
            if (result.isSuc()) {
                if (apPassword.contains(">>")) {
                    int index = apPassword.indexOf(">>");
                    apPassword = apPassword.substring(0, index);
                    newConfigType = true;
                }
                prefs.edit().putString(apSsid, apPassword).apply();
                Intent intent = new Intent(SmartLinkConfigGWActivity.this, AddGatewaySuccessActivity.class);
                intent.putExtra("isNewConfigType", newConfigType);
                // Holds the gateway's address as text from DeviceUtils.extractIp, or an empty
                // string when the result has none.
                intent.putExtra("",
                        result.getInetAddress()==null?"":DeviceUtils.extractIp(result.getInetAddress().toString()));
                prefs.edit().putInt("gwConfigType", 1).apply();
                startActivity(intent);
                finish();
            } else {
                verifyGatewayAdded();
            }
        }
    }
}
