/*
 * Renders the URL passed in the launching intent's "input_url" extra as a QR code, with the
 * launcher icon as its logo, into the layout's image view. The menu can open that URL in a viewer
 * activity or copy it to the clipboard. onCreate reads the extra after super.onCreate, and
 * loadQrCode writes into imageView, so it relies on initView having bound that view before it
 * runs.
 */
package cn.calvito.lskj.activity.leftmenu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import cn.calvito.lskj.utils.SingleToast;

import com.calvito.lskj_base.base.BaseAppCompatActivity;
import com.mnclighting.smart.R;
import com.calvito.lskj_base.helper.QrCodeGenerator;

public class ShareAppActivity extends BaseAppCompatActivity {

    private ImageView imageView;
    /**
     * Replaced in onCreate by the extra, which is null when the extra is absent. A null value
     * skips QR rendering and makes the open action do nothing.
     */
    private String shareUrl = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_share_app;
    }

    @Override
    protected void initView() {
        initByBaseToolbar(getString(R.string.app_share_app_title));
        imageView = mRootView.findViewById(R.id.iv_share_app_img);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareUrl = getIntent().getStringExtra("input_url");
        if (shareUrl != null) {
            loadQrCode();
        }
    }

    private void loadQrCode() {
        try {
            int windowWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
            // The QR code is a square 80% of the screen width; for example, a 1080 px wide screen
            // gives an 864 × 864 bitmap.
            int width = (int) (windowWidth * 0.8);
            // 生成二维码图片，参数依次为二维码的内容、宽度、高度（单位：像素）和logo图标
            Bitmap qrBitmap = QrCodeGenerator.encodeQrCode(shareUrl, width, width,
                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            imageView.setImageBitmap(qrBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            SingleToast.getInstance().showToast(getApplicationContext(), R.string.share_un_know_error);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share_app, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share_app) {
            // Without a URL the item is still reported as handled, but nothing is launched.
            if (shareUrl == null) {
                return true;
            }
            Uri uri = Uri.parse(shareUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            return true;
        }
        if (item.getItemId() == R.id.menu_share_copy_url) {
            String text = shareUrl;

            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            Toast.makeText(getApplicationContext(), getString(R.string.app_copy_success), Toast.LENGTH_SHORT).show();
        }
        // The copy item falls through to here after copying, so its return value comes from the
        // superclass.
        return super.onOptionsItemSelected(item);
    }
}
