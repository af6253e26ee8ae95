/*
 * Home-list entry for appliances. It fills a HomeListBean with the total and online counts of the
 * SDK's otherDevices, draws an icon based on whether any appliance exists, and opens the appliance
 * list when tapped. notifyDataChange recomputes the counts for the next getView.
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

import com.calvito.lskj_base.BaseApplication;
import com.mnclighting.smart.R;

public class ApplianceItem extends HomeListItem {

    private HomeActivity homeActivity;

    public ApplianceItem(Context context) {
        super(context);
        PrefsHelper.getInstance();
        homeActivity = (HomeActivity) mContext;
        listBean = new HomeListBean();
        listBean.setTitle(getString(R.string.appliance_txt));
        listBean.setDevicesAllNum(SdkApplication.instance.otherDevices.size());
        listBean.setDevicesOnlineNum(countOnlineAppliances());
        setIconIds(new int[]{R.drawable.ic_appliance_a, R.drawable.ic_appliance_b});
    }

    /**
     * Counts entries whose getOnLine() is exactly 1. For three appliances flagged 1, 0 and 1 the
     * result is 2, and an empty list gives 0.
     */
    public int countOnlineAppliances() {
        int number = 0;

        for (int i = 0; i < SdkApplication.instance.otherDevices.size(); i++) {
            if (BaseApplication.getInstance().otherDevices.get(i).getOnLine() == 1) {
                number++;
            }
        }

        return number;
    }

    public ApplianceItem(Context context, String tag) {
        this(context);
        setItemName(tag);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        setListBean(listBean);
        hasOnlineDevice();
        viewHolder.icon.setOnClickListener(null);
        // The icon reflects how many appliances exist, not how many are online: any appliance
        // selects the first icon, none selects the second.
        viewHolder.icon.setImageResource(listBean.getDevicesAllNum() != 0 ? iconIds[0] : iconIds[1]);
        return super.getView(position, convertView, parent);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent().setClassName(homeActivity, "cn.calvito.lskj.activity.appliance.ApplianceListActivity");
        homeActivity.startActivity(intent);
        homeActivity.overridePendingTransition(R.anim.activity_out, R.anim.activity_in);
    }

    @Override
    public boolean isShowInDevicePage() {
        // Shown only when the appliance module is built in and either the "device_applicance"
        // preference is true or at least one appliance is known.
        return  MyApplication.hasApplianceModule && ((boolean) PrefsHelper.getInstance().get("device_applicance", Boolean.class.getSimpleName()) || SdkApplication.instance.otherDevices.size() > 0);
    }

    @Override
    public boolean isShouldRemoveFromPage() {
        // Removal is the exact negation of visibility, so the two checks never disagree.
        return !isShowInDevicePage();
    }

    @Override
    public void notifyDataChange() {
        listBean.setDevicesAllNum(SdkApplication.instance.otherDevices.size());
        listBean.setDevicesOnlineNum(countOnlineAppliances());
    }
}
