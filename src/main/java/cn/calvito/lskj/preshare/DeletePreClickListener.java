/*
 * Click handler on a child row's delete icon. It uses the adapter's deleting flag so that only one
 * delete runs at a time, then starts the request with a DeletePreCallback.
 */
package cn.calvito.lskj.preshare;

import android.view.View;

import cn.calvito.lskj.utils.UserApi;

import com.calvito.lskj_base.base.PreBase;

import java.util.List;

class DeletePreClickListener implements View.OnClickListener {
    final int groupPosition;
    final List preList;
    final int childPosition;
    final PreShareAdapter adapter;

    DeletePreClickListener(PreShareAdapter adapter, int groupPosition, List preList, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.preList = preList;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        if (adapter.deleting == false) {
            //  不在删除中，可以删除
            adapter.deleting = true;
            // Message 4 shows the please-wait toast both when a request starts and when a second
            // tap is turned away.
            adapter.handler.sendEmptyMessage(4);
            try {
                UserApi.deleteDeviceUser(adapter.gateways.get(groupPosition).getId(), ((PreBase)
                        preList.get(childPosition)).getUserid(), new DeletePreCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
                adapter.handler.sendEmptyMessage(6);
            }
        } else {
            // 删除中，不能再删
            adapter.handler.sendEmptyMessage(4);
        }
    }
}
