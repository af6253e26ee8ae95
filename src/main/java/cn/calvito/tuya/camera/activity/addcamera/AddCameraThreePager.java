/*
 * Page of the add-camera flow whose only control, the ok button, moves the host
 * TuyaAddCameraActivity's ViewPager to page index 3.
 */
package cn.calvito.tuya.camera.activity.addcamera;

import android.app.Activity;
import android.view.View;

import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;
import cn.calvito.tuya.camera.activity.TuyaAddCameraActivity;

import com.calvito.lskj_base.base.ContentBasePager;

public class AddCameraThreePager extends ContentBasePager {

    public AddCameraThreePager(Activity activity) {
        super(activity);
    }

    @Override
    public View initView() {
        mRootView = View.inflate(mActivity, TuyaResIds.tuya_pager_add_camera_three, null);
        // Casting mActivity assumes the pager is hosted by TuyaAddCameraActivity.
        mRootView.findViewById(ViewIds.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TuyaAddCameraActivity) mActivity).viewPager.setCurrentItem(3);
            }
        });
        return mRootView;
    }

}
