/*
 * This activity shows no screen of its own: onCreate reads a token and a base URL from the
 * launching intent and at once starts the zxing CaptureActivity for request 1024. onActivityResult
 * passes the decoded text to handleScanResult. When SdkApplication.logEnabled is false,
 * handleScanResult parses the text as a QRcode and calls the HTTP devices/increase endpoint on a
 * worker thread; when it is true, it parses a NewQRcode and binds the gateway through CloudClient.
 * Each branch of handleScanResult ends with a toast and finish(), and success sets RESULT_OK with
 * a "result" extra of "true". lastResponse is written on the worker thread and read by the UI
 * runnables posted after it.
 */
package cn.calvito.lskj.activity.qcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.device.Logger2;

import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.base.QRcode;
import cn.calvito.lskj.utils.HttpUtils;
import cn.calvito.sdk.MyAES.GatewayAesHelper;

import cloud.sdk.core.client.CloudClient;

import com.google.gson.Gson;
import com.iote.domain.ResponseMessage;
import com.calvito.lskj_base.base.NewQRcode;
import com.calvito.lskj_base.state.GlobalFlags;
import com.mnclighting.smart.R;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import text.convert.StringTranslator;

public class MyCaptureActivity extends Activity {
    /**
     * Access token from the "token" extra; it is appended to the increase URL without encoding and
     * is also passed to fetchAesCode.
     */
    private String token;
    /**
     * Value of the "baseurl" extra. "IOTServer/..." is appended directly after it, so it must
     * already end with its own path separator.
     */
    private String baseUrl;

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Body of the last increase request. It is a field so the UI runnables can read it; each
     * runnable is posted after the assignment, so it sees that response.
     */
    String lastResponse = "";

    // 扫描内容来自二维码，拼入请求地址前需要编码
    private static String encodeParam(Object value) {
        // String.valueOf turns a null id into the text "null" instead of throwing.
        String text = String.valueOf(value);
        try {
            // UTF-8 is a charset every Java platform must support, so the fallback below returns
            // the raw text only in theory; for example "a b&c" encodes to "a+b%26c".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public void handleScanResult(final String result) {
        // 旧模式：分享码通过 HTTP 接口授权；新模式：通过云端接口绑定网关
        String content = "";
        // An empty scan result gets the code-error toast and ends the activity without any
        // request.
        if (result.equals("")) {
            content = getString(R.string.app_right_code_error);
            // GlobalFlags.enabled decides whether each user-facing message goes through
            // StringTranslator before it is shown.
            if (GlobalFlags.enabled) {
                content = StringTranslator.translate(content);
            }
            Toast.makeText(MyCaptureActivity.this, content, Toast.LENGTH_SHORT).show();
            MyCaptureActivity.this.finish();
        } else {
            final Gson gson = new Gson();
            // With logEnabled false the share-code HTTP flow is used; with it true the cloud bind
            // flow further down is used.
            if (!SdkApplication.logEnabled) {
                // A cheap substring check before parsing: text without "sharecode" is rejected
                // here and never reaches Gson.
                if (!result.contains("sharecode")) {
                    content = getString(R.string.app_right_code_error);
                    if (GlobalFlags.enabled) {
                        content = StringTranslator.translate(content);
                    }
                    Toast.makeText(MyCaptureActivity.this, content, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                final QRcode qrcode;
                try {
                    // trim drops whitespace or newlines around the scanned JSON; malformed JSON
                    // throws and ends in the format-error toast.
                    qrcode = gson.fromJson(result.trim(), QRcode.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    content = getString(R.string.app_codeformat_error);
                    if (GlobalFlags.enabled) {
                        content = StringTranslator.translate(content);
                    }
                    Toast.makeText(MyCaptureActivity.this, content, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // The request runs on a new thread because Android forbids network access on the
                // main thread; toasts and finish are posted back through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // For example, base "B/" and token "T" give
                        // B/IOTServer/devices/increase?token=T&format=json&timestamp=<millis>&device_id=<enc>&sharecode=<enc>.
                        // Only device_id and sharecode are URL-encoded.
                        StringBuilder builder = new StringBuilder(String.valueOf(baseUrl))
                                .append("IOTServer/devices/increase?")
                                .append("token=").append(token).append("&")
                                .append("format=json&")
                                .append("timestamp=").append(System.currentTimeMillis()).append("&")
                                .append("device_id=").append(encodeParam(qrcode.getDevice_id())).append("&")
                                .append("sharecode=").append(encodeParam(qrcode.getSharecode()));
                        try {
                            String url = builder.toString();
                            lastResponse = HttpUtils.fetch(url);
                            // Success needs a body that is not "{}", "" or "[]", does not contain
                            // "errorCode", and contains "true" somewhere. {"success":true} passes;
                            // a body with both errorCode and true fails.
                            if (!(lastResponse.equals("{}") || lastResponse.equals("") || lastResponse.equals("[]") || lastResponse.contains("errorCode")) && lastResponse.contains("true")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String content = "扫描成功，获取到网关权限";
                                        if (GlobalFlags.enabled) {
                                            content = StringTranslator.translate(content);
                                        }
                                        Toast.makeText(MyCaptureActivity.this, content, Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("result", "true");
                                        intent.putExtras(bundle);
                                        setResult(RESULT_OK, intent);
                                        MyCaptureActivity.this.finish();
                                    }
                                });
                                // Runs on the worker thread after the success UI has been posted,
                                // with the raw (unencoded) device id and the same token.
                                GatewayAesHelper.fetchAesCode(getBaseContext(), qrcode.getDevice_id(), token);
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String content = "";
                                        // The codes are checked in this order and the first one
                                        // found picks the message. A body with none of them is
                                        // shown as it is.
                                        if (lastResponse.contains("10040")) {
                                            content = "";
                                        } else if (lastResponse.contains("20030")) {
                                            content = "";
                                        } else if (lastResponse.contains("20031")) {
                                            content = "";
                                        } else if (lastResponse.contains("20039")) {
                                            content = "";
                                        } else if (lastResponse.contains("20032")) {
                                            content = "";
                                        } else if (lastResponse.contains("20033")) {
                                            content = "";
                                        } else if (lastResponse.contains("20052")) {
                                            content = "";
                                        } else if (lastResponse.contains("20053")) {
                                            content = "";
                                        } else {
                                            content = lastResponse;
                                        }
                                        if(content.equals("")){
                                            content = "";
                                        }else if(!lastResponse.contains("20052")){
                                            content = ""+content;
                                        }

                                        if (GlobalFlags.enabled) {
                                            content = StringTranslator.translate(content);
                                        }
                                        Toast.makeText(MyCaptureActivity.this, content, Toast.LENGTH_SHORT).show();
                                        MyCaptureActivity.this.finish();
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String content = "";
                                    // Timeouts are told apart only by the exception message text.
                                    // A null message takes the general branch.
                                    if (e.getMessage() != null && e.getMessage().contains("Timeout")) {
                                        content = "";
                                        if (GlobalFlags.enabled) {
                                            content = StringTranslator.translate(content);
                                        }
                                    } else {
                                        content = "";
                                        if (GlobalFlags.enabled) {
                                            content = StringTranslator.translate(content);
                                        }
                                    }
                                    Toast.makeText(MyCaptureActivity.this, content, Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            });
                        }

                    }
                }).start();
            } else {
                try {
                    // The cloud path passes the QR's gwId and result fields together with the
                    // application's current key to bindDevice.
                    final NewQRcode qrcode = gson.fromJson(result.trim(), NewQRcode.class);
                    CloudClient.bindDevice(qrcode.getGwId(), qrcode.getResult(), SdkApplication.getInstance().getCurrentKey(), new StringCallback() {
                        @Override
                        public void onError(AppException e) {
                            Logger2.logDebug(e.getMessage() + "");
                            // The error message is shown as it is, without GlobalFlags
                            // translation.
                            Toast.makeText(MyCaptureActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onSuccess(String s) {
                            Logger2.logDebug(s + "");
                            ResponseMessage responseMessage = new Gson().fromJson(s, ResponseMessage.class);
                            String content = "";
                            // On failure no result is set, so the caller receives Android's
                            // default RESULT_CANCELED; finish() below runs in both cases.
                            if (responseMessage.isSuccess()) {
                                content = MyCaptureActivity.this.getString(R.string.app_right_code_success);
                                if(GlobalFlags.enabled){
                                    content = StringTranslator.translate(content);
                                }
                                Toast.makeText(MyCaptureActivity.this, content, Toast.LENGTH_LONG).show();
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("result", "true");
                                intent.putExtras(bundle);
                                setResult(RESULT_OK, intent);
                            } else {
                                content = responseMessage.getErrorMsg();
                                if(GlobalFlags.enabled){
                                    content = StringTranslator.translate(content);
                                }
                                Toast.makeText(MyCaptureActivity.this, content, Toast.LENGTH_SHORT).show();
                            }
                            finish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    content = getString(R.string.app_codeformat_error);
                    // The same format-error message is shown untranslated or translated, and both
                    // branches finish.
                    if (!GlobalFlags.enabled) {
                        Toast.makeText(MyCaptureActivity.this, content, Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    Toast.makeText(MyCaptureActivity.this, StringTranslator.translate(content), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1024 matches the request code used in onCreate, so only the scanner's result is handled.
        if (requestCode == 1024) {
            // A null data intent finishes this activity. A data intent without extras returns
            // early and leaves the activity open.
            if (data != null) {
                String s = data.toString();
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }

                // result_type 1 carries the decoded text in "result_string". Type 2 shows a long
                // toast but does not finish the activity.
                if (bundle.getInt("result_type") == 1) {
                    String scanResult = bundle.getString("result_string");
                    handleScanResult(scanResult);
                } else if (bundle.getInt("result_type") == 2) {
                    String content = "";
                    if (GlobalFlags.enabled) {
                        content = StringTranslator.translate(content);
                    }
                    Toast.makeText(getBaseContext(), content, Toast.LENGTH_LONG).show();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = getIntent().getStringExtra("token");
        baseUrl = getIntent().getStringExtra("baseurl");
        // The scanner is launched right away, after token and baseUrl are read, so both are set
        // when its result comes back.
        startActivityForResult(new Intent(MyCaptureActivity.this, CaptureActivity.class), 1024);
    }
}
