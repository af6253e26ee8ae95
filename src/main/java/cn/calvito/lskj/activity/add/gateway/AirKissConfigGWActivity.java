/*
 * Runs AirKiss provisioning for a gateway. An AirKissTask sends the SSID and password from the
 * launching intent as a stream of UDP datagrams whose lengths carry the encoded codes. A side
 * thread listens on port 10000 for the encoder's random key byte. A main-thread ticker shows
 * elapsed seconds and, after 80 seconds, cancels the task. A key reply opens the success page
 * directly. When sending ends without a reply, or the timeout fires, verifyGatewayAdded compares
 * the SDK's gateway count with the snapshot taken in onCreate. Every exit goes through finish(),
 * which stops the ticker and cancels the task.
 */
package cn.calvito.lskj.activity.add.gateway;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import app.gateway.callback.GatewayCallback;
import app.gateway.discovery.GatewayApi;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.tools.StatusBarUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mnclighting.smart.R;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class AirKissConfigGWActivity extends Activity implements View.OnClickListener {

    private String apSsid;
    private String apPassword;
    private TextView usedTimeView;
    private AirKissTask airKissTask;
    private long startTime;
    private Handler handler;
    private boolean newConfigType;
    /**
     * Cleared on timeout and in finish(); while it is true the ticker reposts itself every
     * intervalMs.
     */
    private boolean running = true;
    private int elapsedSeconds = 0, intervalMs = 1000;

    /**
     * Runs on the main thread once per intervalMs. It reposts itself before doing any work, so an
     * exception further down still leaves the timer running. The timeout is measured by wall clock
     * from startTime, not by counting ticks.
     */
    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            String elapsedText = "";
            try {
                if (running) {
                    handler.postDelayed(this, intervalMs);
                }
                // Post-increment, so the first tick, about one second after onCreate, shows 0.
                elapsedText = Integer.toString(elapsedSeconds++) + "";
                usedTimeView.setText(elapsedText);
                // With timeoutSeconds at 80, this fires on the first tick after 80000 ms have
                // passed since startAirKiss. The task is cancelled before the check, so AsyncTask
                // will not also call onPostExecute and start a second check.
                if (System.currentTimeMillis() - startTime > timeoutSeconds * 1000) {
                    running = false;
                    handler.removeCallbacksAndMessages(null);
                    if (airKissTask != null) {
                        airKissTask.cancel(true);
                        airKissTask = null;
                    }
                    verifyGatewayAdded();
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                System.out.println("exception...");
            }
        }
    };
    /**
     * Seconds to wait for the key reply before falling back to verifyGatewayAdded; it is read only
     * when the ticker runs.
     */
    private int timeoutSeconds = 80;
    /**
     * Starts gateway discovery and, on its list update, ignores the lists passed in and sums the
     * SDK's legacy, LAN and cloud gateway lists instead. Only a total above gatewayCountBefore
     * leads to the confirmation dialog; any other outcome opens the failed page.
     */
    private void verifyGatewayAdded() {
        GatewayApi.getInstance().startWithCallback(new GatewayCallback() {
            @Override
            public void onGatewayListUpdate(ArrayList<GatewayInfo> lanList, ArrayList<GatewayInfo> cloudList, ArrayList<GatewayInfo> wifiList) {
                if (SdkApplication.getInstance().getLegacyGateways().size() +
                        SdkApplication.getInstance().getLanGateways().size() +
                        SdkApplication.getInstance().getCloudGateways().size() > gatewayCountBefore) {
                    MaterialDialog.Builder ab = new MaterialDialog.Builder(AirKissConfigGWActivity.this);
                    ab.content(R.string.app_config_gw_is_ok);
                    ab.positiveText(R.string.app_yes_txt);
                    ab.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // A password like "abc>>x" is stored as "abc" and switches the success
                            // page to the new configuration type; without the marker it is stored
                            // unchanged.
                            if (apPassword.contains(">>")) {
                                int index=apPassword.indexOf(">>");
                                apPassword=apPassword.substring(0,index);
                                newConfigType=true;
                            }
                            // Saves the password keyed by SSID. This user-confirmed path records
                            // configuration type 1, while a direct key reply in onPostExecute
                            // records 2.
                            prefs.edit().putString(apSsid, apPassword).apply();
                            Intent intent = new Intent(AirKissConfigGWActivity.this, AddGatewaySuccessActivity.class);
                            intent.putExtra("isNewConfigType",newConfigType);
                            prefs.edit().putInt("gwConfigType",1).apply();
                            startActivity(intent);
                            finish();
                        }
                    });
                    ab.negativeText(R.string.have_not_txt);
                    ab.onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            showFailedPage();
                        }
                    });
                    ab.show();
                } else {
                    showFailedPage();
                }
            }
        }, false);
    }

    /**
     * Records 1 in the shared MyApplication.gwConfigType, then leaves through finish() so the
     * ticker and task are stopped.
     */
    private void showFailedPage() {
        Intent intent = new Intent(AirKissConfigGWActivity.this, AddGatewayFailedActivity.class);
        MyApplication.gwConfigType = 1;
        startActivity(intent);
        finish();
    }

    /**
     * Opened in onCreate before the task starts, because onPostExecute and the dialog callbacks
     * write to it.
     */
    private SharedPreferences prefs;

    /**
     * Gateway total across the SDK's three lists at onCreate; verifyGatewayAdded treats any
     * increase as a newly added gateway.
     */
    private int gatewayCountBefore;

    private void initView() {
        findViewById(R.id.tv_return).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        ((TextView) findViewById(R.id.app_add_gw_txt)).setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        usedTimeView = (TextView) findViewById(R.id.tv_add_gateway_used_time);
    }

    /**
     * Sends the encoder's codes as datagram lengths while a separate thread listens for the key
     * coming back. The volatile found flag is the only link between that listener, the sending
     * loop and onPostExecute.
     */
    private class AirKissTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnDismissListener {

        private DatagramSocket socket;
        /**
         * Only the number of bytes sent from this buffer changes; its 1500 bytes cover the largest
         * code the encoder emits, 0x1FF = 511.
         */
        private final byte[] sendBuffer = new byte[1500];
        private AirKissEncoder encoder;
        private volatile boolean found = false;
        /**
         * Encoder keys lie in 0..126, which fits a signed byte, so the byte-to-char comparison in
         * the listener can match.
         */
        private char magicByte;

        public AirKissTask(AirKissEncoder encoder) {
            magicByte = encoder.getKey();
            this.encoder = encoder;
        }

        /**
         * The 4 ms pause after each datagram paces the stream: a 4-byte SSID and an 8-byte
         * password give 3275 codes, so at least about 13 s of sending. Any failure is printed, and
         * the caller goes on to the next code.
         */
        private void sendPacket(int len) {
            try {
                DatagramPacket packet = new DatagramPacket(this.sendBuffer, len, InetAddress.getByName(""), 10000);
                socket.send(packet);
                Thread.sleep(4L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                socket = new DatagramSocket();
                socket.setBroadcast(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // getCodes returns a copy trimmed to the codes actually written.
            int codes[] = encoder.getCodes();
            for (int i = 0; i < codes.length; i++) {
                int code = codes[i];

                sendPacket(code);
                // Cancellation and found are polled only when i is 0, 200, 400 and so on. Up to
                // 199 more packets, roughly 0.8 s at 4 ms each, may go out after either one
                // changes.
                if ((i % 200 == 0) && (isCancelled() || found)) {
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onCancelled(Void result) {

        }

        @Override
        protected void onPostExecute(Void result) {
            // found is true here only if the listener saw the key before the loop ended; if
            // sending finished first, this path falls back to verifyGatewayAdded.
            if (found) {
                if (apPassword.contains(">>")) {
                    int index=apPassword.indexOf(">>");
                    apPassword=apPassword.substring(0,index);
                    newConfigType=true;
                }
                prefs.edit().putString(apSsid, apPassword).apply();
                prefs.edit().putInt("gwConfigType",2).apply();
                Intent intent = new Intent(AirKissConfigGWActivity.this, AddGatewaySuccessActivity.class);
                intent.putExtra("isNewConfigType",newConfigType);
                startActivity(intent);
                finish();
            } else {
                verifyGatewayAdded();
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (found)
                return;
            cancel(true);
        }

        @Override
        protected void onPreExecute() {
            // Started on the main thread before doInBackground, so the listener is running before
            // sending begins.
            new Thread(new Runnable() {

                @Override
                public void run() {

                    byte[] byteBuffer = new byte[15000];
                    try {
                        DatagramSocket receiveSocket = new DatagramSocket(10000);
                        DatagramPacket receivePacket = new DatagramPacket(byteBuffer, byteBuffer.length);
                        // The one-second timeout wakes the loop to re-check getStatus(), so the
                        // thread ends within about a second of the task finishing; each timeout is
                        // only logged.
                        receiveSocket.setSoTimeout(1000);
                        int magicByteCount = 0;
                        while (true) {
                            if (getStatus() == Status.FINISHED)
                                break;
                            try {
                                receiveSocket.receive(receivePacket);
                                // getData() returns the whole 15000-byte buffer, and
                                // magicByteCount carries over from packet to packet, so the sixth
                                // matching byte seen in total sets found.
                                for (byte b : receivePacket.getData()) {
                                    if (b == magicByte) {
                                        magicByteCount++;
                                    }
                                }
                                if (magicByteCount > 5) {
                                    found = true;
                                    break;
                                }
                            } catch (SocketTimeoutException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        receiveSocket.close();
                    } catch (SocketException e) {
                        e.printStackTrace();
                        // If port 10000 cannot be bound, the listener ends with found still false,
                        // leaving the decision to the timeout or to verifyGatewayAdded.
                        return;
                    }
                }
            }).start();
        }
    }

    /**
     * startTime is taken after execute(), so the 80 s timeout counts from when sending was
     * scheduled.
     */
    public void startAirKiss(String ssid, String psw) {
        airKissTask = new AirKissTask(new AirKissEncoder(ssid, psw));
        airKissTask.execute();
        startTime = System.currentTimeMillis();
    }

    /**
     * Clearing running and removing callbacks stops the ticker. Cancelling the task stops the
     * sender at its next 200-packet check and keeps onPostExecute from running. This relies on
     * onCreate having created handler.
     */
    @Override
    public void finish() {
        running = false;

        handler.removeCallbacksAndMessages(null);
        if (airKissTask != null) {
            airKissTask.cancel(true);
            airKissTask = null;
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_return:
            case R.id.btn_cancel:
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
        // prefs and the intent extras must be set before startAirKiss, because the task's
        // callbacks read them.
        prefs = getSharedPreferences("get_share",
                Context.MODE_PRIVATE);
        apSsid = getIntent().getStringExtra("apSsid");
        apPassword = getIntent().getStringExtra("apPassword");
        startAirKiss(apSsid, apPassword);
        // Created after the task starts. That order is safe because task callbacks and ticks run
        // on the main thread only after onCreate returns.
        handler = new Handler();
        // 每秒刷新已用时间，超时后检查网关是否已添加
        handler.postDelayed(tickRunnable, intervalMs);
        // The snapshot is taken last, but still before any main-thread callback can reach
        // verifyGatewayAdded.
        gatewayCountBefore=SdkApplication.getInstance().getLegacyGateways().size() +
                SdkApplication.getInstance().getLanGateways().size() +
                SdkApplication.getInstance().getCloudGateways().size();
    }
}
