/*
 * Base for the alarm panel fragments. It holds the device and its bean, set from outside, inflates
 * the subclass layout, and passes data-point updates to subclasses through onDpsUpdate.
 */
package cn.calvito.tuya.camera.alarm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.device.Logger2;

import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

public abstract class SosBaseFragment extends Fragment {
    public DeviceBean deviceBean;
    public ITuyaDevice device;

    public void setDevice(ITuyaDevice device) {
        this.device = device;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }


    protected  abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs initViews before initData so that initData can use the views already looked up, as
        // SosNotesFragment does when it attaches its adapter.
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        initData();
        Logger2.logDebug("SosBaseFragment 加载完成");
        return view;
    }

    protected abstract void initData();

    protected abstract void initViews(View view);

    public abstract void onDpsUpdate(Map<String, Object> result);
}
