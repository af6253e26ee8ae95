/*
 * Builds the rows of a scene device picker for intelligent switches: a group header and one row
 * per device. The header's state comes from the non-"B6" devices in deviceList. Tapping the header
 * icon builds a combined device and asks for confirmation through one shared two-button dialog
 * before sending an on/off command. Tapping a row icon sends that device's command at once through
 * SwitchToggleListener. Tapping a row body opens a screen or dialog chosen by the device type.
 * refreshDevices swaps updated device objects into deviceList so that later rows and header clicks
 * read current status.
 */
package cn.calvito.lskj.activity.detils.scene.select.adapter2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.activity.dialog.IntelligentSwitchDialog;
import cn.calvito.lskj.activity.detils.scene.select.bean.BaseSelectAdapter;
import cn.calvito.lskj.activity.intelligentswitch.MenpaiActivity;
import cn.calvito.lskj.activity.intelligentswitch.ToughSwitchActivity;
import cn.calvito.lskj.utils.DeviceUtils;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.lskj.utils.IconUtils;

import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.helper.DisplayUtil;
import com.mnclighting.smart.R;

import java.util.List;

public class SwitchAdapter extends BaseSelectAdapter
{
    /**
     * Written each time the header is built and read later when the header icon is tapped, so the
     * click uses the state from the last build.
     */
    private boolean switchOn;
    /**
     * Holds the most recent "B1" control dialog created by a row click.
     */
    private IntelligentSwitchDialog switchController;
    /**
     * Forwarded as the "isHideSetTimeLayout" extra to ToughSwitchActivity, and true unless the
     * setter changes it.
     */
    private boolean hideSetTimeLayout=true;
    /**
     * Created once in the constructor and reused for every confirmation. showSwitchDialog rewrites
     * its message and OK handler each time.
     */
    private final Dialog confirmDialog;

    public void setHideSetTimeLayout(boolean hideSetTimeLayout)
    {
        this.hideSetTimeLayout = hideSetTimeLayout;
    }

    public SwitchAdapter(Context activitycontext)
    {
        super(activitycontext);
        confirmDialog = DialogFactory.createTwoButtonDialogByResIds(activitycontext,R.string.hint_title, R.string.hint_on_off,R.string.dialog_canlce_txt,R.string.dialog_ok);
    }

    /**
     * A status of "02" picks the "close" prompt and any other status picks the "open" prompt. This
     * matches the branch SwitchToggleListener takes for the same device.
     */
    private void showSwitchDialog(DeviceInfo selectDeviceinfo)
    {
        if (selectDeviceinfo.getStatus().equals("02"))
        {
            ((TextView) confirmDialog.findViewById(R.id.dialog_two_btn_content)).setText(R.string.hint_txt_sure_to_cloes_switch);
        }
        else
        {
            ((TextView) confirmDialog.findViewById(R.id.dialog_two_btn_content)).setText(R.string.hint_txt_sure_to_open_switch);
        }
        // The OK handler is replaced on every call, so the dialog always acts on the device from
        // the latest request rather than an earlier one.
        confirmDialog.findViewById(R.id.dialog_two_btn_ok).setOnClickListener(new SwitchToggleListener(selectDeviceinfo));
        // The dialog is shown only if it is not already visible, so a second request updates the
        // open dialog instead of showing it twice.
        if (!confirmDialog.isShowing())
        {
            confirmDialog.show();
        }

    }

    /**
     * Sends the on/off command for one device and is used both by the confirmation OK button and
     * by the row icon.
     */
    class SwitchToggleListener implements View.OnClickListener
    {
        private DeviceInfo device;

        public SwitchToggleListener(DeviceInfo info)
        {
            device = info;
        }

        @Override
        public void onClick(View v)
        {
            // The control string must have at least 10 characters. Characters 6 to 9 are kept, and
            // the first six characters and the two before the tail are replaced. For
            // "0123456789AB" in status "02" the command is "01XX00" + "6789" + "00" + "AB" =
            // "01XX00678900AB".
            if (device.getStatus().equals("02"))
            {
                String controlStr = device.getControlStr32();
                LanCommandSender.getInstance().setBrightness(device, "01XX00" + controlStr.substring(6,10) + "00" + controlStr.substring(10, controlStr.length()));
            }
            else
            {
                // A "B6" device that is not in status "02" opens MenpaiActivity with its serial
                // number instead of receiving a command.
                if (device.getType().equals("B6"))
                {
                    Intent intent = new Intent(context, MenpaiActivity.class);
                    intent.putExtra("ToughSwitchSn", device.getSn());
                    context.startActivity(intent);
                }
                else
                {
                    String controlStr = device.getControlStr32();
                    // Same splice as above with the "02XX00" prefix and "FF" in place of "00", so
                    // "0123456789AB" becomes "02XX006789FFAB".
                    LanCommandSender.getInstance().setBrightness(device, "02XX00" + controlStr.substring(6,10) + "FF" + controlStr.substring(10, controlStr.length()));
                }
            }
            // The dialog is dismissed only if it is showing, because this listener also runs from
            // row icons where no confirmation is open.
            if (confirmDialog != null && confirmDialog.isShowing())
            {
                confirmDialog.dismiss();
            }
            BaseApplication.soundPlayer.playPressSound();
        }
    }

    @Override
    public void refreshDevices(List<DeviceInfo> deviceInfos) {
        //只替换当前列表中已有的设备，不整个列表替换
        super.refreshDevices(deviceInfos);
        // Each current entry is replaced by the element in deviceInfos that equals it, using
        // DeviceInfo.equals through indexOf. Entries with no match keep their old object, so the
        // order and membership of deviceList stay the same.
        for (int i=0;i<deviceList.size();i++){
            int index = deviceInfos.indexOf(deviceList.get(i));
            if (index != -1) {
                deviceList.set(i,deviceInfos.get(index));
            }
        }
    }

    @Override
    public View getAllItemView(View view, int position)
    {
        // Stays false if every non-"B6" device has a status other than "02" or the list is empty,
        // and the loop stops at the first "02".
        boolean anyOn = false;
        View allView = View.inflate(context, getLayoutResId(), null);
        //只判断非B6设备
        for (DeviceInfo deviceInfo : deviceList) {
            if (deviceInfo.getType().equals("B6")) {
                continue;
            }
            if (deviceInfo.getStatus().equals("02")) {
                anyOn = true;
                break;
            }
        }
        switchOn=anyOn;
        ImageView switchIcon = (ImageView) allView.findViewById(R.id.item_list_area_icon_img);
        switchIcon.setImageResource(switchOn ? R.drawable.btn_switch_a : R.drawable.btn_switch_b);
        TextView textView=(TextView) allView.findViewById(R.id.item_devices_name_txt);
        textView.setText(R.string.intelligent_switch_title);
        switchIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // The first device serves as a template, so the header click expects
                    // deviceList to hold at least one device.
                    DeviceInfo selectDeviceinfo = (DeviceInfo) deviceList.get(0).clone();
                    // The combined device carries the short serial numbers of all non-"B6"
                    // devices. Its type "FF" is not "B6", so SwitchToggleListener sends the
                    // command rather than opening MenpaiActivity.
                    selectDeviceinfo.setSn(DeviceUtils.getShortSnListExcludingB6(deviceList));
                    selectDeviceinfo.setType("FF");
                    // Setting the status from switchOn makes one tap turn everything off when any
                    // switch is on, and turn everything on otherwise.
                    selectDeviceinfo.setStatus(switchOn ? "02" : "01");
                    showSwitchDialog(selectDeviceinfo);
                }
                catch (CloneNotSupportedException e)
                {
                    e.printStackTrace();
                }
            }
        });
        return allView;
    }

    @Override
    public View getDeviceItemView(View convertView, final DeviceInfo deviceinfo, final boolean isLastItem)
    {
        ViewHolder viewHolder;
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, getItemCount(), null);
            viewHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.rl_to_control_list);
            viewHolder.splitView = (ImageView) convertView.findViewById(R.id.item_switch_line_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.item_devcies_name_txt);
            viewHolder.online = (TextView) convertView.findViewById(R.id.item_devcies_online_txt);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.item_list_area_icon_img);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        int iconSrcId = IconUtils.getDeviceIcon(deviceinfo);
        viewHolder.icon.setImageResource(iconSrcId);
        // Unlike the header, the row icon sends its command straight away without the confirmation
        // dialog.
        viewHolder.icon.setOnClickListener(new SwitchToggleListener(deviceinfo));
        viewHolder.name.setText(DeviceUtils.getDeviceDisplayName( context,deviceinfo));
        if (deviceinfo.getOnLine() == 1)
        {
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.theme_pager_item_text));
        }
        else
        {
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.theme_pager_item_desc_text));
        }
        // The same online flag drives both the name colour above and this status label, so the two
        // always agree.
        viewHolder.online.setText(deviceinfo.getOnLine() == 1 ? context.getString(R.string.online_txt3) : context.getString(R.string.offline_txt3));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.splitView.getLayoutParams();
        // Both branches set the margin, so a recycled row that was once last loses its extra 20dp
        // bottom margin.
        if (isLastItem)
        {
            layoutParams.setMargins(0, 0, 0, DisplayUtil.dpToPx(context, 20.0F));
        }
        else
        {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        viewHolder.splitView.setLayoutParams(layoutParams);
        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Types "B2" and "B4" open ToughSwitchActivity, "B1" opens a control dialog and
                // "B6" opens MenpaiActivity. Any other type does nothing on a row tap.
                if (deviceinfo.getType().equals("B2") || deviceinfo.getType().equals("B4"))
                {
                    Intent intent = new Intent(context, ToughSwitchActivity.class);
                    intent.putExtra("ToughSwitchSn", deviceinfo.getSn());
                    intent.putExtra("isHideSetTimeLayout", hideSetTimeLayout);
                    context.startActivity(intent);
                }
                else if (deviceinfo.getType().equals("B1"))//B1 设备弹出控制弹框
                {
                    // A new dialog is built on each tap and kept in switchController, replacing
                    // the one from an earlier tap.
                    switchController = new IntelligentSwitchDialog(getContext(), LanCommandSender.getInstance(), deviceinfo);
                    if (!switchController.showing)
                    {
                        switchController.show();
                    }
                }
                else if (deviceinfo.getType().equals("B6"))
                {
                    Intent intent = new Intent(context, MenpaiActivity.class);
                    intent.putExtra("ToughSwitchSn", deviceinfo.getSn());
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    @Override
    public int getItemCount()
    {
        // Returns the child row layout resource id, which getDeviceItemView inflates, not a count.
        return R.layout.item_intelligent_switch_children;
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.item_intelligent_switch_parent;
    }

    /**
     * Caches a switch row's child views in its tag, so recycled rows skip the findViewById
     * lookups.
     */
    static class ViewHolder
    {
        LinearLayout rootLayout;
        ImageView splitView;
        ImageView icon;
        TextView name;
        TextView online;
    }


}
