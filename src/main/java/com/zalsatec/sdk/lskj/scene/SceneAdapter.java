/*
 * Backs a list with one text row per string. The strings come either from a list handed in or from
 * the entries of an options map, turned into "key value" strings. setOptions swaps in a new list
 * and calls notifyDataSetChanged so the list redraws. getView reuses a recycled row view and only
 * sets its text.
 */
package com.zalsatec.sdk.lskj.scene;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Names of the blaster scenes, or of the options (remote actions) of one scene.
 */
public class SceneAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor keeps the caller's list as given, so the caller's later changes to it show
     * after the next notifyDataSetChanged; setOptions replaces the list with a new one.
     */
    private List<String> items;

    public SceneAdapter(Context context) {
        this(new ArrayList<String>(), context);
    }

    public SceneAdapter(List<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /** Shows each option as "name action". */
    public void setOptions(Map<String, String> options) {
        // Example: options {TV=power} gives one row, "TV power". A null map leaves an empty list,
        // and the row order follows the map's iteration order.
        items = new ArrayList<>();
        if (options != null) {
            for (Map.Entry<String, String> option : options.entrySet()) {
                items.add(option.getKey() + " " + option.getValue());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with their rows when setOptions
        // changes the order.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // The cast below depends on the platform layout simple_list_item_1 being a single
            // TextView.
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view).setText(items.get(position));
        return view;
    }
}
