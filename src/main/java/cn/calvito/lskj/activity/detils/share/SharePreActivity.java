/*
 * Shows a QR code built from the "qr_code" extra, with a hint line prefixed by the user's name.
 * When SDK logging is on, the gateway id from "gateInfoId" is first spliced into that text. A
 * share menu item opens ShareWxAppletActivity, but only under the conditions checked in
 * onCreateOptionsMenu.
 */
package cn.calvito.lskj.activity.detils.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.base.UserInfoCenter;
import cn.calvito.lskj.presenter.AppCompatActivityPresenter;
import cn.calvito.lskj.utils.SingleToast;
import cn.calvito.tools.PrefsHelper;

import com.calvito.lskj_base.helper.QrCodeGenerator;
import com.mnclighting.smart.R;

public class SharePreActivity extends AppCompatActivityPresenter<QrShareView> {
    private String qrCode = "nukown error";
    private String gateInfoId = "";

    private void showQrCode() {
        try {
            int width = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
            // The image is a square at 70% of the screen width; a 1080 px wide screen gives 756
            // px.
            Bitmap bitmap = QrCodeGenerator.encodeQrCode(qrCode, (int) (width * 0.7), (int) (width * 0.7), null);
            delegate.qrImage.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            SingleToast.getInstance().showToast(getApplicationContext(), R.string.share_un_know_error);
            finish();
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean isDebug = PrefsHelper.getInstance().getBoolean("IS_DEBUG");
        // The share item appears only when the IS_DEBUG preference is set, the package name
        // contains "calvito.lskj", and the current gateway id equals gateInfoId.
        if (this.getPackageName().contains("calvito.lskj") && isDebug) {
            if (SdkApplication.getInstance().currentGateway != null) {
                // If no gateInfoId extra was passed, equals(null) is false and the item never
                // appears.
                if (SdkApplication.getInstance().currentGateway.getId().equals(gateInfoId)) {
                    getMenuInflater().inflate(R.menu.share_menu, menu);
                }
            }
        }
        // Returning true shows the menu even when nothing was inflated.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_share:
                Intent intent = new Intent(this, ShareWxAppletActivity.class);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initViews() {
        setSupportActionBar(delegate.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        delegate.inflateContent(R.layout.activity_share_pre);
        delegate.setTitle(getString(R.string.share_power));
        qrCode = getIntent().getStringExtra("qr_code");
        gateInfoId = getIntent().getStringExtra("gateInfoId");

        // The hint text comes from the layout. It is prefixed with the display name, or with the
        // login name when the display name is empty.
        String readTip = delegate.hintView.getText().toString();
        if (!UserInfoCenter.getInstance().getName().equals("")) {
            delegate.hintView.setText(UserInfoCenter.getInstance().getName() + " " + readTip);
        } else {
            delegate.hintView.setText(UserInfoCenter.getInstance().getLoginame() + " " + readTip);
        }
        if (SdkApplication.logEnabled) {
            // Every "}", newline and space is removed, then the gateway field and a closing brace
            // are added; {"a": 1} with id G1 becomes {"a":1,"gwId":"G1"}.
            String qrJson = qrCode.replace("}", "").replace("\n", "").replace(" ", "");
            qrJson += ",\"gwId\":\"" + gateInfoId + "\"}";
            qrCode = qrJson;
        }
        // Runs last so the QR uses the final qrCode text.
        showQrCode();
    }

    @Override
    protected Class<QrShareView> delegateClass() {
        return QrShareView.class;
    }
}
