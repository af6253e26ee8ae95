/*
 * Feeds a ViewPager from a fixed list of pages, adding and removing each page's prebuilt view by
 * position.
 */
package com.lorreno.demo.pager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class PageAdapter extends PagerAdapter {
    private ArrayList<BasePage> pages;

    public PageAdapter(ArrayList<BasePage> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is detached, not discarded, so the same page view is added again on the next
        // instantiateItem.
        container.removeView(pages.get(position).view);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BasePage target=pages.get(position);
        container.addView(target.view);
        // The view itself serves as the page key, which is why isViewFromObject compares by
        // identity.
        return target.view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
}
