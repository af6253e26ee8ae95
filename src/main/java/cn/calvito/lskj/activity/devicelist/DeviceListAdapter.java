/*
 * Backs a device ListView. setDevices copies the caller's list, optionally sorts it and regroups
 * it, then builds a separate all-lights entry from a clone of the first device. getView binds each
 * DeviceInfo to a recycled row through a ViewHolder, and the row's look depends on position,
 * device type, CCT, online state and brightness. Taps on a row send LAN commands through
 * LanCommandSender. The first bound row also starts a one-time guide overlay, whose end is
 * reported to a GuideFinishListener. Icons, colours, the debug flag and the all-lights type string
 * are read once in the constructor, so later changes to them are not picked up.
 */
package cn.calvito.lskj.activity.devicelist;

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

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.listener.DeviceClickListener;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.DeviceUtils;
import cn.calvito.lskj.utils.IconUtils;
import cn.calvito.tools.PrefsHelper;

import com.app.hubert.library.HighLight;
import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.helper.DeviceSorter;
import com.calvito.lskj_base.helper.GuideOverlay;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class DeviceListAdapter extends BaseAdapter {
    /**
     * Formatted from the SDK's lamp device list at construction and copied onto each all-lights
     * item; it is not recomputed when that list changes later.
     */
    private final String typesStr;
    /**
     * getDevices hands back this same list rather than a copy, so outside changes to it need
     * notifyDataSetChanged before rows reflect them.
     */
    private List<DeviceInfo> devices;
    private Context context;
    private LayoutInflater inflater;
    private int oddRowColor;
    private int evenRowColor;
    /**
     * Written only by updateHasOnDevice.
     */
    private boolean hasOnDevice;
    private final Drawable downIcon;
    private final Drawable snowIcon;
    private final Drawable sunnyIcon;
    private Resources resources;
    private boolean debugMode;
    /**
     * Built in setDevices but never added to devices, so it is not counted by getCount or drawn by
     * getView; callers read it directly. It keeps its previous value when a later call passes an
     * empty or null list.
     */
    public DeviceInfo allLightsItem;
    private GuideFinishListener listener;
    private static final class ViewHolder {
        LinearLayout itemLayout;
        TextView nameText;
        TextView brightnessText;
        TextView statusText;
        ImageView icon;
        ImageView lineUpIcon;
        ImageView colorIcon;
        TextView colorText;
        ImageView lineDownIcon;
        ImageView cctIcon;
    }

    public DeviceListAdapter(Activity context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.devices = new ArrayList<>();
        this.resources = context.getResources();
        downIcon = resources.getDrawable(R.drawable.ic_down_icon);
        // setCompoundDrawables in getView draws with the drawable's own bounds, so without this
        // the arrow would have zero size; the snow and sunny icons go through setImageDrawable and
        // need no bounds.
        downIcon.setBounds(0, 0, downIcon.getMinimumWidth(), downIcon.getMinimumHeight());
        this.evenRowColor = resources.getColor(R.color.theme_device_item_1_bg);
        this.oddRowColor = resources.getColor(R.color.theme_device_item_2_bg);
        typesStr = app.device.DeviceUtils.formatListString(SdkApplication.instance.lampDevices);
        snowIcon = resources.getDrawable(R.drawable.icon_snow);
        sunnyIcon = resources.getDrawable(R.drawable.icon_sunny);
        // Read once, so switching debug mode affects only adapters created afterwards.
        debugMode = PrefsHelper.getInstance().getBoolean("IS_DEBUG");
    }


    /**
     * Set by the first getView call, so the guide starts once per adapter instance however often
     * rows are rebound.
     */
    boolean guideShown = false;

    /**
     * Highlights the bound row's whole layout as a rectangle and then its icon as an oval; the
     * holder must come from getView so these views exist.
     */
    private void showGuide(final ViewHolder holder) {
        GuideOverlay guideOverlay = new GuideOverlay((Activity) context, "DeviceListAdapter");
        guideOverlay.addGuides(R.layout.view_guide_device_list_item, new HighLight(holder.itemLayout, HighLight.Type.RECTANGLE));
        guideOverlay.addGuides(R.layout.view_guide_device_list_item_icon, new HighLight(holder.icon, HighLight.Type.OVAL));
        guideOverlay.setListener(new GuideOverlay.GuideListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // The listener is optional; without setFinishListener the end of the guide is
                // ignored.
                if (listener != null) {
                    listener.onGuideFinished();
                }
            }
        });
        guideOverlay.start();
    }

    public void setFinishListener(GuideFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Sort 1 orders by getSortByName with a Chinese-locale Collator, sort 2 by the natural String
     * order of getSortByType, and any other value keeps the caller's order. Only references are
     * copied, so the DeviceInfo objects stay shared with the caller.
     */
    public void setDevices(List<DeviceInfo> devices, int sort) {
        if (devices != null) {
            this.devices.clear();
            this.devices.addAll(devices);
            try {
                if (sort == 1) {
                    Collections.sort(this.devices, new Comparator<DeviceInfo>() {
                        Collator collator = Collator.getInstance(Locale.CHINA);

                        @Override
                        public int compare(DeviceInfo d1, DeviceInfo d2) {
                            return collator.compare(d1.getSortByName(), d2.getSortByName());
                        }
                    });
                } else if (sort == 2) {
                    Collections.sort(this.devices, new Comparator<DeviceInfo>() {
                        @Override
                        public int compare(DeviceInfo d1, DeviceInfo d2) {
                            return d1.getSortByType().compareTo(d2.getSortByType());
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The list returned by DeviceSorter.partitionByOnline replaces the sorted copy and is
            // what getCount, getItem and getView use from here on.
            this.devices = DeviceSorter.partitionByOnline(this.devices, false);

            //add All Light
            try {
                if (this.devices.size() > 0) {
                    // Cloned from the first device so it carries that device's other state, then
                    // given type and sn "FF", the all-lights string and typesStr. A clone failure
                    // is logged and leaves the previous allLightsItem in place.
                    allLightsItem = (DeviceInfo) this.devices.get(0).clone();
                    allLightsItem.setType("FF");
                    allLightsItem.setSn("FF");
                    allLightsItem.setName(context.getString(R.string.adatper_all_light));
                    allLightsItem.setTypesStr(typesStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null list empties the adapter; allLightsItem is left as it was.
            this.devices.clear();
        }
        // Runs in both branches so the ListView always redraws after a call.
        this.notifyDataSetChanged();
    }

    /**
     * Stops at the first device AppHelper reports as active; an empty list gives false.
     */
    public boolean updateHasOnDevice() {
        hasOnDevice = false;
        for (int i = 0; i < devices.size(); i++) {
            if (AppHelper.isDeviceActive(devices.get(i))) {
                hasOnDevice = true;
                break;
            }
        }
        return hasOnDevice;
    }
    public List<DeviceInfo> getDevices() {
        return this.devices;
    }

    @Override
    public int getCount() {
        return this.devices.size();
    }

    @Override
    public DeviceInfo getItem(int position) {
        return this.devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a row only until the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent drops the root's XML layout params; the ListView then
            // applies its own.
            view = this.inflater.inflate(R.layout.item_device_list, null);
            holder.itemLayout = view.findViewById(R.id.llayout_device_list);
            holder.nameText = (TextView) view
                    .findViewById(R.id.tv_item_deveice_list_deveice_name);
            LinearLayout item = view.findViewById(R.id.layout_name_item);
            holder.brightnessText = (TextView) view
                    .findViewById(R.id.tv_item_deveice_list_deveice_brightness);
            holder.statusText = (TextView) view
                    .findViewById(R.id.tv_item_deveice_list_deveice_status);
            holder.colorIcon = view.findViewById(R.id.iv_0F_change_color);
            holder.colorText = view.findViewById(R.id.tv_0F_change_color);
            holder.icon = (ImageView) view
                    .findViewById(R.id.iv_item_deveice_list_deveice_icon);
            holder.lineUpIcon = view
                    .findViewById(R.id.iv_item_deveice_list_line_up);
            holder.lineDownIcon = view
                    .findViewById(R.id.iv_item_deveice_list_line_down);
            holder.cctIcon = view.findViewById(R.id.iv_item_deveice_list_deveice_cct);
            // The holder is kept in the tag so recycled rows skip the findViewById lookups.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        //show guide
        if (!guideShown) {
            guideShown = true;
            showGuide(holder);
        }

        final DeviceInfo info = devices.get(position);
        // Connector lines: the first row shows only the down line, middle rows show both, the last
        // shows only the up line, and a single row shows neither. With three rows, position 0 gets
        // down, 1 gets both and 2 gets up.
        if (position == 0) {
            holder.lineUpIcon.setVisibility(View.GONE);
            if (getCount() != 1) {
                holder.lineDownIcon.setVisibility(View.VISIBLE);
            } else {
                holder.lineUpIcon.setVisibility(View.GONE);
                holder.lineDownIcon.setVisibility(View.GONE);
            }
        } else if (position != getCount() - 1) {
            holder.lineUpIcon.setVisibility(View.VISIBLE);
            holder.lineDownIcon.setVisibility(View.VISIBLE);
        } else {
            holder.lineUpIcon.setVisibility(View.VISIBLE);
            holder.lineDownIcon.setVisibility(View.GONE);
        }
        // 4700 or more shows the snow icon and anything lower the sunny icon, so 5000 gives snow
        // and 3000 gives sunny.
        if (info.getCCT() >= 4700) {//dong
            holder.cctIcon.setImageDrawable(snowIcon);
        } else {
            holder.cctIcon.setImageDrawable(sunnyIcon);
        }
        // Position 0 is even, so the list starts with evenRowColor and alternates.
        if (position % 2 == 0) {
            holder.itemLayout.setBackgroundColor(evenRowColor);
        } else {
            holder.itemLayout.setBackgroundColor(oddRowColor);
        }

        holder.icon.setImageResource(IconUtils.getDeviceIcon(info));
        // A new listener on every bind makes a recycled row act on its current device rather than
        // the one it showed before.
        holder.icon.setOnClickListener(new DeviceClickListener(devices.get(position)));
        String devName = DeviceUtils.getDeviceDisplayName(context, devices.get(position));
        // In debug mode the MAC is appended in brackets after the display name.
        if (debugMode) {
            devName += " [" + devices.get(position).getMac() + "]";
        }
        holder.nameText.setText(devName);

        // An online value of 1 uses the main text colour; any other value uses the dimmer
        // description colour.
        if (info.getOnLine() == 1) {
            holder.nameText.setTextColor(context.getResources().getColor(
                    R.color.theme_pager_item_text));
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(
                    R.color.theme_pager_item_desc_text));
        }
        // Types "12" and "0F" hide the brightness text, and "0F" also swaps the CCT icon for the
        // colour icon and text. A null type leaves these views as the recycled row last had them.
        String type = info.getType();
        if (type != null) {
            if (type.equals("12")) {
                holder.brightnessText.setVisibility(View.GONE);
            } else if (!type.equals("0F")) {
                holder.brightnessText.setVisibility(View.VISIBLE);
            } else {
                holder.brightnessText.setVisibility(View.GONE);
            }
            holder.cctIcon.setVisibility(type.equals("0F") ? View.GONE : View.VISIBLE);
            holder.colorIcon.setVisibility(type.equals("0F") ? View.VISIBLE : View.GONE);
            holder.colorText.setVisibility(type.equals("0F") ? View.VISIBLE : View.GONE);
        }
        holder.colorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an open device reacts; otherwise the user is told to switch power on first.
                if (info.isOpen()) {
                    BaseApplication.soundPlayer.playPressSound();
                    ToastUtils.showToast(context.getString(R.string.app_hint_change_color));
                    //延时设置模式
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                LanCommandSender.getInstance().turnOff(info);
                                sleep(1500);
                                LanCommandSender.getInstance().turnOn(info);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                } else {
                    ToastUtils.showToast(context.getString(R.string.app_hint_open_power));
                }
            }
        });
        // Brightness is shown in tenths of a percent. Below 10 it prints as "0.<value>%", so 5
        // gives 0.5%. Otherwise integer division drops the remainder, so 995 gives 99% and 1000
        // gives 100%.
        if (info.getBrightness() < 10) {
            holder.brightnessText.setText(context.getString(R.string.brightness_txt) + "0." + info.getBrightness() + "%");
        } else {
            holder.brightnessText.setText(context.getString(R.string.brightness_txt) + info.getBrightness() / 10 + "%");
        }
        // Online rows show only the arrow; offline rows clear the arrow and show the offline text.
        if (info.getOnLine() == 1) {
            holder.statusText.setText("");
            holder.statusText.setCompoundDrawables(null, null, downIcon, null);

        } else {
            holder.statusText.setCompoundDrawables(null, null, null, null);
            holder.statusText.setText(context.getString(R.string.offline_txt2));
        }
        return view;
    }

    public interface GuideFinishListener {
        void onGuideFinished();
    }
}
