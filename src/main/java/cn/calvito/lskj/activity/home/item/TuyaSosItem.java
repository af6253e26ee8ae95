/*
 * Home-list row for SOS devices that live in an optional module reached only through reflection.
 * The constructor and each notifyDataChange schedule message 0 five seconds ahead. Handling
 * message 0 calls the module's static SosUtil.getDeviceList(Context, Handler), passing this
 * handler. Handling message 1 stores arg1 as the total and arg2 as the online count in listBean
 * and writes them straight into the row's count views.
 */
package cn.calvito.lskj.activity.home.item;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.base.HomeListBean;
import cn.calvito.tools.PrefsHelper;
import app.device.Logger2;

import com.mnclighting.smart.R;

import java.lang.reflect.Method;

public class TuyaSosItem extends HomeListItem {

    /**
     * Both icon entries are the same drawable, so this flag does not change the image.
     */
    private boolean sosActive = false;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the item.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    try {  // 获取设备
                        Class<?> sosUtilClass = Class.forName("cn.calvito.tuya.camera.alarm.utils.SosUtil");
                        Method getDeviceList = sosUtilClass.getMethod("getDeviceList", Context.class, Handler.class);
                        // Static method, hence the null receiver. Any reflection failure,
                        // including a missing module, is printed and the counts stay as they were.
                        getDeviceList.invoke(null, mContext, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    Logger2.logDebug("sos num update");
                    listBean.setDevicesAllNum(msg.arg1);
                    listBean.setDevicesOnlineNum(msg.arg2);
                    // Updates the views directly without rebinding, so viewHolder must already be
                    // set.
                    viewHolder.deviceCountText.setText(getString(R.string.device_txt) + listBean.getDevicesAllNum());
                    viewHolder.onlineCountText.setText(getString(R.string.online_txt2) + listBean.getDevicesOnlineNum());
                    break;
            }
        }
    };

    public TuyaSosItem(Context context) {
        super(context);
        initListBean();
    }

    public TuyaSosItem(Context context, String name) {
        this(context);
        setItemName(name);
    }

    private void initListBean() {
        listBean = new HomeListBean();
        listBean.setTitle(getString(R.string.sos_tuya_title));

        scheduleCheck();
        setIconIds(new int[]{
                R.drawable.tuya_sos, R.drawable.tuya_sos
        });
    }

    private void scheduleCheck() {
        // Drops any pending check first, so calls at 0 s and 3 s produce a single check at 8 s.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 5 * 1000);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        setListBean(listBean);
        viewHolder.icon.setImageResource(sosActive ? iconIds[0] : iconIds[1]);
        return super.getView(position, convertView, parent);
    }

    @Override
    public boolean isShouldRemoveFromPage() {
        return !(isShowInDevicePage());
    }

    @Override
    public boolean isShowInDevicePage() {
        // Shown only when both the build flag and the user preference are true.
        return (MyApplication.hasTuyaSos && (Boolean) PrefsHelper.getInstance().get("device_sos_tuya", "Boolean"));
    }

    @Override
    public void notifyDataChange() {
        scheduleCheck();
    }

    @Override
    public void onItemClick(int position) {
        // Without the module flag the click is ignored.
        if (!MyApplication.hasTuyaSos) {
            return;
        }
        Class<?> sosListClass;
        try {
            // A missing activity class is printed and nothing opens.
            sosListClass = Class.forName("cn.calvito.tuya.camera.alarm.activity.SosListActivity");
            Intent intent = new Intent(mContext, sosListClass);
            mContext.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
