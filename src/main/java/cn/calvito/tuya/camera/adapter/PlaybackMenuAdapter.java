/*
 * Supplies the three-item menu of the playback screen: date, record and photo. labels and icons
 * are filled in matching order in the constructor and getView pairs them by position. Its cells
 * share the item_play layout with PlayMenuAdapter.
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

public class PlaybackMenuAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Public and indexed like labels, so index 0 is the date icon.
     */
    public ArrayList<Integer> icons;
    private ArrayList<String> labels;

    public PlaybackMenuAdapter(Context context) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.labels = new ArrayList<String>();
        this.icons = new ArrayList<>();
        labels.add("日期");
        labels.add("录制");
        labels.add("拍照");

        // Kept in the same order as labels; an entry out of step would give a cell the wrong icon.
        icons.add(DrawableRes.camera_icon_date_btn_normal);
        icons.add(DrawableRes.camera_icon_rec_btn_normal);
        icons.add(DrawableRes.camera_icon_photo_btn_normal);

    }

    @Override
    public int getCount() {
        // The count comes from labels, and getView reads icons at every index below this count.
        return labels.size();
    }

    @Override
    public Object getItem(int i) {
        return labels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PlaybackMenuViewHolder holder;
        if (view == null) {
            holder = new PlaybackMenuViewHolder();
            view = inflater.inflate(TuyaResIds.item_play, null);
            holder.icon = (ImageView)view.findViewById(ViewIds.img);
            holder.name = (TextView) view.findViewById(ViewIds.name);
            view.setTag(holder);
        } else {
            holder = (PlaybackMenuViewHolder) view.getTag();
        }

        // The label and icon for position i come from the same index.
        holder.name.setText(labels.get(i));
        holder.icon.setImageResource(icons.get(i));

        return view;
    }


    private class PlaybackMenuViewHolder {
        private ImageView icon;
        private TextView name;
    }
}
