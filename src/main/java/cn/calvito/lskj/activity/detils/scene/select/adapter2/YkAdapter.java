/*
 * Builds the rows of a scene picker for YKinfo entries: a header showing the inherited title and a
 * fixed icon, and one row per device. Each row shows the device name, the entry's saved action and
 * an icon chosen by the entry's type code. Tapping a row finds the first YKinfo in the list passed
 * to the constructor whose name matches the device's. It then opens a SceneActionDialog for that
 * entry and posts a "yk" change on EventBus when the dialog is dismissed. The rows reuse the
 * security layouts, so they depend on the same view ids.
 */
package cn.calvito.lskj.activity.detils.scene.select.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.activity.detils.scene.select.bean.BaseSelectAdapter;
import cn.calvito.lskj.scene.SceneActionDialog;
import cn.calvito.lskj.utils.DeviceUtils;

import com.calvito.lskj_base.command.Codes;
import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.helper.DisplayUtil;
import com.calvito.lskj_base.yk.scene.YKinfo;
import com.mnclighting.smart.R;

import java.util.List;

public class YkAdapter extends BaseSelectAdapter
{
    /**
     * Used only at click time, to find an entry by name. The adapter keeps the list it was given.
     */
    private List<YKinfo> ykList;

    public YkAdapter(Context context, List<YKinfo> ykinfos)
    {
        super(context);
        ykList=ykinfos;
    }

    @Override
    public View getAllItemView(View view, int position)
    {
        // Unlike the security and switch adapters, the header reuses the passed-in view and
        // inflates a new one only when none is given.
        if (view == null)
        {
            view = View.inflate(context,getLayoutResId(), null);
        }
        ImageView groupIcon = (ImageView) view.findViewById(R.id.item_light_parent_icon);
        TextView name = (TextView) view.findViewById(R.id.item_devices_name_txt);
        name.setText(title);
        groupIcon.setImageResource(R.drawable.yk_other_app);
        return view;
    }

    @Override
    public View getDeviceItemView(View itemView, final DeviceInfo deviceinfo, boolean isLastItem)
    {
        ViewHolder viewHolder;
        if (itemView == null)
        {
            viewHolder = new ViewHolder();
            itemView = View.inflate(context, getItemCount(), null);
            viewHolder.bgLayout = (LinearLayout) itemView.findViewById(R.id.item_light_bg_llayout);
            viewHolder.splitView = (ImageView) itemView.findViewById(R.id.iv_item_line);
            viewHolder.name = (TextView) itemView.findViewById(R.id.item_devices_name_txt);
            viewHolder.action = (TextView) itemView.findViewById(R.id.item_list_area_bright_txt);
            viewHolder.icon = (ImageView) itemView.findViewById(R.id.item_list_area_icon_img);
            itemView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) itemView.getTag();
        }
        viewHolder.name.setText(DeviceUtils.getDeviceDisplayName( context,deviceinfo));
        // The entry attached to the device may be null. In that case the action text is empty and
        // the default icon is used.
        YKinfo ykinfo = (YKinfo)deviceinfo.getObject();
        viewHolder.action.setText(ykinfo != null ? ykinfo.getSaveAction() : "");
        if(ykinfo!=null){
            // Codes.seven picks the air icon, Codes.two picks the TV icon, and every other type,
            // like a missing entry, picks the default icon.
            if(ykinfo.getType()== Codes.seven){
                viewHolder.icon.setImageResource(R.drawable.yk_air_app);
            }else if(ykinfo.getType()== Codes.two){
                viewHolder.icon.setImageResource(R.drawable.yk_tv_app);
            }else{
                viewHolder.icon.setImageResource(R.drawable.yk_other_app);
            }
        }else {
            viewHolder.icon.setImageResource(R.drawable.yk_other_app);

        }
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

        viewHolder.bgLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Entries are matched by name, not by the object attached to the device, and the
                // first equal name wins when names repeat. If no name matches, the tap does
                // nothing.
                YKinfo matchedInfo=null;
                for (YKinfo ykInfo : ykList) {
                    if(ykInfo.getName().equals(deviceinfo.getName())){
                        matchedInfo=ykInfo;
                        break;
                    }
                }
                if(matchedInfo!=null){
                    SceneActionDialog sceneActionDialog=new SceneActionDialog(context,matchedInfo, new SceneActionDialog.SceneDismissListener() {
                        @Override
                        public void onDismissed(boolean isUpdated) {
                            // The "yk" change is posted on every dismissal, whether or not
                            // isUpdated is true.
                            EventBus.getInstance().notifyChange("yk");
                        }
                    });
                    sceneActionDialog.showDialog();
                }
            }
        });

        return itemView;
    }

    @Override
    public int getItemCount()
    {
        // Returns the child row layout resource id that getDeviceItemView inflates, not a count.
        return R.layout.item_security_listview_children;
    }
    @Override
    public int getLayoutResId()
    {
        return R.layout.item_security_parent;
    }

    /**
     * Caches a row's child views in its tag, so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder
    {
        LinearLayout bgLayout;
        ImageView splitView;
        ImageView icon;
        TextView name;
        TextView action;
    }


}
