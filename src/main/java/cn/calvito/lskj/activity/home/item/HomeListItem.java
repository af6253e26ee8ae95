/*
 * Abstract base for the rows of the home device list. Each subclass fills the shared listBean and
 * iconIds, then calls setListBean from its getView to write the title and counts into the row
 * views. The base getView then colours the row by position parity and hands off to
 * BaseDeviceTypeItem. viewHolder stays null until initViewHolder has run, so every binding step
 * depends on that call having happened first. The two status helpers give subclasses a condition
 * for choosing between iconIds[0] and iconIds[1].
 */
package cn.calvito.lskj.activity.home.item;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.base.HomeListBean;
import cn.calvito.lskj.base.adapter.BaseDeviceTypeItem;
import cn.calvito.lskj.utils.AppHelper;

import com.calvito.lskj_base.BaseApplication;
import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List 的 item实体类 公用
 */
public abstract class HomeListItem extends BaseDeviceTypeItem {
    /**
     * Set only by initViewHolder, so bindHeader and getView fail with a null holder if they run
     * before it.
     */
    ViewHolder viewHolder;

    // 列表数据 公共
    HomeListBean listBean;
    /**
     * Two drawable ids that subclasses index as 0 and 1. Every subclass shown replaces them
     * through setIconIds in its constructor.
     */
    int[] iconIds = new int[]{R.drawable.btn_light, R.drawable.btn_lightrgb_a};

    public HomeListItem(Context context) {
        super(context);
    }

    public HomeListItem(Context context, String name) {
        super(context);
        setItemName(name);
    }


    /**
     * Needs both viewHolder and listBean to be non-null. It resets the count views and the icon to
     * VISIBLE on every call, so a subclass that hides a count must do so after calling
     * setListBean.
     */
    private void bindHeader() {
        viewHolder.deviceCountText.setVisibility(View.VISIBLE);
        viewHolder.onlineCountText.setVisibility(View.VISIBLE);

        viewHolder.nameText.setText(listBean.getTitle());
        // The label and the number are joined with no separator added here, e.g. label "X" and a
        // total of 5 give "X5".
        viewHolder.deviceCountText.setText(getString(R.string.device_txt) + listBean.getDevicesAllNum());
        viewHolder.onlineCountText.setText(getString(R.string.online_txt2) + listBean.getDevicesOnlineNum());
        viewHolder.icon.setVisibility(View.VISIBLE);
    }


    //设置列表Bean
    public void setListBean(HomeListBean bean) {
        this.listBean = bean;
        // Binds straight away, so calling this before initViewHolder fails on the null viewHolder.
        bindHeader();
    }

    //设置列表icon
    public void setIconIds(int[] icons) {
        // The array is stored by reference. Callers read indices 0 and 1, so it needs at least two
        // entries.
        this.iconIds = icons;
    }


    /**
     * 是否有 在线的灯的判断
     */
    protected boolean hasOnlineDevice() {
        // Scans a copy of the shared lampDevices list. Any exception during the scan is printed,
        // and the method then returns false.
        ArrayList<DeviceInfo> deviceLampInfos = new ArrayList<>();
        deviceLampInfos.addAll(BaseApplication.getInstance().lampDevices);
        try {
            for (DeviceInfo deviceLampInfo : deviceLampInfos) {
                if (AppHelper.isDeviceActive(deviceLampInfo)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    // 是否有状态为 "02" 的设备
    protected boolean hasOnStatus(List<DeviceInfo> devices) {
        // Returns at the first device whose status equals "02". An empty list gives false, and a
        // device whose getStatus() returns null throws NullPointerException.
        for (DeviceInfo deviceInfo : devices) {
            if (deviceInfo.getStatus().equals("02")) {
                return true;
            }
        }
        return false;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Even positions get the item_1 colour and odd ones get item_2, so positions 0 and 2 share
        // one colour and 1 and 3 share the other.
        if (position % 2 == 0) {
            viewHolder.rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.theme_device_item_1_bg));
        } else {
            viewHolder.rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.theme_device_item_2_bg));
        }
        return super.getView(position, convertView, parent);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.item_devcies_listview;
    }

    @Override
    public void initViewHolder(View inflaterView) {
        // A new holder is built for each inflated view. A missing id leaves the matching field
        // null.
        viewHolder = new ViewHolder();
        viewHolder.rootLayout = inflaterView.findViewById(R.id.item_devices_listview_llayout);
        viewHolder.iconLayout = inflaterView.findViewById(R.id.itme_devcies_icon_llayout);
        viewHolder.icon = inflaterView.findViewById(R.id.item_devcies_icon_img);
        viewHolder.nameText = inflaterView.findViewById(R.id.item_devcies_name_txt);
        viewHolder.deviceCountText = inflaterView.findViewById(R.id.item_devcies_devcies_number_txt);
        viewHolder.onlineCountText = inflaterView.findViewById(R.id.item_devcies_devcies_online_number_txt);
        viewHolder.arrowIcon = inflaterView.findViewById(R.id.item_devcies_go_img);
    }

    /**
     * Cache of the row's child views, shared with subclasses through the viewHolder field.
     */
    static class ViewHolder {
        LinearLayout rootLayout;
        LinearLayout iconLayout;
        ImageView icon;
        TextView nameText;
        TextView deviceCountText;
        TextView onlineCountText;
        ImageView arrowIcon;
    }
}
