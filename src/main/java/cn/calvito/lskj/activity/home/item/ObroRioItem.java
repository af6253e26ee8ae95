/*
 * Home-list entry for the water-purifier module. The constructor fills in a fixed title, zero
 * device counts and the same icon for both icon slots. getView hides the counts, and a tap starts
 * the purifier home activity, found by class name at runtime. The entry shows only while the
 * module flag and the "device_water_purifier" preference are both true.
 */
package cn.calvito.lskj.activity.home.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.base.HomeListBean;
import cn.calvito.tools.PrefsHelper;

import com.mnclighting.smart.R;

public class ObroRioItem extends HomeListItem {
    public ObroRioItem(Context context) {
        super(context);
        this.listBean = new HomeListBean();
        this.listBean.setTitle("智能净水器");
        this.listBean.setDevicesAllNum(0);
        this.listBean.setDevicesOnlineNum(0);
        setIconIds(new int[]{R.drawable.water_purifier_128px, R.drawable.water_purifier_128px});
    }

    public ObroRioItem(Context context, String itemName) {
        this(context);
        setItemName(itemName);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        setListBean(listBean);
        // Clears any icon click handler left on the shared view holder, so taps reach this item
        // only through onItemClick.
        viewHolder.icon.setOnClickListener(null);
        viewHolder.icon.setImageResource(iconIds[0]);
        viewHolder.deviceCountText.setVisibility(View.GONE);
        viewHolder.onlineCountText.setVisibility(View.GONE);
        return super.getView(position, convertView, parent);
    }

    @Override
    public boolean isShouldRemoveFromPage() {
        return !isShowInDevicePage();
    }

    @Override
    public boolean isShowInDevicePage() {
        // isShouldRemoveFromPage is the inverse of this, so the entry is dropped from the page as
        // soon as either condition turns false.
        return MyApplication.hasObroRioModule && (boolean) PrefsHelper.getInstance().get("device_water_purifier", "Boolean");
    }

    @Override
    public void notifyDataChange() {

    }

    @Override
    public void onItemClick(int position) {
        // If the purifier activity class cannot be found, the stack trace is printed and no screen
        // opens.
        Class activityClass;
        try {
            activityClass = Class.forName("cn.calvito.moduls_device_obrorio.activity.home.WaterPurHomeActivity");
            Intent intent = new Intent(mContext, activityClass);
            mContext.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
