/*
 * Builds a time-limited share code for the current gateway and shows it as a QR image. The user
 * first picks device, area and scene serials through ShareSelectDialog, which fills deviceSn,
 * areaSn and sceneSn. Tapping the get-code button fills a WxAppletCodeBean and POSTs it as a query
 * string through the SDK RequestQueue. A success response containing "true" makes the screen
 * render requestBean's JSON form as the QR.
 */
package cn.calvito.lskj.activity.detils.share;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.le_android_sdk.NET.callback.StringCallback;
import cn.calvito.le_android_sdk.NET.dispatch.RequestQueue;
import cn.calvito.le_android_sdk.NET.http.entity.AppException;
import cn.calvito.le_android_sdk.NET.http.entity.Request;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.activity.detils.share.dialog.ShareSelectDialog;
import cn.calvito.lskj.base.WxAppletCodeBean;
import cn.calvito.lskj.utils.SingleToast;
import cn.calvito.tools.PrefsHelper;

import com.google.gson.Gson;
import com.calvito.lskj_base.base.BaseAppCompatActivity;
import com.calvito.lskj_base.helper.QrCodeGenerator;
import com.mnclighting.smart.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareWxAppletActivity extends BaseAppCompatActivity implements View.OnClickListener {


    private ImageView qrImage;
    private LinearLayout timeLayout;
    private LinearLayout contentLayout;
    private Button getCodeButton;
    private WxAppletCodeBean appletCode;
    private String deviceSn;
    private String areaSn;
    /**
     * deviceSn, areaSn and sceneSn stay null until the selection dialog reports a choice.
     */
    private String sceneSn;
    private TextView selectStateText;
    private ShareSelectDialog selectDialog;
    /**
     * The request callback reads this field when the response arrives, so a later tap replaces
     * what an earlier pending request will show.
     */
    private AppletRequest requestBean;

    class AppletRequest {

        public void setEffectiveTime(long millis) {

        }

        public void setGatewayId(String id) {

        }
    }

    private void showQrCode(String json) {
        try {
            DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            // The QR is a square 70% of the screen width. A failure toasts and closes the screen.
            Bitmap bitmap = QrCodeGenerator.encodeQrCode(json, (int) (width * 0.7), (int) (width * 0.7), null);
            qrImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            SingleToast.getInstance().showToast(getApplicationContext(), R.string.share_un_know_error);
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_share_wxapplet;
    }

    @Override
    protected void initView() {
        initByBaseToolbar("分享到小程序");
        qrImage = (ImageView) findViewById(R.id.iv_code);
        timeLayout = (LinearLayout) findViewById(R.id.llayout_available_time);
        contentLayout = (LinearLayout) findViewById(R.id.llayout_available_content);
        selectStateText = (TextView) findViewById(R.id.tv_select_content_state);
        getCodeButton = (Button) findViewById(R.id.btn_get_code);
        timeLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        // One dialog instance is reused; its callback is replaced on each open.
        selectDialog = new ShareSelectDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                // A fresh bean is built on every tap from the current gateway, key and selection.
                appletCode = new WxAppletCodeBean();
                appletCode.setGatewayId(SdkApplication.instance.currentGateway.getId());
                appletCode.setToken(SdkApplication.instance.getCurrentKey());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // 5 × 60 × 1000 = 300,000 ms, so a tap at 12:00:00 gives an effective time of
                // 12:05:00 the same day.
                long effectiveMillis = System.currentTimeMillis() + 5 * 60 * 1000;
                appletCode.setEffectiveTime(simpleDateFormat.format(new Date(effectiveMillis)));
                // The available time is fixed at 60.
                appletCode.setAvailableTimeMin(60);
                appletCode.setAvailableDeviceSn(deviceSn);
                appletCode.setAvailableAreaSn(areaSn);
                appletCode.setAvailableSceneSn(sceneSn);

                requestBean = new AppletRequest();
                requestBean.setGatewayId(appletCode.getGatewayId());
                // Uses the same millisecond value that was formatted into the bean, so both agree.
                requestBean.setEffectiveTime(effectiveMillis);


                Request request = new Request("https://share.example/WxApplet/AddWxAppletCode.php", Request.RequestMethod.POST);
                // Parameters come from the bean getters, joined with "&" in this fixed order.
                String query = "gatewayid=" + appletCode.getGatewayId();
                query += "&token=" + appletCode.getToken();
                query += "&devices=" + appletCode.getAvailableDeviceSn();
                query += "&area=" + appletCode.getAvailableAreaSn();
                query += "&scene=" + appletCode.getAvailableSceneSn();
                query += "&effective=" + appletCode.getEffectiveTime();
                // The sharer comes from the "login_user_name" preference, not from the bean.
                query += "&share=" + PrefsHelper.getInstance().getString("login_user_name");
                query += "&availabletime=" + appletCode.getAvailableTimeMin();
                request.queryString = query;
                request.setCallback(new StringCallback() {
                    @Override
                    public void onError(AppException e) {
                        System.out.println("2.=============== " + e.getMessage());
                        // On a network error, only a toast is shown and any QR already displayed
                        // stays.
                        SingleToast.getInstance().showToast(getApplicationContext(), R.string.share_un_know_error);

                    }

                    @Override
                    public void onSuccess(String s) {
                        System.out.println("1.=============== " + s);
                        // The response is not parsed; any text containing "true" counts as
                        // success.
                        if (s.contains("true")) {
                            Gson gson = new Gson();
                            showQrCode(gson.toJson(requestBean));
                        }
                    }
                });
                RequestQueue.getInstance().add(request);
                break;
            case R.id.llayout_available_content:
                // The callback only stores the three serials. Nothing is sent until the get-code
                // button is tapped.
                selectDialog.setCallback(new ShareSelectDialog.ShareCallback() {
                    @Override
                    public void onSelected(String device, String area, String scene) {
                        deviceSn = device;
                        areaSn = area;
                        sceneSn = scene;
                        // The label changes only when at least one serial is non-empty; otherwise
                        // it keeps its earlier text.
                        if(!TextUtils.isEmpty(deviceSn)||!TextUtils.isEmpty(areaSn)||!TextUtils.isEmpty(sceneSn)){
                            selectStateText.setText("已选择");
                        }
                    }
                });
                selectDialog.show();
                break;
        }
    }
}
