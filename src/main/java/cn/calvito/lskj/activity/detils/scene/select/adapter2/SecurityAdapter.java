/*
 * Builds the rows of a scene device picker for security devices: one group header row and one row
 * per device. The header's icon follows the inherited hasLightDevice() check. Its click goes to
 * DeviceClickListener, with allLightInfo, whose status has just been set to match. Each device row
 * shows the display name, coloured by online state, plus a brightness label and a type icon.
 * Tapping a row body opens a device control dialog from DialogFactory, except for type "B3"
 * devices, which get no row click.
 */
package cn.calvito.lskj.activity.detils.scene.select.adapter2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.activity.dialog.DialogFactory;
import cn.calvito.lskj.activity.detils.scene.select.bean.BaseSelectAdapter;
import cn.calvito.lskj.listener.DeviceClickListener;
import cn.calvito.lskj.utils.DeviceUtils;

import com.calvito.lskj_base.helper.DeviceIcons;
import com.calvito.lskj_base.helper.DisplayUtil;
import com.mnclighting.smart.R;

public class SecurityAdapter extends BaseSelectAdapter
{

    public SecurityAdapter(Context activityContext)
    {
        super(activityContext);
    }

    @Override
    public View getAllItemView(View view, int position)
    {
        // A new header view is inflated on every call and the passed-in view is ignored, so no
        // state from an earlier header is carried over.
        View rootView = View.inflate(context, getLayoutResId(), null);
        boolean allOpen=hasLightDevice();
        // The same result is also kept in the inherited selectAll flag, so the base class sees the
        // state the header shows.
        selectAll=allOpen;
        ImageView groupIcon = (ImageView) rootView.findViewById(R.id.item_light_parent_icon);
        groupIcon.setImageResource(allOpen ? R.drawable.btn_safe_a : R.drawable.btn_safe_b);
        if (allLightInfo != null)
        {
            // The status is written before the listener below is created, so DeviceClickListener
            // receives "02" when hasLightDevice() is true and "01" otherwise. When allLightInfo is
            // null the status step is skipped, but the listener is still created with null.
            allLightInfo.setStatus(allOpen ? "02" : "01");
        }
        groupIcon.setOnClickListener(new DeviceClickListener(allLightInfo));
        return rootView;
    }

    @Override
    public View getDeviceItemView(View itemView, final DeviceInfo deviceinfo, boolean isLastItem)
    {
        ViewHolder viewHolder;
        if (itemView == null)
        {
            viewHolder = new ViewHolder();
            // getItemCount here returns the child row layout resource id, not a count, and that
            // layout is what gets inflated.
            itemView = View.inflate(context, getItemCount(), null);
            viewHolder.bgLayout = (LinearLayout) itemView.findViewById(R.id.item_light_bg_llayout);
            viewHolder.splitView = (ImageView) itemView.findViewById(R.id.iv_item_line);
            viewHolder.name = (TextView) itemView.findViewById(R.id.item_devices_name_txt);
            viewHolder.brightness = (TextView) itemView.findViewById(R.id.item_list_area_bright_txt);
            viewHolder.icon = (ImageView) itemView.findViewById(R.id.item_list_area_icon_img);
            itemView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) itemView.getTag();
        }
        // The listener, text and colour are set again on every call because a recycled row still
        // holds the values of the device it showed before.
        viewHolder.icon.setOnClickListener(new DeviceClickListener(deviceinfo));
        viewHolder.name.setText(DeviceUtils.getDeviceDisplayName( context,deviceinfo));
        if (deviceinfo.getOnLine() == 1)
        {
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.theme_pager_item_text));
        }
        else
        {
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.theme_pager_item_desc_text));
        }
        int bright = deviceinfo.getBrightness();
        String brightnessStr = context.getString(R.string.brightness_txt);
        // Values above 5 are divided by 10 with integer division: 250 shows "25%" and 57 shows
        // "5%". Any value of 5 or below, including 0, shows the fixed "0.5%".
        if (bright > 5 )
        {
            brightnessStr = brightnessStr + (bright/10) + "%";
        }
        else
        {
            brightnessStr = brightnessStr + "0.5%";
        }
        viewHolder.brightness.setText(brightnessStr);
        int iconSrcId = DeviceIcons.getDeviceIcon(deviceinfo);
        viewHolder.icon.setImageResource(iconSrcId);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.splitView.getLayoutParams();
        // Both branches set the margin, so a recycled view that was once the last row loses its
        // extra 20dp bottom margin.
        if (isLastItem)
        {
            layoutParams.setMargins(0, 0, 0, DisplayUtil.dpToPx(context, 20.0F));
        }
        else
        {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        viewHolder.splitView.setLayoutParams(layoutParams);
        boolean isB3Device = deviceinfo.getType().equals("B3");
        LinearLayout linearLayout = viewHolder.bgLayout;
        // The listener is cleared explicitly for "B3" because a recycled row may still carry the
        // click handler of an earlier non-B3 device.
        if (isB3Device)
        {
            linearLayout.setOnClickListener(null);
        }
        else
        {
            linearLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The cast requires the adapter's context to be an Activity. The result is
                    // stored in the inherited selectionListener field and shown only when the
                    // factory returns a dialog.
                    selectionListener = DialogFactory.createForActivity((Activity) context,LanCommandSender.getInstance(),deviceinfo);
                    if (selectionListener != null)
                    {
                        selectionListener.show();
                    }
                }
            });
        }
        return itemView;
    }

    @Override
    public int getItemCount()
    {
        return R.layout.item_security_listview_children;
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.item_security_parent;
    }

    /**
     * Caches the child views of a device row in its tag, so recycled rows skip the findViewById
     * lookups.
     */
    static class ViewHolder
    {
        LinearLayout bgLayout;
        ImageView splitView;
        ImageView icon;
        TextView name;
        TextView brightness;
    }


}
