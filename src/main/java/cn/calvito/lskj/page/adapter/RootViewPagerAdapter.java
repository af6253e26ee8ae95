/*
 * Shows a fixed list of BasePage objects in a ViewPager, using each page's mRootView both as the
 * page view and as its key object. instantiateItem adds that view to the container and destroyItem
 * removes it, so a root view must have no other parent when its page is created.
 */
package cn.calvito.lskj.page.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.calvito.lskj.page.BasePage;

import java.util.ArrayList;

public class RootViewPagerAdapter extends PagerAdapter {

    private ArrayList<BasePage> pages;

    public RootViewPagerAdapter(ArrayList<BasePage> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position).mRootView);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BasePage basePage = pages.get(position);
        container.addView(basePage.mRootView);
        return basePage.mRootView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the very view it added.
        return view == object;
    }


}
