/*
 * Home-list entry for BLE mesh lights, which it reaches only through static Method handles kept on
 * MyApplication. refreshCounts reads the all-on state and the device count from them. getView
 * picks the icon from that state and lets the icon toggle every lamp, and onItemClick opens the
 * mesh module's main screen by class name. Any handle left null simply skips its step.
 */
package cn.calvito.lskj.activity.home.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.base.HomeListBean;

import com.mnclighting.smart.R;

import java.lang.reflect.InvocationTargetException;

public class BleMeshItem extends HomeListItem {

    private boolean allLightOpen = false;

    public BleMeshItem(Context context) {
        super(context);
        initListBean();
    }

    public BleMeshItem(Context context, String tag) {
        this(context);
        setItemName(tag);
    }

    private void initListBean() {
        listBean = new HomeListBean();
        listBean.setTitle(getString(R.string.ble_mesh_light));
        refreshCounts();
        setIconIds(new int[]{R.drawable.btn_bluetooth_a, R.drawable.btn_bluetooth_b});
    }

    // the BLE mesh module is reached through reflected static methods
    private void refreshCounts() {
        try {
            if (MyApplication.isAllLightOpenMethod != null) {
                allLightOpen = (Boolean) MyApplication.isAllLightOpenMethod.invoke(null);
            }
            if (MyApplication.getDeviceNumMethod != null) {
                listBean.setDevicesAllNum((Integer) MyApplication.getDeviceNumMethod.invoke(null));
                listBean.setDevicesOnlineNum(listBean.getDevicesAllNum());
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        setListBean(listBean);
        // The all-on flag is read again on every bind, so the icon matches the current lamp state
        // rather than the state at construction.
        try {
            if (MyApplication.isAllLightOpenMethod != null) {
                allLightOpen = (Boolean) MyApplication.isAllLightOpenMethod.invoke(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        viewHolder.icon.setImageResource(allLightOpen ? iconIds[0] : iconIds[1]);


        viewHolder.icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (MyApplication.toggleLampsMethod != null) {
                        // Passes the inverse of allLightOpen as last read by getView or
                        // refreshCounts, for example false when every light was reported on.
                        MyApplication.toggleLampsMethod.invoke(null, !allLightOpen);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return super.getView(position, convertView, parent);
    }

    @Override
    public void onItemClick(int position) {
        // Opens nothing when the mesh SDK flag is off, and a missing activity class is only
        // logged.
        if (MyApplication.hasBleMeshSdk) {
            try {
                Class<?> mainClass = Class.forName("cn.calvito.blemesh.activity.home.MainActivity");
                Intent intent = new Intent(mContext, mainClass);
                mContext.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void notifyDataChange() {
        refreshCounts();
    }

    @Override
    public boolean isShowInDevicePage() {
        return MyApplication.hasBleMeshSdk;
    }

}
