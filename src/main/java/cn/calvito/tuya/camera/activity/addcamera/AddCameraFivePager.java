/*
 * One page of the add-camera flow with three status labels. initView inflates the layout and keeps
 * the labels, and the host calls the highlight methods to colour each label with the primary
 * colour as its stage is reached.
 */
package cn.calvito.tuya.camera.activity.addcamera;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calvito.lskj_base.ColorRes2;
import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;

import com.calvito.lskj_base.base.ContentBasePager;

public class AddCameraFivePager extends ContentBasePager {

    private TextView findDeviceText;
    private TextView connectOkText;
    private TextView initOkText;

    public AddCameraFivePager(Activity activity) {
        super(activity);
    }

    /**
     * Each highlight method needs initView to have run first, because the labels are null until
     * then; calling one a second time changes nothing further.
     */
    public void highlightFindDevice(){
        findDeviceText.setTextColor(mActivity.getResources().getColor(ColorRes2.colorPrimary));
    }

    public void highlightConnectOk(){
        connectOkText.setTextColor(mActivity.getResources().getColor(ColorRes2.colorPrimary));
    }

    public void highlightInitOk(){
        initOkText.setTextColor(mActivity.getResources().getColor(ColorRes2.colorPrimary));
    }

    @Override
    public View initView() {
        mRootView = View.inflate(mActivity, TuyaResIds.tuya_pager_add_camera_five, null);
        findDeviceText = (TextView) mRootView.findViewById(ViewIds.find_device);
        connectOkText = (TextView) mRootView.findViewById(ViewIds.connect_ok);
        initOkText = (TextView) mRootView.findViewById(ViewIds.init_ok);
        return mRootView;
    }

}
