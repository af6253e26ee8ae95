/*
 * Feeds a ViewPager from a fixed list of prebuilt pages. Each page's existing root view is
 * attached on instantiate, used as its own key, and detached on destroy, so a page keeps the same
 * view across swipes.
 */
package com.calvito.lskj_base.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.calvito.lskj_base.base.ContentBasePager;

import java.util.ArrayList;

public class ContentPagerAdapter extends PagerAdapter {

    private ArrayList<ContentBasePager> pages = null;

    public ContentPagerAdapter(ArrayList<ContentBasePager> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position).mRootView);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the root view itself as the
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ContentBasePager pager = pages.get(position);
        container.addView(pager.mRootView);
        return pager.mRootView;
    }
}
