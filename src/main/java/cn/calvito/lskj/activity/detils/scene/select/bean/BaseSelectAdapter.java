/*
 * Base for selection adapters that hold a device list and an aggregate "all lights" entry. The
 * aggregate is a clone of the first device, given the short serial list, the common type, a
 * localized name and the joined type string of the whole list. Subclasses supply the layout, the
 * count and the item views. The constructor calls two of these abstract methods, so subclass
 * overrides run before the subclass's own fields are initialized and must not depend on them.
 */
package cn.calvito.lskj.activity.detils.scene.select.bean;

import android.content.Context;
import android.view.View;


import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.activity.dialog.BaseDialog;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.DeviceUtils;

import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSelectAdapter {
    protected Context context;
    protected List<DeviceInfo> deviceList;
    protected String title;
    protected BaseDialog selectionListener;
    protected DeviceInfo allLightInfo;


    protected int type;
    protected boolean selectAll = false;


    public BaseSelectAdapter(Context context) {
        this.context = context;
        deviceList = new ArrayList<>();
        getLayoutResId();
        getItemCount();
        // The list is still empty here, so allLightInfo stays null until setDeviceList receives a
        // non-empty list.
        updateAllLightInfo();
    }

    private void updateAllLightInfo() {
        try {
            if (deviceList.size() != 0) {
                // The clone keeps every other field of the first device. Any exception is printed
                // and swallowed, leaving allLightInfo at its previous value.
                allLightInfo = (DeviceInfo) deviceList.get(0).clone();
                allLightInfo.setSn(DeviceUtils.getShortSnList(deviceList));
                allLightInfo.setType(AppHelper.getCommonType(deviceList));
                allLightInfo.setName(context.getString(R.string.adatper_all_light));
                allLightInfo.setTypesStr(app.device.DeviceUtils.formatListString(deviceList));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public void setDeviceList(List<DeviceInfo> deviceList) {
        this.deviceList = deviceList;
        // An empty list is still stored, but allLightInfo keeps describing the previous list.
        if (this.deviceList.size() > 0) {
            updateAllLightInfo();
        }
    }

    public boolean hasLightDevice() {
        // Returns true at the first device AppHelper reports as active, and false for an empty
        // list.
        for (int i = 0; i < deviceList.size(); i++) {
            if (AppHelper.isDeviceActive(deviceList.get(i))) {
                return true;
            }
        }
        return false;
    }

    public abstract int getLayoutResId();

    public abstract int getItemCount();

    public abstract View getAllItemView(View convertView, int position);

    public abstract View getDeviceItemView(View convertView, DeviceInfo deviceInfo,
                                           boolean isLightSelect);


    /**
     * 用传入列表中相等的设备替换当前列表中的设备
     *
     * @param deviceDbInfoList 新的设备列表
     */
    public void refreshDevices(List<DeviceInfo> deviceDbInfoList) {
        int existPos;
        //刷新设备信息
        for (int i = 0; i < deviceList.size(); i++) {
            // Matching relies on DeviceInfo.equals. A match is swapped in at the same index,
            // unmatched entries stay, and devices only in the new list are not added.
            existPos = deviceDbInfoList.indexOf(deviceList.get(i));
            if (existPos != -1) {
                deviceList.set(i, deviceDbInfoList.get(existPos));
            }
        }
    }

    public int getType() {
        return type;
    }

    public Context getContext() {
        return context;
    }

    public List<DeviceInfo> getDeviceList() {
        return deviceList;
    }
}
