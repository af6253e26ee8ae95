/*
 * Shows the three activation milestones as labels, turning each to the primary color when the host
 * reports it. highlightFind runs on the "device_find" step, highlightConnect on
 * "device_bind_success", and highlightInit in onActiveSuccess. All three methods need initView to
 * have run, since the labels are looked up there.
 */
package cn.calvito.tuya.camera.alarm.addwifi;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calvito.lskj_base.ColorRes2;
import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;

import com.calvito.lskj_base.base.ContentBasePager;

public class StatusPager extends ContentBasePager{
    private TextView findDeviceText;
    private TextView connectOkText;
    private TextView initOkText;

    public StatusPager(Activity activity) {
        super(activity);
    }

    public void highlightFind() {
        findDeviceText.setTextColor(mActivity.getResources().getColor(ColorRes2.colorPrimary));
    }

    public void highlightInit() {
        initOkText.setTextColor(mActivity.getResources().getColor(ColorRes2.colorPrimary));
    }

    public void highlightConnect() {
        connectOkText.setTextColor(mActivity.getResources().getColor(ColorRes2.colorPrimary));
    }

    @Override
    public View initView() {
        mRootView = View.inflate(mActivity, TuyaResIds.tuya_pager_add_camera_five,null);
        findDeviceText = (TextView) mRootView.findViewById(ViewIds.find_device);
        connectOkText = (TextView) mRootView.findViewById(ViewIds.connect_ok);
        initOkText = (TextView) mRootView.findViewById(ViewIds.init_ok);
        return mRootView;
    }
}
