/*
 * Builds a list of selectable areas: one row per scene in the shared application scene list, plus
 * a final row for devices not assigned to any scene. The constructor restores a previous selection
 * from a comma-separated string, and getSelectedNames produces a string in that same format, so a
 * saved result can be passed back in to rebuild the same selection. Row clicks and toggleAll
 * change the rows' flags. allItem tracks whether every row is selected, and a ToggleListener is
 * told its new state. getSelectedLampNums joins the lamp number strings of the chosen rows.
 */
package cn.calvito.lskj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.lskj.base.IconBase;
import cn.calvito.lskj.base.SelectItem;
import cn.calvito.lskj.listener.ToggleListener;
import cn.calvito.lskj.utils.DeviceUtils;
import cn.calvito.lskj.utils.IconUtils;

import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.Arrays;

public class AreaSelectAdapter extends BaseAdapter {
    /**
     * One entry per scene, in scene-list order, followed by lastAreaItem. getView depends on
     * lastAreaItem being the final element.
     */
    public ArrayList<SelectItem> items;
    /**
     * Never added to items and never drawn as a row. Its flag means every row is selected, and it
     * decides whether getSelectedNames returns the all-area label or the joined names.
     */
    public SelectItem allItem;
    private Context mContext;
    private SelectItem lastAreaItem;
    private ToggleListener selectionListener;
    /**
     * May be null, in which case no row starts selected.
     */
    private String previouslySelected;

    public AreaSelectAdapter(Context context, String selectedAreas) {
        mContext = context;
        previouslySelected = selectedAreas;
        loadItems();
    }

    /**
     * The result is true only when every row, the unassigned row included, is selected. Because
     * items always holds lastAreaItem, it is never empty here.
     */
    private void updateAllSelected() {
        boolean allSelected = true;
        for (int i = 0; i < items.size(); i++) {
            SelectItem item = items.get(i);
            if (!item.isSelect()) {
                allSelected = false;
                break;
            }
        }
        allItem.setSelect(allSelected);
    }

    private void loadItems() {
        items = new ArrayList<>();
        for (SceneInfo sceneInfo : SdkApplication.instance.sceneList) {
            SelectItem selectItem = new SelectItem();
            selectItem.setInfo(sceneInfo);
            // Matching is by exact name, so a name is selected only when it is one of the
            // comma-separated entries of the saved string.
            if (previouslySelected != null && Arrays.asList(previouslySelected.split(",")).contains(sceneInfo.getName())) {
                selectItem.setSelect(true);
            }
            items.add(selectItem);
        }
        allItem = new SelectItem();
        lastAreaItem = new SelectItem();
        SceneInfo info = new SceneInfo();
        // The unassigned row's lamp string comes from DeviceUtils instead of a stored scene. Its
        // name is the localized last-area label, so getSelectedNames can output it like any scene
        // name.
        info.setLampNumS(DeviceUtils.getUnassignedDeviceSns());
        // Unlike the scene rows, this uses a substring match, so the label counts as selected
        // wherever it appears in the saved string.
        if (previouslySelected != null && previouslySelected.contains(mContext.getString(R.string.adatper_last_area))) {
            lastAreaItem.setSelect(true);
        }
        info.setName(mContext.getString(R.string.adatper_last_area));
        lastAreaItem.setInfo(info);
        items.add(lastAreaItem);
        // The all-area label, which getSelectedNames returns when everything is selected, selects
        // every row and allItem at once.
        if (previouslySelected != null && previouslySelected.contains(mContext.getString(R.string.adatper_all_area))) {
            for (SelectItem item : items) {
                item.setSelect(true);
            }
            allItem.setSelect(true);
        }
    }

    /**
     * Flips the whole selection based on allItem, not on the individual rows. If some rows are
     * selected, allItem is false, so the call selects all of them. The listener receives the new
     * all-selected state.
     */
    public void toggleAll() {
        if (allItem.isSelect()) {
            for (SelectItem item : items) {
                item.setSelect(false);
            }
            allItem.setSelect(false);
            if (selectionListener != null) {
                selectionListener.onToggle(false);
            }
        } else {
            for (SelectItem item : items) {
                item.setSelect(true);
            }
            allItem.setSelect(true);
            if (selectionListener != null) {
                selectionListener.onToggle(true);
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectionListener(ToggleListener listener) {
        selectionListener = listener;
    }

    /**
     * With rows "Hall" and "Bed" selected and allItem false, this returns "Hall,Bed". With allItem
     * set, it returns only the all-area label.
     */
    public String getSelectedNames() {
        if (allItem.isSelect()) {
            return mContext.getString(R.string.adatper_all_area);
        } else {
            String result = "";
            for (int i = 0; i < items.size(); i++) {
                SelectItem item = items.get(i);
                if (item.isSelect()) {
                    SceneInfo info = (SceneInfo) items.get(i).getInfo();
                    if (result.equals("")) {
                        result = info.getName();
                    } else {
                        result = result + "," + info.getName();
                    }
                }
            }
            return result;
        }
    }

    public String getSelectedLampNums() {
        String result = "";
        for (int i = 0; i < items.size(); i++) {
            SelectItem item = items.get(i);
            if (item.isSelect()) {
                SceneInfo info = (SceneInfo) items.get(i).getInfo();
                // The strings are concatenated with no separator. getView treats every two
                // characters as one lamp, so "0A1B" counts as 2 lamps.
                result = result + info.getLampNumS();
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SelectItem item = (SelectItem) getItem(position);
        // A fresh layout is inflated on every call, so convertView is never reused and each row
        // gets a new click listener.
        View selectItemView = null;
        // The last position is always the unassigned-devices row, which uses its own layout and a
        // fixed label instead of a scene icon.
        if (position == items.size() - 1) {
            convertView = View.inflate(mContext, R.layout.item_select_area_list_last, null);
            ((TextView) convertView.findViewById(R.id.item_dialog_area_name_txt)).setText(mContext.getString(R.string.adatper_last_area));
            SceneInfo sceneInfo = (SceneInfo) item.getInfo();
            ((TextView) convertView.findViewById(R.id.item_dialog_area_num_txt)).setText(mContext.getString(R.string.adatper_mid_area_num) + (sceneInfo.getLampNumS().length() / 2));
            selectItemView = convertView.findViewById(R.id.select_item_ll);
        } else {
            convertView = View.inflate(mContext, R.layout.item_select_area_list_mid, null);
            SceneInfo sceneInfo = (SceneInfo) item.getInfo();
            ImageView icon = convertView.findViewById(R.id.item_list_area_icon_img);
            ImageView line = convertView.findViewById(R.id.item_list_area_detils_line_img);
            IconBase iconBase = IconUtils.getAreaIcon(mContext, sceneInfo.getName());
            icon.setImageResource(iconBase.getResId_normol());
            ((TextView) convertView.findViewById(R.id.item_dialog_area_name_txt)).setText(sceneInfo.getName());
            ((TextView) convertView.findViewById(R.id.item_dialog_area_num_txt)).setText(mContext.getString(R.string.adatper_mid_area_num) + (sceneInfo.getLampNumS().length() / 2));
            selectItemView = convertView.findViewById(R.id.select_item_ll);
        }
        selectItemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                item.setSelect(!item.isSelect());
                // allItem is recomputed only when a listener is registered. Without one,
                // getSelectedNames and toggleAll see the value from the last toggleAll or from
                // loading.
                if (selectionListener != null) {
                    updateAllSelected();
                    selectionListener.onToggle(allItem.isSelect());
                }
                notifyDataSetChanged();
            }
        });
        ((ImageView) convertView.findViewById(R.id.item_dialog_area_check_cb)).setImageResource(item.isSelect() ? R.drawable.base_ic_device_select : R.drawable.base_ic_device_dis_select);
        try {
            ((RelativeLayout) convertView.findViewById(R.id.select_item_ll)).setBackgroundColor(position % 2 == 0 ? mContext.getResources().getColor(R.color.white) : mContext.getResources().getColor(R.color.device_bg));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

}
