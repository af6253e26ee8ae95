/*
 * One page of the add-camera flow. initView inflates the layout and sends the next button either
 * to a login/bind dialog or to page index 1 of the host TuyaAddCameraActivity's ViewPager. It also
 * sends the camera button to the camera list and closes the host, and it sets up an LED animation
 * and an underlined help link. startLedAnimation works only after initView, because the animation
 * is taken from the image set up there.
 */
package cn.calvito.tuya.camera.activity.addcamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calvito.tools.PrefsHelper;
import cn.calvito.tuya.camera.DrawableRes;
import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;
import cn.calvito.tuya.camera.activity.TuyaAddCameraActivity;
import cn.calvito.tuya.camera.activity.TuyaCameraListActivity;
import cn.calvito.tuya.camera.activity.TuyaHelpActivity;
import cn.calvito.tuya.camera.account.LoginBindDialog;

import com.calvito.lskj_base.base.ContentBasePager;

/**
 * 添加摄像头
 */

public class AddCameraStartPager extends ContentBasePager {

    private ImageView ledTipImage;
    private TextView helpText;
    private AnimationDrawable ledAnimation;


    public AddCameraStartPager(Activity activity) {
        super(activity);
    }

    public void startLedAnimation() {
        ledAnimation.start();
    }

    @Override
    public View initView() {
        mRootView = View.inflate(mActivity, TuyaResIds.tuya_pager_add_camera_one, null);

        mRootView.findViewById(ViewIds.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored "homeid" of 0 blocks moving on and opens LoginBindDialog instead; any
                // other value advances to page index 1.
                if (PrefsHelper.getInstance().getLong("homeid") == 0) {
                    new LoginBindDialog(mActivity,"").show();
                } else {
                    ((TuyaAddCameraActivity) mActivity).viewPager.setCurrentItem(1);
                }
            }
        });

        mRootView.findViewById(ViewIds.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() closes the add flow, so going back from the list does not return here.
                mActivity.startActivity(new Intent(mActivity.getBaseContext(), TuyaCameraListActivity.class));
                mActivity.finish();
            }
        });

        ledTipImage = (ImageView) mRootView.findViewById(ViewIds.led_tip);
        ledTipImage.setImageResource(DrawableRes.led_anim);
        // The cast needs led_anim to be an AnimationDrawable; the animation is kept for
        // startLedAnimation.
        ledAnimation = (AnimationDrawable) ledTipImage.getDrawable();

        helpText = (TextView) mRootView.findViewById(ViewIds.tuya_camera_help);
        // setFlags replaces every paint flag, so anti-aliasing has to be turned back on in the
        // next line.
        helpText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        helpText.getPaint().setAntiAlias(true);
        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity.getBaseContext(), TuyaHelpActivity.class));
            }
        });


        return mRootView;
    }


}
