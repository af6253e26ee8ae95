/*
 * Base for one item shown inside a device's page. Each instance inflates its own root view once,
 * at construction, and passes it to initViewHolder; getView then returns that same view. Items are
 * identified by their display name for equality and hashing, and subclasses can override two flags
 * to hide themselves or to ask for removal from the page.
 */
package cn.calvito.lskj.base.adapter;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;

/**
 * 实现某种设备里面的某个item的基类
 */

public abstract class BaseDeviceTypeItem implements IDeviceType {

    /**
     * item名
     */
    private String itemName = "";

    protected Context mContext;

    private View mRootView;


    public BaseDeviceTypeItem(Context context, @StringRes int itemName) {
        this(context, context.getString(itemName));
    }

    public BaseDeviceTypeItem(Context context, String itemName) {
        mContext = context;
        // getViewLayoutId and initViewHolder run inside the constructor, before the subclass's own
        // field initializers, so their overrides must not rely on those fields.
        mRootView = View.inflate(mContext, getViewLayoutId(), null);
        this.itemName = itemName;
        initViewHolder(mRootView);
    }


    public BaseDeviceTypeItem(Context context) {
        mContext = context;
        mRootView = View.inflate(mContext, getViewLayoutId(), null);
        initViewHolder(mRootView);
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    @Override
    public boolean equals(Object obj) {
        // Items count as equal when they are the same item or share the same non-empty name.
        if (this == obj)
            return true;
        if (!(obj instanceof BaseDeviceTypeItem))
            return false;
        return !itemName.isEmpty() && itemName.equals(((BaseDeviceTypeItem) obj).itemName);
    }

    @Override
    public int hashCode() {
        // Matches equals, because equal items share a name and so share a hash; unnamed items all
        // hash alike but still differ under equals.
        return itemName.hashCode();
    }

    /**
     * Ignores position and convertView and returns the one view inflated in the constructor, so
     * one item instance backs only one row.
     */
    public View getView(int position, View convertView, final ViewGroup parent) {
        return mRootView;
    }

    public String getString(int id) {
        if (mContext != null)
            return mContext.getString(id);
        return "";
    }

    public View getmRootView() {
        return mRootView;
    }


    /**
     * 需要显示在page里面设备的item列表的时候返回true
     */
    public boolean isShowInDevicePage() {
        return true;
    }

    /**
     * 判断是否需要自动从页面移除一个item
     */
    public boolean isShouldRemoveFromPage() {
        return false;
    }

    public void onItemClick(int position) {

    }
}
