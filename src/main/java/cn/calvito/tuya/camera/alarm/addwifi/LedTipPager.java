/*
 * First setup page: plays the LED animation and blocks the next step until a home id is stored.
 * Tapping next while "homeid" is still 0 opens the login/bind dialog instead of moving to the
 * Wi-Fi page at index 1. That happens until the host's asynchronous home lookup saves an id. The
 * host starts the animation from onResume.
 */
package cn.calvito.tuya.camera.alarm.addwifi;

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
import cn.calvito.tuya.camera.account.LoginBindDialog;
import cn.calvito.tuya.camera.activity.TuyaHelpActivity;

import com.calvito.lskj_base.base.ContentBasePager;

public class LedTipPager extends ContentBasePager{
    private ImageView ledImage;
    private AnimationDrawable ledAnimation;
    private TextView helpText;

    public LedTipPager(Activity activity) {
        super(activity);
    }

    /**
     * Needs initView first, because ledAnimation is only assigned there.
     */
    public void startAnimation() {
        ledAnimation.start();
    }

    @Override
    public View initView() {
        mRootView = View.inflate(mActivity, TuyaResIds.tuya_pager_add_camera_one,null);
        mRootView.findViewById(ViewIds.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(PrefsHelper.getInstance().getLong("homeid") == 0){
                    new LoginBindDialog(mActivity,"").show();
                }else{
                    ((SosAddWifiActivity)mActivity).viewPager.setCurrentItem(1);
                }


            }
        });
        ledImage = (ImageView) mRootView.findViewById(ViewIds.led_tip);
        ledImage.setImageResource(DrawableRes.led_anim);
        // The cast requires led_anim to be an animation-list drawable; otherwise it throws
        // ClassCastException.
        ledAnimation = (AnimationDrawable) ledImage.getDrawable();

        helpText = (TextView) mRootView.findViewById(ViewIds.tuya_camera_help);
        // INVISIBLE hides the link but keeps its layout space, and the underline flag makes the
        // text look like a link once it is shown.
        helpText.setVisibility(View.INVISIBLE);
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
