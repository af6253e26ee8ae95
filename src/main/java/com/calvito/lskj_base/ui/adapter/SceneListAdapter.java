/*
 * Feeds a list view of scenes and areas in which the user picks one row, reusing the device row
 * layout. setScenes copies the given list and refreshes the view. getView binds each row through a
 * cached holder: it sets the divider lines by position, picks an icon set from the hex scene
 * number, and shows the name. The public selectedScenes map, keyed by scene number, holds the
 * selection: the row click handler rewrites it and every bind reads it to set the checkbox.
 */
package com.calvito.lskj_base.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calvito.le_android_sdk.entity.SceneInfo;

import com.calvito.lskj_base.LayoutIds;
import com.calvito.lskj_base.ViewIds;
import com.calvito.lskj_base.helper.DeviceIcons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @说明:适配器
 */
public class SceneListAdapter extends BaseAdapter {

    /**
     * Maps scene number to scene name for the current selection. A row click leaves exactly one
     * entry, and callers may read or change it directly.
     */
    public HashMap<String, String> selectedScenes;
    private LayoutInflater inflater;
    private List<SceneInfo> scenes;

    public SceneListAdapter(Activity context) {
        super();
        inflater = LayoutInflater.from(context);
        scenes = new ArrayList<SceneInfo>();
        selectedScenes = new HashMap<>();
    }

    /**
     * Null input empties the list; otherwise the scenes are shown in the caller's order.
     */
    public void setScenes(List<SceneInfo> scenes, int type) {
        if (scenes != null) {
            this.scenes.clear();
            this.scenes.addAll(scenes);
        } else {
            this.scenes.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return scenes.size();
    }

    @Override
    public SceneInfo getItem(int position) {
        return scenes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // With an empty list, no view is built.
        if (getCount() == 0) {
            return null;
        }
        SceneViewHolder holder;
        View retView;

        // A recycled view brings its holder in the tag, so the lookups below run only for newly
        // inflated rows.
        if (convertView == null) {
            holder = new SceneViewHolder();
            retView = inflater.inflate(LayoutIds.base_item_device_on_switch_list, null);
            holder.listLayout = (LinearLayout) retView.findViewById(ViewIds.llayout_deveice_list);
            holder.iconView = (ImageView) retView.findViewById(ViewIds.iv_item_deveice_list_deveice_icon);
            holder.lineUpView = (ImageView) retView.findViewById(ViewIds.iv_item_deveice_list_line_up);
            holder.lineDownView = (ImageView) retView.findViewById(ViewIds.iv_item_deveice_list_line_down);
            holder.nameView = (TextView) retView.findViewById(ViewIds.tv_item_deveice_list_deveice_name);
            holder.statusView = (TextView) retView.findViewById(ViewIds.tv_item_deveice_list_deveice_status);
            holder.checkBox = (CheckBox) retView.findViewById(ViewIds.cb_item_deveice_edit_list_select);
            retView.setTag(holder);
        } else {
            retView = convertView;
            holder = (SceneViewHolder) retView.getTag();
        }

        // The divider rules match the device list: the first row hides the upper line, the last
        // row hides the lower line, a single row hides both, and middle rows show both.
        if (position == 0) {
            holder.lineUpView.setVisibility(View.GONE);
            holder.lineUpView.setVisibility(View.GONE);
            if (scenes.size() != 1) {
                holder.lineDownView.setVisibility(View.VISIBLE);
            } else {
                holder.lineDownView.setVisibility(View.GONE);
            }
        } else if (position == getCount() - 1) {
            holder.lineUpView.setVisibility(View.VISIBLE);
            holder.lineDownView.setVisibility(View.GONE);
        } else {
            holder.lineUpView.setVisibility(View.VISIBLE);
            holder.lineDownView.setVisibility(View.VISIBLE);
        }

        // getNum is parsed as hex, so "21" gives 33 and takes the area icons, while "20" gives 32
        // and takes the scene icons. A value that is not hex throws NumberFormatException. Only
        // the first entry of each returned icon array is used.
        if (Integer.parseInt(getItem(position).getNum(), 16) > 32) {
            // 区域设备
            int[] icons = DeviceIcons.getAreaIcons(getItem(position).getName());
            holder.iconView.setImageResource(icons[0]);
        } else {
            int[] icons = DeviceIcons.getSceneIcons(getItem(position).getName());
            holder.iconView.setImageResource(icons[0]);

        }
        holder.statusView.setText("");
        holder.nameView.setText(scenes.get(position).getName());

        // The checkbox is set from the map by scene number on every bind, because the view may be
        // recycled.
        if (selectedScenes.get(scenes.get(position).getNum()) != null) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        final SceneViewHolder finalHolder = holder;
        // The handler looks up scenes at the captured position when tapped. Tapping an unselected
        // row makes it the only selection and redraws every row. Tapping the selected row keeps
        // its checkbox checked.
        holder.listLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean contained = selectedScenes.get(scenes.get(position).getNum()) == null ? false : true;
                if (!contained) {
                    selectedScenes.clear();
                    selectedScenes.put(scenes.get(position).getNum(), scenes.get(position).getName());
                    notifyDataSetChanged();
                } else {
                    finalHolder.checkBox.setChecked(true);
                }
            }
        });

        return retView;
    }

    /**
     * Holds the child views found once per inflated row so that binding skips the findViewById
     * lookups.
     */
    private static final class SceneViewHolder {
        LinearLayout listLayout;
        ImageView iconView;
        ImageView lineUpView;
        ImageView lineDownView;
        TextView nameView;
        TextView statusView;
        CheckBox checkBox;
    }
}
