/*
 * Keeps a lazily created list of data-set observers that wheel adapters register and unregister.
 */
package com.lorreno.demo.common.datepicker.wheel;

import android.database.DataSetObserver;

import java.util.LinkedList;
import java.util.List;

public abstract class AbstractDataSetAdapter implements WheelViewAdapter {
	private List<DataSetObserver> observers;
	
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// The list is created on first registration, so unregistering before any registration does
		// nothing.
		if(observers==null)
		{
			observers=new LinkedList<>();
		}
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if(observers!=null)
		{
			observers.remove(observer);
		}
	}
}
