/*
 * Feeds a ListView with BrandItem rows and implements SectionIndexer, using the first character of
 * each item's sort letters as the section. getView shows the letter header, coloured with
 * highlightColor, only on the first row of each section and hides it on the rest. Items with the
 * same letter therefore need to sit together in the list. setItems and updateItems replace the
 * list and refresh the view.
 */
package com.dy.ustc.sortlistviewdemo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按字母分组的列表：每组第一项显示字母标题
 */
public class BrandAdapter extends BaseAdapter implements SectionIndexer {
	private List<BrandItem> list;
	private Context mContext;
	private int highlightColor;

	public BrandAdapter(Context context, List<BrandItem> list) {
		this.mContext = context;
		// A null list becomes an empty one, so getCount works before any items arrive.
		this.list = list == null ? new ArrayList<BrandItem>() : list;
	}

	public void setItems(List<BrandItem> list) {
		updateItems(list);
	}

	public void updateItems(List<BrandItem> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void setHighlightColor(int color) {
		this.highlightColor = color;
	}

	public int getCount() {
		return list.size();
	}

	public BrandItem getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			// Rows are reused through convertView, so both branches below must set the header's
			// visibility or a recycled row would keep a stale header.
			view = LayoutInflater.from(mContext).inflate(LayoutIds.az_list_item, null);
		}
		TextView title = (TextView) view.findViewById(ViewIds.title);
		TextView letter = (TextView) view.findViewById(ViewIds.catalog);
		BrandItem item = list.get(position);
		// With sort letters A, A, B, row 1 maps to section 'A', whose first position is 0. Since 1
		// is not 0, its header stays hidden.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			letter.setVisibility(View.VISIBLE);
			letter.setText(item.getSortLetters());
			letter.setTextColor(highlightColor);
		} else {
			letter.setVisibility(View.GONE);
		}
		title.setText(item.getName());
		return view;
	}

	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/** 第一个以该字母开头的位置，没有时为 -1 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	public Object[] getSections() {
		return null;
	}
}
