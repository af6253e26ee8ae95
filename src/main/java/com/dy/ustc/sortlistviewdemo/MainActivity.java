/*
 * Shows a list of BrandItem entries ordered by sort letter, with a letter side bar that scrolls
 * the list and a text box that filters it. onCreate sets a title-less layout and calls initViews.
 * initViews links the side bar to the dialog TextView, sorts sourceDateList with PinyinComparator,
 * builds a BrandAdapter over it and attaches the touch, click and text listeners. Each text change
 * runs filterData, which builds a filtered, re-sorted list and passes it to the adapter.
 * sourceDateList is the master list both paths read, and it starts empty.
 */
package com.dy.ustc.sortlistviewdemo;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends Activity {

	private ListView listView;
	/**
	 * 右边的导航
	 */
	private SideBar sideBar;
	private TextView dialog;
	private BrandAdapter adapter;
	private ClearEditText filterEdit;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Master list; filterData reads it, and for an empty filter it sorts this same list in place
	 * and passes it to the adapter.
	 */
	private List<BrandItem> sourceDateList = new ArrayList<BrandItem>();

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	private void initViews() {
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(ViewIds.sidrbar);
		dialog = (TextView) findViewById(ViewIds.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(
				new SideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						int position = adapter.getPositionForSection(s.charAt(0));
						if (position != -1) {
							listView.setSelection(position);
						}

					}
				});
		
		// listView and adapter are assigned after the side bar listener is registered; the
		// listener reads them only on a touch, which comes after initViews has returned.
		listView = (ListView) findViewById(ViewIds.country_lvcountry);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                             int position, long id) {
				// position indexes the adapter's current list, which may be filtered, and the
				// tapped item's name is shown in a toast.
				Toast.makeText(getApplication(), 
						adapter.getItem(position).getName(), 
						Toast.LENGTH_SHORT).show();
			}
		});

		// If getSortLetters returns null, the comparator throws; this catch prints the error and
		// the screen still loads, with the list in whatever order it had reached.
		try {
			// 根据a-z进行排序源数据
			Collections.sort(sourceDateList, pinyinComparator);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The adapter is built on the sorted master list itself.
		adapter = new BrandAdapter(this, sourceDateList);
		listView.setAdapter(adapter);
		
		filterEdit = (ClearEditText) findViewById(ViewIds.filter_edit);

		// 根据输入框输入值的改变来过滤搜索
		filterEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// A fresh list each call, so filtered results do not share storage with the master list,
		// except in the empty-filter branch, which uses sourceDateList directly.
		List<BrandItem> filterDateList = new ArrayList<BrandItem>();
		
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = sourceDateList;
		} else {
			filterDateList.clear();
			for (BrandItem sortModel : sourceDateList) {
				String name = sortModel.getName();
				// An item matches if the filter is a substring of its name, or if its
				// CharacterParser spelling starts with the filter; for example, "zh" matches a
				// name whose getSelling result begins with "zh". Both checks are case sensitive.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		try {
			// Re-sorting keeps the filtered view in side-bar order; for an empty filter this sorts
			// sourceDateList in place.
			Collections.sort(filterDateList, pinyinComparator);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		adapter.updateItems(filterDateList);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView or Android throws
		// AndroidRuntimeException, and initViews must come after setContentView so that
		// findViewById can find the views.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.az_list_activity_main);
		initViews();
	}
}
