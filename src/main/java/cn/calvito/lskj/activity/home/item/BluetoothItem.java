/*
 * Home-list entry that launches the Bluetooth smart-light module. It shows a fixed icon with no
 * device counts and, when tapped, looks up the module's main activity by class name and starts it.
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

public class BluetoothItem extends HomeListItem {
    /**
     * Resolved with Class.forName on each tap, so the module is only needed at click time.
     */
    private String bluetoothActivityName = "cn.calvito.ble.smart.MainActivity";

    public BluetoothItem(Context context) {
        super(context);
        HomeListBean bean = new HomeListBean();
        bean.setTitle("");//蓝牙灯
        listBean = bean;
        setIconIds(new int[]{R.drawable.btn_bluetooth_a, R.drawable.btn_bluetooth_b});
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        setListBean(listBean);
        viewHolder.icon.setOnClickListener(null);
        // Both count labels are hidden because this entry keeps no device counts, which is also
        // why notifyDataChange has nothing to update.
        viewHolder.onlineCountText.setVisibility(View.GONE);
        viewHolder.deviceCountText.setVisibility(View.GONE);

        viewHolder.icon.setImageResource(iconIds[0]);

        return super.getView(position, convertView, parent);
    }

    @Override
    public boolean isShowInDevicePage() {

        return  MyApplication.hasBleSmartModule && (boolean) PrefsHelper.getInstance().get("", Boolean.class.getSimpleName());
    }

    @Override
    public boolean isShouldRemoveFromPage() {
        return !isShowInDevicePage();
    }

    @Override
    public void notifyDataChange() {

    }

    @Override
    public void onItemClick(int position) {
        try {
            Class<?> mainClass = Class.forName(bluetoothActivityName);
            Intent intent = new Intent(mContext, mainClass);
            mContext.startActivity(intent);
        } catch (ClassNotFoundException e) {
            // If the module is not packaged, the tap is only logged and nothing opens.
            e.printStackTrace();
        }
    }
}
