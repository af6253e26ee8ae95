/*
 * Shows the home-screen list of devices, one row per DeviceInfo, and keeps a synthetic all-lights
 * entry alongside it. The constructor loads shared icons and colours and then fills the list
 * through updateDevices with name ordering. updateDevices replaces the adapter's list, sorts it,
 * rebuilds allLightDevice, tells the OnDataChangedListener and then redraws the list. getView
 * binds each recycled row through a ViewHolder: connector lines, colour-temperature icon,
 * alternating background, name colour, brightness text and online status.
 */
package cn.calvito.lskj.fragment.device;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.listener.DeviceClickListener;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.DeviceUtils;
import cn.calvito.lskj.utils.IconUtils;

import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.helper.DeviceSorter;
import com.mnclighting.smart.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 首页List集合Adapter
 */
public class DeviceListAdapter extends BaseAdapter {
    /**
     * Rebuilt by updateDevices from a clone of the first sorted device, with type and sn set to
     * "FF". It is not in deviceList, so getCount and getView never show it. When the incoming list
     * is empty it keeps its previous value.
     */
    public DeviceInfo allLightDevice;
    private Context context;
    private LayoutInflater inflater;
    /**
     * updateDevices may swap this for the list that DeviceSorter.sortDevices returns, so a
     * reference taken from getDeviceList should be fetched again after each update.
     */
    private List<DeviceInfo> deviceList;
    private boolean hasOnDevice;
    private Resources resources;
    private int whiteColor, deviceBgColor;
    private final Drawable downIcon,snowIcon,sunnyIcon;
    private OnDataChangedListener listener;
    /**
     * Computed once in the constructor from SdkApplication.instance.lampDevices and copied into
     * every rebuilt allLightDevice.
     */
    private final String typesStr;

    public DeviceListAdapter(Activity context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        deviceList = new ArrayList<>();
        resources = context.getResources();
        this.downIcon = resources.getDrawable(R.drawable.ic_down_icon);
        // The bounds are required because statusText shows this icon through setCompoundDrawables,
        // which draws using the drawable's existing bounds rather than its intrinsic size.
        downIcon.setBounds(0, 0, downIcon.getMinimumWidth(), downIcon.getMinimumHeight());
        whiteColor = resources.getColor(R.color.white);
        deviceBgColor = resources.getColor(R.color.device_bg);
        typesStr = app.device.DeviceUtils.formatListString(SdkApplication.instance.lampDevices);
        snowIcon = resources.getDrawable(R.drawable.icon_snow);//雪花
        sunnyIcon = resources.getDrawable(R.drawable.icon_sunny);//太阳
        //默认按名字升
        updateDevices(BaseApplication.getInstance().deviceList, 1);
    }

    public void setListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 更新setup device数据
     *
     * @param devices  设备列表
     * @param sortType 1 按名字排序，2 按类型排序
     */
    public void updateDevices(List<DeviceInfo> devices, int sortType) {
        // A null list only empties the adapter. In both cases the listener fires before
        // notifyDataSetChanged.
        if (devices != null) {
            deviceList.clear();
            deviceList.addAll(devices);
            // A sortType other than 1 or 2 keeps the incoming order. An exception thrown while
            // comparing is printed, and the list as it then stands still goes on to DeviceSorter.
            try {
                switch (sortType) {
                    case 1:
                        //名字升序
                        Collections.sort(deviceList, new Comparator<DeviceInfo>() {
                            // A Chinese-locale Collator orders names by that locale's collation
                            // rules instead of raw character codes. It is created once per sort
                            // call.
                            Collator collator = Collator.getInstance(Locale.CHINA);

                            @Override
                            public int compare(DeviceInfo lhs, DeviceInfo rhs) {
                                return collator.compare(lhs.getSortByName(), rhs.getSortByName());
                            }
                        });
                        break;
                    case 2:
                        Collections.sort(deviceList, new Comparator<DeviceInfo>() {
                            @Override
                            public int compare(DeviceInfo lhs, DeviceInfo rhs) {
                                return lhs.getSortByType().compareTo(rhs.getSortByType());
                            }
                        });
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // DeviceSorter runs after the chosen sort, so its ordering decides the final row
            // order.
            deviceList = DeviceSorter.sortDevices(deviceList);

            //集合不为空时,生成1个全灯设备
            try {
                if (deviceList.size() > 0) {
                    // Cloning the first device lets the all-lights entry inherit that device's
                    // other fields. Only type, sn, name and the lamp types string are overridden.
                    allLightDevice = (DeviceInfo) deviceList.get(0).clone();
                    allLightDevice.setType("FF");
                    allLightDevice.setSn("FF");
                    allLightDevice.setName(context.getString(R.string.adatper_all_light));
                    allLightDevice.setTypesStr(typesStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            deviceList.clear();
        }
        if (listener != null) {
            listener.onDataChanged();
        }
        notifyDataSetChanged();
    }

    /**
     * The loop stops at the first device that AppHelper reports as active, and the result is also
     * kept in hasOnDevice.
     */
    public boolean checkHasOnDevice() {
        hasOnDevice = false;
        for (int i = 0; i < deviceList.size(); i++) {
            if (AppHelper.isDeviceActive(deviceList.get(i))) {
                hasOnDevice = true;
                break;
            }
        }
        return hasOnDevice;
    }

    public List<DeviceInfo> getDeviceList() {
        return deviceList;
    }

    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public DeviceInfo getItem(int position) {
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row position, so an id refers to a different device once the list is
        // re-sorted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_device_list, null);
            holder = new ViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.llayout_device_list);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_item_deveice_list_deveice_name);
            holder.brightnessText = (TextView) convertView.findViewById(R.id.tv_item_deveice_list_deveice_brightness);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_item_deveice_list_deveice_status);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.iv_item_deveice_list_deveice_icon);
            holder.lineUpImage = (ImageView) convertView.findViewById(R.id.iv_item_deveice_list_line_up);
            holder.lineDownImage = (ImageView) convertView.findViewById(R.id.iv_item_deveice_list_line_down);
            holder.cctImage = (ImageView) convertView.findViewById(R.id.iv_item_deveice_list_deveice_cct);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DeviceInfo info = deviceList.get(position);
        // Connector lines link neighbouring rows. With three rows, row 0 shows only the down line,
        // row 1 shows both and row 2 shows only the up line. A single row shows neither.
        if (position == 0) {
            holder.lineUpImage.setVisibility(View.GONE);
            if (getCount() != 1) {
                holder.lineDownImage.setVisibility(View.VISIBLE);
            } else {//只有一个item
                holder.lineUpImage.setVisibility(View.GONE);
                holder.lineDownImage.setVisibility(View.GONE);
            }
        } else if (position == getCount() - 1) {
            holder.lineUpImage.setVisibility(View.VISIBLE);
            holder.lineDownImage.setVisibility(View.GONE);
        } else {
            holder.lineUpImage.setVisibility(View.VISIBLE);
            holder.lineDownImage.setVisibility(View.VISIBLE);
        }
        // Values of 4700 and above get the snowflake icon, and lower values get the sun icon.
        if (info.getCCT() >= 4700) {
            holder.cctImage.setImageDrawable(snowIcon);
        } else {
            holder.cctImage.setImageDrawable(sunnyIcon);
        }
        // Odd positions use white and even positions use device_bg, which gives alternating row
        // colours.
        if (position % 2 == 1) {
            holder.container.setBackgroundColor(whiteColor);
        } else {
            holder.container.setBackgroundColor(deviceBgColor);
        }
        holder.iconImage.setImageResource(IconUtils.getDeviceIcon(info));
        // A new listener is attached on every bind, so a recycled row's icon always targets the
        // device now at this position.
        holder.iconImage.setOnClickListener(new DeviceClickListener(deviceList.get(position)));
        holder.nameText.setText(DeviceUtils.getDeviceDisplayName(context, deviceList.get(position)));
        if (info.getOnLine() == 1) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.txt333));
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.txt999));
        }

        // Brightness is divided by ten for display. For example, 7 becomes "0.7%", and 157 becomes
        // "15%" because integer division drops the remainder.
        if (info.getBrightness() < 10) {
            holder.brightnessText.setText(context.getString(R.string.brightness_txt) + "0." + info.getBrightness() + "%");
        } else {
            holder.brightnessText.setText(context.getString(R.string.brightness_txt) + info.getBrightness() / 10 + "%");
        }
        // Both branches set the text and the drawable, so a recycled row never keeps the other
        // state. Offline rows show the offline label with no icon. Online rows show an empty label
        // with downIcon on the right.
        if (info.getOnLine() != 1) {
            holder.statusText.setCompoundDrawables(null, null, null, null);
            holder.statusText.setText(context.getString(R.string.offline_txt2));
        } else {
            holder.statusText.setText("");
            holder.statusText.setCompoundDrawables(null, null, downIcon, null);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private static final class ViewHolder {
        LinearLayout container;
        TextView nameText;
        TextView brightnessText;
        TextView statusText;
        ImageView iconImage;
        ImageView lineUpImage;
        ImageView lineDownImage;
        ImageView cctImage;
    }

    /**
     * Called from updateDevices after the list has been rebuilt and before the adapter redraws.
     */
    public interface OnDataChangedListener {
        void onDataChanged();
    }
}
