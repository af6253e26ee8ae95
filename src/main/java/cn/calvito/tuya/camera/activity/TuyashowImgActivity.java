/*
 * Full-screen viewer that loads the image at the "img_url" intent extra into one ImageView through
 * the shared Universal Image Loader instance.
 */
package cn.calvito.tuya.camera.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;

import com.nostra13.universalimageloader.core.ImageLoader;

public class TuyashowImgActivity extends Activity {
    private ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TuyaResIds.activity_tuyashow_img);
        imageView = (ImageView) findViewById(ViewIds.showimg);
        String imgUrl = getIntent().getStringExtra("img_url");
        // A null or empty URL closes the screen instead of loading anything.
        if (imgUrl == null || imgUrl.length() == 0) {
            finish();
            return;
        }
        ImageLoader.getInstance().displayImage(imgUrl, imageView);
    }
}
