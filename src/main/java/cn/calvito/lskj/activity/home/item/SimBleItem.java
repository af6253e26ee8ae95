/*
 * Home-list row that opens another module's home screen, loaded by class name when clicked. It
 * shows only a title and a fixed icon, hides both count views, has nothing to refresh, and is
 * never removed from the page. A click first checks the platform version and then the current key.
 * With a non-empty key it starts the module screen, and without one it asks the hosting
 * HomeActivity to show its login dialog.
 */
package cn.calvito.lskj.activity.home.item;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.home.HomeActivity;
import cn.calvito.lskj.base.HomeListBean;
import cn.calvito.tools.PrefsHelper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mnclighting.smart.R;

public class SimBleItem extends HomeListItem {
    /**
     * Resolved with Class.forName on each click. If the class is absent, the exception is printed
     * and nothing opens.
     */
    private String className = "cn.calvito.bpmodule.activity.home.HomeActivity";
    private final HomeActivity homeActivity;

    public SimBleItem(Context context, String name) {
        super(context, name);
        listBean = new HomeListBean();
        listBean.setTitle(context.getString(R.string.sim_ble_title));
        // Both entries are the same drawable, so the icon never changes with state.
        setIconIds(new int[]{R.drawable.btn_sim_ble, R.drawable.btn_sim_ble});
        homeActivity = ((HomeActivity) mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        setListBean(listBean);
        // Hidden after setListBean, which had just made them visible.
        viewHolder.deviceCountText.setVisibility(View.GONE);
        viewHolder.onlineCountText.setVisibility(View.GONE);
        viewHolder.icon.setImageResource(iconIds[0]);
        return super.getView(position, convertView, parent);
    }

    @Override
    public boolean isShouldRemoveFromPage() {
        // Never removed, whatever isShowInDevicePage returns.
        return false;
    }

    @Override
    public boolean isShowInDevicePage() {
        return MyApplication.hasBleShareModule && ((Boolean) PrefsHelper.getInstance().get("device_sim_ble", "Boolean"));
    }

    @Override
    public void notifyDataChange() {

    }

    @Override
    public void onItemClick(int position) {
        // Below API 21 an explanatory dialog is shown and the click goes no further.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
            builder.title("非常抱歉");
            builder.content("您的设备不支持该类型设备\n需要Android 5.0 以上& 蓝牙4.1");
            builder.show();
            return;
        }
        // A null or empty key is treated as not logged in.
        if (SdkApplication.instance.getCurrentKey() != null && !SdkApplication.instance.getCurrentKey().equals("")) {
            Class activityClass = null;
            try {
                activityClass = Class.forName(className);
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
