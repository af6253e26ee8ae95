/*
 * Supplies the splash layout to the view-delegate base and, on attach, looks up the background
 * image, which must be an ImageView; it holds no state of its own.
 */
package cn.calvito.lskj.activity.splash;

import android.content.Context;
import android.widget.ImageView;

import cn.calvito.lskj.presenter.base.BaseViewDelegate;

import com.mnclighting.smart.R;

public class SplashView extends BaseViewDelegate {

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void attachContext(Context context) {
        super.attachContext(context);
        findViewById(R.id.iv_splash_bg);
        ImageView ivSplashBg = (ImageView) requireView(R.id.iv_splash_bg);
    }
}
