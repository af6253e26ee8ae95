/*
 * Supplies the fixed five-item menu of the live play screen: alarm, intercom, direction, record
 * and photo, each a label with an icon. labels and icons are parallel lists filled in the
 * constructor, and grid position i takes the label and the icon at index i, so getCount follows
 * labels alone.
 */
package cn.calvito.tuya.camera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.calvito.tuya.camera.DrawableRes;
import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;

public class PlayMenuAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Public and indexed like labels; for example, icons.get(3) is the record icon shown beside
     * "录制".
     */
    public ArrayList<Integer> icons;
    private ArrayList<String> labels;

    public PlayMenuAdapter(Context context) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.labels = new ArrayList<String>();
        this.icons = new ArrayList<>();
        labels.add("报警");
        labels.add("对讲");
        labels.add("方向");
        labels.add("录制");
        labels.add("拍照");

        // The order must match the labels above, entry for entry.
        icons.add(DrawableRes.camera_icon_ring_btn_normal);
        icons.add(DrawableRes.camera_tab_speak_btn_nomal);
        icons.add(DrawableRes.camera_icon_arrow);
        icons.add(DrawableRes.camera_icon_rec_btn_normal);
        icons.add(DrawableRes.camera_icon_photo_btn_normal);

    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the label string of the cell.
        return labels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PlayMenuViewHolder holder;
        if (view == null) {
            holder = new PlayMenuViewHolder();
            // Each new cell is inflated from item_play and its child lookups are cached in the
            // holder tag.
            view = inflater.inflate(TuyaResIds.item_play, null);
            holder.icon = (ImageView)view.findViewById(ViewIds.img);
            holder.name = (TextView) view.findViewById(ViewIds.name);
            view.setTag(holder);
        } else {
            holder = (PlayMenuViewHolder) view.getTag();
        }

        holder.name.setText(labels.get(i));
        holder.icon.setImageResource(icons.get(i));

        return view;
    }


    private class PlayMenuViewHolder {
        private ImageView icon;
        private TextView name;
    }
}
