/*
 * Builds the item views a wheel shows, so subclasses supply only the item count and each item's
 * text. getItem creates or reuses a view, finds its TextView through getTextView, fills it from
 * getItemText and styles it through configureTextView. getEmptyItem applies the same styling to
 * filler views that carry no text. The resource ids given to the constructor decide whether views
 * are plain TextViews or inflated layouts.
 */
package com.lorreno.demo.common.datepicker.wheel;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelAdapter extends AbstractDataSetAdapter {
	// Item resource id meaning a plain TextView is created instead of inflating a layout
	private static final int TEXT_VIEW_ITEM_RESOURCE = -1;

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;
	protected int emptyItemResourceId;
	private int textColor = 0xFF101010;
	private Typeface typeface;
	private int textSize = 24;

	protected AbstractWheelAdapter(Context context) {
		this(context, TEXT_VIEW_ITEM_RESOURCE);

	}

	protected AbstractWheelAdapter(Context context, int itemResourceId) {
		this(context, itemResourceId, 0);
	}

	protected AbstractWheelAdapter(Context context, int itemResourceId,
			int itemTextResourceId) {
		this.context = context;
		this.itemResourceId = itemResourceId;
		this.itemTextResourceId = itemTextResourceId;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * An id of 0 yields no view, TEXT_VIEW_ITEM_RESOURCE yields a new TextView, and any other id
	 * is inflated against the parent without attaching it.
	 */
	private View createView(int resourceId, ViewGroup parent) {
		switch (resourceId) {
		case 0:
			return null;
		case TEXT_VIEW_ITEM_RESOURCE:
			return new TextView(context);
		default:
			return inflater.inflate(resourceId, parent, false);
		}
	}

	/**
	 * With text id 0 the view itself must be the TextView, otherwise the id is looked up inside
	 * it; a match that is not a TextView becomes IllegalStateException, and no match returns null.
	 */
	private TextView getTextView(View view, int textResourceId) {
		TextView text = null;
		
		try {
			if ((textResourceId == 0) && (view instanceof TextView)) {
				text = (TextView) view;

			} else if (textResourceId != 0) {
				text = (TextView) view.findViewById(textResourceId);
			}
		} catch(ClassCastException e) {
			throw new IllegalStateException("AbstractWheelAdapter requires the resource ID to be a TextView", e);
		}

		return text;
	}
	
	/**
	 * Indexes outside 0 to getItemsCount()-1 return null; with the one-argument constructor a new
	 * TextView is created, and since the text id is 0 that view is itself filled with the text.
	 */
	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index >= 0 && index < getItemsCount()) {
			if (convertView == null) {
				convertView = createView(itemResourceId, parent);
			}
			
			TextView textView = getTextView(convertView, itemTextResourceId);
			if (textView != null) {
				CharSequence text = getItemText(index);
				if (text == null) {
					text = "";
				}
				textView.setText(text);

				configureTextView(textView);
			}			

			return convertView;
		}
		return null;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createView(emptyItemResourceId, parent);
		}

		if (convertView instanceof TextView) {
			configureTextView((TextView)convertView);
		}

		return convertView;
	}

	protected abstract CharSequence getItemText(int index);

	/**
	 * Colour, centring, 24 sp size and a single line apply only to plain TextView items; the
	 * typeface is set in every case, falling back to bold sans serif when none is stored.
	 */
	protected void configureTextView(TextView view) {
	    if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
	        view.setTextColor(textColor);
	        view.setGravity(Gravity.CENTER);
	        view.setTextSize(textSize);
	        view.setLines(1);
	    }
	    if(this.typeface != null) {
	        view.setTypeface(this.typeface);
	    }else{
            view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        }
	}
}
