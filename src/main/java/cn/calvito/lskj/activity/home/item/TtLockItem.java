/*
 * Home-list entry for a lock module whose icon and tap action depend on whether the SDK holds a
 * current key (non-null and non-empty). With a key, the normal icon shows and a tap opens the lock
 * activity, loaded by class name. Without one, the icon is grey and a tap asks HomeActivity to
 * show its login dialog. The constructor casts the context to HomeActivity, so the item can only
 * be built from that activity.
 */
package cn.calvito.lskj.activity.home.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.home.HomeActivity;
import cn.calvito.lskj.base.HomeListBean;
import cn.calvito.tools.PrefsHelper;

import com.mnclighting.smart.R;

public class TtLockItem extends HomeListItem {
    private String activityClassName = "cn.calvito.ttlock.activity.TTLockActivity";
    /**
     * Used both to start the lock screen and to show the login dialog; the cast in the constructor
     * throws ClassCastException for any other context.
     */
    private final HomeActivity homeActivity;


    public TtLockItem(Context context) {
        super(context);
        this.listBean = new HomeListBean();
        this.listBean.setTitle(getString(R.string.tt_lock_txt));
        setIconIds(new int[]{R.drawable.ic_tt_lock_128px, R.drawable.ic_tt_lock_grey_128px});
        this.homeActivity = (HomeActivity) mContext;
    }

    public TtLockItem(Context context, String itemName) {
        this(context);
        setItemName(itemName);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        setListBean(listBean);
        viewHolder.deviceCountText.setVisibility(View.GONE);
        viewHolder.onlineCountText.setVisibility(View.GONE);

        // The icon forwards its own taps to onItemClick, so tapping the picture behaves like
        // tapping the row.
        viewHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });
        // iconIds[1] is the grey image, used when the key is null or empty; otherwise iconIds[0]
        // is used.
        viewHolder.icon.setImageResource((SdkApplication.instance.getCurrentKey() == null || SdkApplication.instance.getCurrentKey().equals("")) ? iconIds[1] : iconIds[0]);
        return super.getView(position, convertView, parent);
    }

    @Override
    public boolean isShouldRemoveFromPage() {
        return !isShowInDevicePage();
    }

    @Override
    public boolean isShowInDevicePage() {
        // Shown only while the module flag and the "device_lock" preference are both true;
        // isShouldRemoveFromPage is the inverse.
        return MyApplication.hasTtLockModule && (boolean) PrefsHelper.getInstance().get("device_lock", "Boolean");
    }

    @Override
    public void notifyDataChange() {

    }

    @Override
    public void onItemClick(int position) {
        Class activityClass;
        if (SdkApplication.instance.getCurrentKey() != null && !SdkApplication.instance.getCurrentKey().equals("")) {
            try {
                activityClass = Class.forName(activityClassName);
                Intent intent = new Intent(mContext, activityClass);
                homeActivity.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            homeActivity.showLoginDialog();
        }
    }
}
