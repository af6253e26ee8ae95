/*
 * Builds a Wi-Fi setup QR code for the gateway passed in the launching intent, then keeps
 * broadcasting the same JSON over UDP. onCreate fills the gateway part of qrData, and loadWifiInfo
 * pre-fills the SSID from the current Wi-Fi and the password saved under that SSID. The button
 * checks the password before generateQrCode adds SSID and password, renders the bitmap and starts
 * the Handler. Each handled message frames the JSON, sends it to the broadcast address on port
 * 6666 and schedules the next send, until onDestroy clears the queue.
 */
package cn.calvito.lskj.activity.detils.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import app.udp.UdpClient;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.lskj.utils.SingleToast;
import cn.calvito.tools.StatusBarUtils;

import com.google.gson.Gson;
import com.calvito.lskj_base.helper.QrCodeGenerator;
import com.mnclighting.smart.R;

import org.apache.mina.core.buffer.IoBuffer;
import org.bouncycastle.util.encoders.Hex;

/**
 * 界面描述 ：设置小标配网
 */
public class XiaobiaoQrActivity extends AppCompatActivity {
    private ImageView qrImage;
    private EditText ssidEdit, pwdEdit;
    private ScrollView scrollView;
    private Handler handler;
    private SharedPreferences prefs;
    /**
     * Shared by the QR bitmap and every UDP frame; the handler serializes it again on each send,
     * so later edits to it show up in later broadcasts.
     */
    private QrData qrData;

    /**
     * XOR of all bytes, so the result does not depend on their order; for example 0x01, 0x02 and
     * 0x04 give 0x07, and an empty array gives 0.
     */
    private byte checksum(byte[] data) {
        byte b = 0;
        for (byte datum : data) {
            b = (byte) (b ^ datum);  //此处为异或运算
        }
        return b;
    }

    /**
     * Must run after ssidEdit, pwdEdit and prefs are set, because it writes the SSID into the
     * field and then reads the password back under that field's text.
     */
    private void loadWifiInfo() {
        Context context = getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo;//wifi连接，用于获取ssid默认值
        networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo.isConnected()) {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wm.getConnectionInfo();
            if (wifiInfo != null) {
                String ssid = wifiInfo.getSSID();
                // From API 17 the SSID may come wrapped in double quotes; for example "\"Home\""
                // becomes Home, while an unquoted name is left as it is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                        ssid = ssid.replaceAll("^\"|\"$", "");
                    }
                }
                ssidEdit.setText(ssid);
                ssidEdit.setSelection(ssid.length());
            }
        }
        // The key is whatever the SSID field now holds, so it is an empty-string key when no Wi-Fi
        // is connected.
        String savedPassword = prefs.getString(ssidEdit.getText().toString(), "");//如果是第一次配网，会根据ssid初始化为""
        pwdEdit.requestFocus();
        // With a saved password there is nothing left to type, so the keyboard is closed;
        // otherwise focus stays on the password field for entry.
        if (savedPassword.length() > 0) {
            pwdEdit.setText(savedPassword);
            pwdEdit.setSelection(savedPassword.length());
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(pwdEdit.getWindowToken(), 0);//收起键盘
        } else {
            pwdEdit.requestFocus();
        }
    }

    /**
     * Called from the button once the password is at least 8 trimmed characters, from the
     * empty-password dialog's continue button, and at the end of onCreate. The handler must
     * already exist, so the call in onCreate comes after the handler is created.
     */
    private void generateQrCode() {
        qrData.setCompany("acme");
        qrData.setSsid(ssidEdit.getText().toString());
        qrData.setPsw(pwdEdit.getText().toString());
        try {
            // The QR code is square, with each side 70% of the screen width; a 1080 px wide screen
            // gives (int) 756.0 = 756 px.
            Bitmap qrCodeBmp = QrCodeGenerator.encodeQrCode(new Gson().toJson(qrData), (int) (getApplicationContext().getResources().getDisplayMetrics().widthPixels * 0.7), (int) (getApplicationContext().getResources().getDisplayMetrics().widthPixels * 0.7), null);
            qrImage.setImageBitmap(qrCodeBmp);
            qrImage.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            SingleToast.getInstance().showToast(getApplicationContext(), R.string.share_un_know_error);
        }
        // Clearing first drops any pending sends from an earlier call. One send is queued now and
        // one after 2.5 s, and every handled message queues another, so broadcasting goes on even
        // when rendering the bitmap failed.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(0);
        handler.sendEmptyMessageDelayed(0, 2500);
    }

    /**
     * Type 1 is an empty password: the user can cancel, or go on and generate the code anyway.
     * Type 2 is a password under 8 characters: OK hides any QR image already shown. Any other
     * value shows a dialog with the title only.
     */
    public void showErrorDialog(int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hint_txt);
        if (type == 1) {
            builder.setMessage(R.string.pwd_cant_empty);
            builder.setNegativeButton(R.string.base_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(R.string.next_step_txt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    generateQrCode();
                }
            });
        } else if (type == 2) {
            builder.setMessage(R.string.app_hint_pwd_less_8);
            builder.setPositiveButton(R.string.base_dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    qrImage.setVisibility(View.GONE);
                }
            });
        }
        builder.show();
    }

    /**
     * The anonymous Handler holds a reference to this activity; onDestroy removes its queued
     * messages so that the resend loop stops.
     */
    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.colorPrimaryDark);
        setContentView(R.layout.activity_xiaobiao_qr);

        prefs = getSharedPreferences("get_share", Context.MODE_PRIVATE);

        qrData = new QrData();
        // Without a gateway there is nothing to encode, so the activity closes before any view is
        // bound.
        GatewayInfo info = (GatewayInfo) getIntent().getSerializableExtra("info");
        if (info == null) {
            finish();
            return;
        }

        qrData.setCompany("");
        qrData.getData().setName(info.getTitle());
        qrData.getData().setId(info.getId());
        // The key and IV are included only when the gateway is bound and is in the LAN gateway
        // list. The code is the lowercase hex of the key followed by the hex of the IV, so a key
        // of 0x0A,0xFF and an IV of 0x01 give "0aff01".
        if (info.isBind() && SdkApplication.instance.getLanGateways().contains(info)) {
            String code = new String(Hex.encode(info.getNewKey())) + new String(Hex.encode(info.getNewIv()));
            qrData.getData().setCode(code);
        } else {
            qrData.getData().setCode("");
        }
        scrollView = findViewById(R.id.sv_all);
        // Returning false hides the keyboard on any touch while leaving the touch to the
        // ScrollView, so scrolling still works.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);//收起键盘
                return false;
            }
        });
        qrImage = findViewById(R.id.sharePre_activity_img);
        ssidEdit = findViewById(R.id.edit_wifi_name);
        Button viewById = findViewById(R.id.edit_gone);
        pwdEdit = findViewById(R.id.edit_wifi_password);
        findViewById(R.id.tv_toQR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming applies only to this check; generateQrCode encodes the password text
                // exactly as typed, spaces included.
                if (pwdEdit.getText().toString().trim().length() == 0) {
                    showErrorDialog(1);
                } else if (pwdEdit.getText().toString().trim().length() < 8) {
                    showErrorDialog(2);
                } else {
                    generateQrCode();
                }
            }
        });
        loadWifiInfo();
        findViewById(R.id.tv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Frame layout: 0xAA, a 2-byte length, 2 zero bytes, the JSON bytes, then the checksum.
        // For 10 bytes of JSON the frame is 16 bytes long.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                byte[] data = new Gson().toJson(qrData).getBytes();
                byte[] resData;
                // Holds exactly length + 4 bytes, so array() returns the header and body with no
                // spare space; the checksum covers these bytes and not the 0xAA marker.
                IoBuffer byteBuffer = IoBuffer.allocate(data.length + 4);
                // Only the low 16 bits of the length are kept; a length of 65536 would be written
                // as 0.
                byteBuffer.putShort((short) data.length);
                byteBuffer.putShort((short) 0);
                byteBuffer.put(data);
                resData = byteBuffer.array();
                byte checksumByte = checksum(resData);
                // Holds data.length + 6 bytes: one for the marker, data.length + 4 for the
                // checksummed block and one for the checksum itself.
                byteBuffer = IoBuffer.allocate(data.length + 6);
                byteBuffer.put((byte) 0xAA);
                byteBuffer.put(resData);
                byteBuffer.put(checksumByte);
                byte[] dataRes = byteBuffer.array();
                // The send is addressed to the limited broadcast address, so every host on the
                // local network segment can receive it.
                UdpClient.getInstance().sendWithPort(dataRes, "255.255.255.255", 6666);
                sendEmptyMessageDelayed(0, 2500);
            }

        };
        // A saved password of at least 8 characters, as filled in by loadWifiInfo, shows the code
        // right away without a button press.
        if (pwdEdit.getText().toString().trim().length() >= 8) {
            generateQrCode();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
