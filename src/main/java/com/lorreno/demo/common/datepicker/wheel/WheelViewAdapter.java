/*
 * Contract a wheel uses to get the item count, item views that may reuse an old view, filler
 * views, and data-change observers.
 */
package com.lorreno.demo.common.datepicker.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	View getItem(int position, View convertView, ViewGroup parent);
	
	int getItemsCount();

    View getEmptyItem(View convertView, ViewGroup parent);

	void unregisterDataSetObserver(DataSetObserver observer);
	
	void registerDataSetObserver(DataSetObserver observer);
}
