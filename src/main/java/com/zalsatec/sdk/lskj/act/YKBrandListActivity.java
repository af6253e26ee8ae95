/*
 * Shows the brands for one remote-control device type on a chosen device, and opens
 * YKMatchActivity for the brand the user taps. onCreate looks up the device by the MAC passed in
 * the intent and reads the DeviceType. onResume starts BrandLoaderThread, whose callback builds,
 * deduplicates and sorts brandItems and hands the list to the adapter on the UI thread. The filter
 * box and the letter side bar work only on that loaded brandItems list. When brands come in, one
 * field is replaced, so filtering and letter jumps see the newest list.
 */
package com.zalsatec.sdk.lskj.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvito.lskj_base.ColorRes2;
import app.res2.LayoutRes2;
import app.res2.StringIds;
import app.res2.ViewIds;

import com.dy.ustc.sortlistviewdemo.BrandAdapter;
import com.dy.ustc.sortlistviewdemo.BrandItem;
import com.dy.ustc.sortlistviewdemo.CharacterParser;
import com.dy.ustc.sortlistviewdemo.ClearEditText;
import com.dy.ustc.sortlistviewdemo.PinyinComparator;
import com.dy.ustc.sortlistviewdemo.SideBar;
import com.dy.ustc.sortlistviewdemo.SortHelper;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.calvito.lskj_base.state.GlobalFlags;
import com.yaokan.sdk.ir.YKanHttpListener;
import com.yaokan.sdk.ir.YkanIRInterface;
import com.yaokan.sdk.ir.YkanIRInterfaceImpl;
import com.yaokan.sdk.model.BaseResult;
import com.yaokan.sdk.model.Brand;
import com.yaokan.sdk.model.BrandResult;
import com.yaokan.sdk.model.DeviceType;
import com.yaokan.sdk.model.YKError;

import text.convert.StringTranslator;

import com.zalsatec.sdk.lskj.service.GizDeviceRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

//品牌列表
public class YKBrandListActivity extends YKBaseActivity {
    private ListView listView;
    private BrandAdapter adapter;
    private ClearEditText filterEdit;
    private CharacterParser characterParser;
    private PinyinComparator comparator;
    private GizWifiDevice device;
    private DeviceType deviceType;
    private List<BrandItem> brandItems = new ArrayList<BrandItem>();
    private SideBar sideBar;
    private TextView letterDialog;
    private YkanIRInterface irInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.yk_act_brand_list);
        ActivityStack.getInstance().addActivity(this);
        irInterface = new YkanIRInterfaceImpl(getApplicationContext());

        Intent intent = getIntent();
        // The extra holds a MAC address string used as the registry key; if no device matches,
        // device stays null and the loader later finishes the activity.
        String macAddr = intent.getStringExtra("GizWifiDevice");
        device = GizDeviceRegistry.getInstance(
                getBaseContext()).deviceMap.get(macAddr);
        deviceType = intent.getParcelableExtra("DeviceType");
        characterParser = CharacterParser.getInstance();
        comparator = new PinyinComparator();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty list means brands were already loaded, so returning from the match screen
        // does not fetch them again.
        if (brandItems.size() > 0) {
            return;
        }
        // Sends 1 before the request and 0 when it ends, fails, or the activity finishes.
        progressDialog.sendMessage(1);
        new BrandLoaderThread(2).start();
    }

    public void onClick(View view) {

    }

    /**
     * Only request type 2 (brands) does anything; any other value makes run() return without work.
     */
    class BrandLoaderThread extends Thread {
        private int requestType;

        public BrandLoaderThread(int reqType) {
            this.requestType = reqType;
        }

        @Override
        public void run() {
            if (requestType == 2) {//品牌
                if (deviceType != null) {
                    if (irInterface == null) {
                        irInterface = new YkanIRInterfaceImpl(getApplicationContext());
                    }
                    // The interface was just created if it was null, so in practice this branch
                    // hinges on whether the device was found.
                    if (irInterface != null && device != null) {
                        irInterface.getBrandsByType(device.getMacAddress(), deviceType.getTid(), new YKanHttpListener() {

                            @Override
                            public void onSuccess(BaseResult result) {
                                // setBrands runs in the callback, but the adapter is only touched
                                // inside runOnUiThread.
                                BrandResult rst = (BrandResult) result;
                                List<Brand> allBrand = rst.getRs();
                                setBrands(allBrand);
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        adapter.setItems(brandItems);
                                    }
                                });
                                progressDialog.sendMessage(0);
                            }

                            @Override
                            public void onFail(YKError error) {
                                progressDialog.sendMessage(0);
                                showToastOnUiThread(getString(StringIds.yk_get_data_failed));
                            }
                        });
                    } else {
                        finish();
                    }
                } else {
                    showToastOnUiThread("deviceType == null");
                }
            }
        }
    }

    /**
     * Views are wired before any data exists: the adapter starts with null items and is filled by
     * the loader or the filter.
     */
    private void initViews() {
        findViewById(ViewIds.setting).setVisibility(View.GONE);
        findViewById(ViewIds.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sideBar = (SideBar) this.findViewById(ViewIds.sidrbar);
        sideBar.setTextColorNor(getResources().getColor(ColorRes2.theme_pager_item_desc_text));
        sideBar.setTextColorSelect(getResources().getColor(ColorRes2.theme_pager_item_text));
        letterDialog = (TextView) findViewById(ViewIds.dialog);
        sideBar.setTextView(letterDialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched label is used; -1 means no brand starts
                // with that letter, so the list keeps its position.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
        listView = (ListView) findViewById(ViewIds.country_lvcountry);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(YKBrandListActivity.this, YKMatchActivity.class);
                intent.putExtra("GizWifiDevice", device.getMacAddress());
                // Sends the brand id of the tapped row as currBrand, along with the device MAC and
                // the type id and name, which YKMatchActivity needs to match codes.
                intent.putExtra("currBrand", ((Brand) adapter.getItem(position).getBrand()).getBid());
                intent.putExtra("currDeviceType", deviceType.getTid());
                intent.putExtra("type_name", deviceType.getName());
                startActivity(intent);
            }

        });
        adapter = new BrandAdapter(this, null);
        adapter.setHighlightColor(getResources().getColor(ColorRes2.theme_pager_item_text)) ;
        listView.setAdapter(adapter);


        filterEdit = (ClearEditText) this.findViewById(ViewIds.filter_edit);
        // Every keystroke filters the full loaded list again, so deleting characters brings back
        // rows that were hidden.
        filterEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterBrands(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private List<BrandItem> buildItems(List<Brand> allBrand) {
        List<Brand> brands = sortAndDeduplicate(allBrand);
        List<BrandItem> items = new ArrayList<BrandItem>();
        for (Brand brand : brands) {
            BrandItem item = new BrandItem();
            item.setBrand(brand);
            // Only the shown name may be translated; the index letter below still comes from the
            // original brand name.
            item.setName(GlobalFlags.enabled ? StringTranslator.translate(brand.getName()) : brand.getName());
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(brand.getName());
            // The side bar letter is the first pinyin character in upper case, for example "H"
            // stays "H" while a digit such as "3" is not A–Z and falls into the "#" group.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                item.setLetter(sortString.toUpperCase());
            } else {
                item.setLetter("#");
            }
            items.add(item);
        }
        return items;
    }

    // 按品牌ID的字符串形式去重并排序
    private ArrayList<Brand> sortAndDeduplicate(List<Brand> brands) {
        // Brands count as equal when their ids match as strings; TreeSet keeps the first one added
        // and drops later duplicates.
        Set<Brand> set = new TreeSet<Brand>(new Comparator<Brand>() {
            public int compare(Brand o1, Brand o2) {
                // Ids sort as text, not numbers: ids 9 and 10 give "10" before "9".
                return String.valueOf(o1.getBid()).compareTo(String.valueOf(o2.getBid()));
            }
        });

        set.addAll(brands);
        return new ArrayList<Brand>(set);
    }

    private void filterBrands(String filterStr) {
        List<BrandItem> filterBrands = new ArrayList<BrandItem>();
        if (TextUtils.isEmpty(filterStr)) {
            // An empty filter uses brandItems itself, not a copy, so the sort below reorders the
            // stored list in place.
            filterBrands = brandItems;
        } else {
            filterBrands.clear();
            for (BrandItem brand : brandItems) {
                String name = brand.getName();
                // A row matches if the typed text appears anywhere in its shown name, or if the
                // pinyin of that name, all lower case or all upper case, starts with the text.
                // Mixed-case input such as "Ha" can match only through the name test.
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).toLowerCase().startsWith(filterStr.toString())
                        || characterParser.getSelling(name).toUpperCase().startsWith(filterStr.toString())) {
                    filterBrands.add(brand);
                }
            }
        }
        // 根据a-z进行排序
        try {
            // If the comparator throws, the error is printed and the list is shown in whatever
            // order it already had.
            Collections.sort(filterBrands, comparator);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.updateItems(filterBrands);
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding finish sends 0 on every exit, including the finish() called from the loader
        // thread when no device is found.
        progressDialog.sendMessage(0);
    }

    private void setBrands(List<Brand> allBrand) {
        // Replaces the field rather than adding to it, so a second load can't leave duplicate
        // rows.
        brandItems = buildItems(allBrand);
        // 根据a-z进行排序源数据
        try {
            Collections.sort(brandItems, comparator);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The sorted list goes through SortHelper.sortAndGroup, and its result becomes the list
        // that the adapter, filter and side bar use.
        brandItems = SortHelper.sortAndGroup(brandItems);
    }
}
