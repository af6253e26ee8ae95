/*
 * Shows the keys of a map as rows, each an icon and a label. setItems copies the keys into a list,
 * and notifyDataSetChanged appends a localized add entry and refreshes. getView then inflates or
 * reuses a row and picks its icon by comparing the label with four localized mode strings; a row
 * matching none of them gets the add icon if it is last, or else the work icon.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.res2.DeviceTypes;
import app.res2.LayoutRes2;
import app.res2.StringIds;
import app.res2.ViewIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneAdapter extends BaseAdapter {

  private Context context;
  /**
   * Starts empty and is replaced as a whole by setItems, not edited in place.
   */
  List<String> items = new ArrayList<>();

  public SceneAdapter(Context context) {
    this.context = context;
  }

  /**
   * Only the keys are kept, in the map's iteration order, and a null map leaves the current list
   * untouched. The new list has no add entry until notifyDataSetChanged runs.
   */
  public void setItems(Map items) {
    if (items != null) this.items = new ArrayList<>(items.keySet());
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public String getItem(int i) {
    return items.get(i);
  }

  @Override
  public long getItemId(int i) {
    // Ids are positions, so they change whenever setItems replaces the list.
    return i;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    ViewHolder viewHolder = null;
    // A reused row carries its ViewHolder as its tag, so the findViewById lookups run only once
    // per inflated row.
    if (view == null) {
      view = LayoutInflater.from(context).inflate(LayoutRes2.yk_add_type_item_no_bg, viewGroup, false);
      viewHolder = new ViewHolder();
      viewHolder.label = (TextView) view.findViewById(ViewIds.tv_yk_name);
      viewHolder.icon = (ImageView) view.findViewById(ViewIds.img_type);
      view.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) view.getTag();
    }
    if (items.get(i).equals(context.getString(StringIds.yk_air_mode_cool))) {
      viewHolder.icon.setImageResource(DeviceTypes.yk_air_scen_cool);
    } else if (items.get(i).equals(context.getString(StringIds.yk_air_mode_health))) {
      viewHolder.icon.setImageResource(DeviceTypes.yk_air_scen_healthy);
    } else if (items.get(i).equals(context.getString(StringIds.yk_air_mode_work))) {
      viewHolder.icon.setImageResource(DeviceTypes.yk_air_scen_work);
    } else if (items.get(i).equals(context.getString(StringIds.yk_air_mode_save_power))) {
      viewHolder.icon.setImageResource(DeviceTypes.yk_air_scen__power);
    } else if (i == getCount() - 1) {
      // the last entry is the "add" item appended in notifyDataSetChanged
      viewHolder.icon.setImageResource(DeviceTypes.yk_btn_add);
    } else {
      viewHolder.icon.setImageResource(DeviceTypes.yk_air_scen_work);
    }
    viewHolder.label.setText(items.get(i));

    return view;
  }

  @Override
  public void notifyDataSetChanged() {
    // Appends on every call. After setItems with keys A and B, the list becomes A, B, add, with a
    // count of 3. A second call gives A, B, add, add, and the first add row then falls through to
    // the work icon.
    items.add(context.getString(StringIds.yk_add));
    super.notifyDataSetChanged();
  }

  private class ViewHolder {
    ImageView icon = null;
    TextView label = null;
  }

}
