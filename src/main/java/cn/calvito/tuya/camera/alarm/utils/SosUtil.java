/*
 * Keeps a process-wide list of the account's devices that match one product id and listens to each
 * of them through the SDK. getDeviceList(Context, Handler) stores the context and handler, clears
 * the old state and queries every home; getDeviceList(long) then appends matching owned and shared
 * devices and registers the shared listener on a new handle for each. listData and deviceList stay
 * paired by index, and every rebuild or online change sends message what=1 with the device count
 * in arg1 and the online count in arg2. Data-point 117 updates become notifications unless
 * isSelfClick is set.
 */
package cn.calvito.tuya.camera.alarm.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import app.device.Logger2;

import cn.calvito.tools.PrefsHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SosUtil {
    /**
     * One listener instance is registered on every handle, so each callback receives the devId of
     * whichever device fired and works on the shared static lists.
     */
    static IDevListener iDevListener = new IDevListener() {
        @Override
        public void onDpUpdate(String devId, String dps) {
            Logger2.logDebug("sosutil test 数据更新\n" + devId + " == " + dps);
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();
            // The dps JSON is parsed into a generic map and only key "117" is acted on; its value
            // is cast to String, so a value Gson reads as a number or object makes the cast throw.
            Map<String, Object> retMap = new Gson().fromJson(dps, type);
            if (retMap.get("117") != null) {
                // When isSelfClick is set, exactly one 117 update is skipped and the flag cleared;
                // later updates notify again.
                if (isSelfClick) {
                    isSelfClick = false;
                } else {
                    String value = (String) retMap.get("117");
                    // Needs mContext from getDeviceList(Context, Handler); the title is the
                    // device's name from listData, or "" for an id not in it.
                    NotificationHelper.showNotification(mContext, getDeviceName(devId), value);
                }
            }
        }

        @Override
        public void onRemoved(String devId) {
            Logger2.logDebug("sosutil test 设备被移除\n" + devId);
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            Logger2.logDebug("sosutil test 设备在线状态\n" + devId + " == " + online);
            // Only the first bean with this devId is updated; the online count is then recounted
            // over the whole list rather than adjusted, so it stays right even for an unknown
            // devId.
            for (int i = 0; i < listData.size(); i++) {
                DeviceBean bean = listData.get(i);
                if (devId.equals(bean.devId)) {
                    bean.setIsOnline(online);
                    break;
                }
            }
            int onLineNum = 0;
            for (DeviceBean deviceBean : listData) {
                if (deviceBean.getIsOnline()) {
                    onLineNum++;
                }
            }

            // Requires mHandler to be set, as it is used here without a null check.
            Message message = mHandler.obtainMessage();
            message.what = 1;
            message.arg1 = listData.size();
            message.arg2 = onLineNum;
            mHandler.sendMessage(message);
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {
            Logger2.logDebug("sosutil test 网络状态监听\n" + devId + " == " + status);
        }

        @Override
        public void onDevInfoUpdate(String devId) {
            Logger2.logDebug("sosutil test 设备名称变化\n" + devId);
        }
    };

    /**
     * Both are overwritten on every getDeviceList(Context, Handler) call, including a throttled
     * one, and read by the listener and the home-detail callback.
     */
    private static Context mContext;
    private static Handler mHandler;
    /**
     * ARGB colours; 0xff00ff00 is opaque green and is used for the notification light,
     * notification colour and drawable tinting.
     */
    public static final int SosThemeColor = 0xff00ff00;
    public static final int SosSecondColor = 0xffffffff;

    /**
     * listData.get(i) and deviceList.get(i) refer to the same device, so code adding to one must
     * add to the other in the same order.
     */
    public static List<DeviceBean> listData = new ArrayList<>();
    public static List<ITuyaDevice> deviceList = new ArrayList<>();
    /**
     * When true, the next key-117 update clears it instead of notifying.
     */
    public static boolean isSelfClick = false;

    /**
     * Fetches one home's details asynchronously and appends its matching devices to listData
     * without clearing it, so when several homes are queried each callback adds to what earlier
     * ones left.
     */
    public static void getDeviceList(final long homeId) {
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                Logger2.logDebug("sosutil getHomeDetail == " + errorCode + "----" + errorMsg);
            }

            @Override
            public void onSuccess(HomeBean bean) {
                Logger2.logDebug("sosutil HomeBean= " + bean.getName());
                for (DeviceBean deviceBean : bean.getDeviceList()) {
                    String type = deviceBean.getProductBean().getCategory();
                    Logger2.logDebug("sosutil设备类型= " + type);
                    // Owned devices are added by product id alone, with no duplicate check; shared
                    // devices below are skipped when a bean with the same devId is already listed.
                    if ("9banba9gl2bm0u52".equals(deviceBean.productId)) {
                        listData.add(deviceBean);
                    }
                }
                for (DeviceBean shareDeviceBean : bean.getSharedDeviceList()) {
                    String type = shareDeviceBean.getProductBean().getCategory();
                    Logger2.logDebug("sosutil 设备类型分享= " + type);
                    if ("9banba9gl2bm0u52".equals(shareDeviceBean.productId)) {
                        boolean alreadyListed = false;
                        for (int i = 0; i < listData.size(); i++) {
                            if (listData.get(i).getDevId().equals(shareDeviceBean.devId)) {
                                alreadyListed = true;
                                break;
                            }
                        }
                        if (!alreadyListed) {
                            listData.add(shareDeviceBean);
                        }
                    }
                }
                int onLineNum = 0;
                for (DeviceBean deviceBean : listData) {
                    if (deviceBean.getIsOnline()) {
                        onLineNum++;
                    }
                }

                // Sent after each home's callback, so with several homes the handler sees a
                // running total.
                Message message = mHandler.obtainMessage();
                message.what = 1;
                message.arg1 = listData.size();
                message.arg2 = onLineNum;
                mHandler.sendMessage(message);

                // Each listed device without a handle yet gets a new SDK handle with the shared
                // listener registered on it.
                for (int i = deviceList.size(); i < listData.size(); i++) {
                    ITuyaDevice device = TuyaHomeSdk.newDeviceInstance(listData.get(i).devId);
                    Logger2.logDebug("sosutil 添加");
                    deviceList.add(device);
                    device.registerDevListener(iDevListener);
                }
            }
        });
    }

    /**
     * Time of the latest getDeviceList(Context, Handler) call, throttled or not; the initial 0
     * lets the first call through.
     */
    private static long againTime = 0;

    public static void getDeviceList(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
        long currentSystemTime = System.currentTimeMillis();
        Logger2.logDebug("sosutil 更改时间 " + (currentSystemTime - againTime));
        // A call less than 5.5 s after the previous one returns early yet still moves againTime
        // forward, so a burst is ignored until a 5.5 s quiet gap: calls at t, t+3000 and t+7000
        // run only the first, since 7000 - 3000 = 4000.
        if (currentSystemTime - againTime < 5500) {
            Logger2.logDebug("sosutil 点击时间太接近");
            againTime = currentSystemTime;
            return;
        }
        againTime = currentSystemTime;
        // Old handles are destroyed and both lists cleared before the async query, so a refresh
        // starts from empty rather than adding duplicates.
        for (int i = 0; i < deviceList.size(); i++) {
            Logger2.logDebug("sosutil 销毁");
            deviceList.get(i).onDestroy();
        }
        deviceList.clear();
        listData.clear();
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // An empty home list or an error leaves both lists empty and sends no message to
                // the handler.
                if (homeBeans.size() > 0) {
                    Logger2.logDebug("sosutil  homeid query ok");
                    for (HomeBean bean : homeBeans) {
                        getDeviceList(bean.getHomeId());
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                Logger2.logDebug("sosutil homeid query== " + errorCode + "----" + error);
            }
        });
    }

    /**
     * 根据设备Id获取设备名称
     */
    private static String getDeviceName(String devId) {
        // Linear search by devId; returns "" when the id is not listed.
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).devId.equals(devId)) {
                return listData.get(i).name;
            }
        }
        return "";
    }

    public static void logout() {
        // On success the stored login name, id and home id are reset; an error leaves them as they
        // were.
        TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                Logger2.logDebug("反射退出登录");
                PrefsHelper.getInstance().put("tuya_name", "");
                PrefsHelper.getInstance().put("tuya_id", "");
                PrefsHelper.getInstance().put("homeid", Long.valueOf(0L));
            }

            @Override
            public void onError(String code, String error) {

            }
        });
    }


    /**
     * 更改图片着色
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList tint) {
        // Mutates and returns the same drawable, painting SosThemeColor over its non-transparent
        // pixels via SRC_ATOP.
        drawable.setColorFilter(SosUtil.SosThemeColor, PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    public static void updateDevice(String changeDevId) {
        // Removes at most the first bean whose devId matches, then rebuilds every handle from what
        // remains.
        for (int i = 0; i < listData.size(); i++) {
            if (changeDevId.equals(listData.get(i).devId)) {
                listData.remove(i);
                break;
            }
        }
        // A copy is passed because updateDevice(List) clears listData before adding the given
        // beans; passing listData itself would leave it empty.
        updateDevice(new ArrayList<>(listData));
    }

    /**
     * Replaces the tracked devices with beanList: every old handle is destroyed, listData is
     * refilled in beanList order and each bean gets a fresh handle with the shared listener, which
     * keeps the index pairing with deviceList.
     */
    public static void updateDevice(List<DeviceBean> beanList) {
        for (int i = 0; i < deviceList.size(); i++) {
            Logger2.logDebug("sosutil 2 销毁");
            deviceList.get(i).onDestroy();
        }
        deviceList.clear();
        listData.clear();
        listData.addAll(beanList);
        int onLineNum = 0;
        for (DeviceBean deviceBean : listData) {
            if (deviceBean.getIsOnline()) {
                onLineNum++;
            }
        }

        // The count message is skipped while no handler has been stored.
        if (mHandler != null) {
            Message message = mHandler.obtainMessage();
            message.what = 1;
            message.arg1 = listData.size();
            message.arg2 = onLineNum;
            mHandler.sendMessage(message);
        }
        for (int i = 0; i < listData.size(); i++) {
            ITuyaDevice device = TuyaHomeSdk.newDeviceInstance(listData.get(i).devId);
            Logger2.logDebug("sosutil 添加");
            deviceList.add(device);
            device.registerDevListener(iDevListener);
        }
    }
}
