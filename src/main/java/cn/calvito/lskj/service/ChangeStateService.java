/*
 * Handles widget taps delivered as start commands. onStartCommand reads the "isNotify" extra and
 * routes each intent to turnOnTarget for notification-widget buttons or to turnOnOffScene for
 * scene toggles. turnOnTarget finds the tapped button among the stored NotifyWidgetItemBean rows
 * of the current gateway and hands it to openTarget, which flips the shared
 * WidgetUtils.buttonStates entry and sends a LAN control command. When no gateway is current, the
 * intent is kept in notifyIntent, notifyDataWatcher is registered, and a gateway-list listener
 * sends a heartbeat to the saved gateway. When event 995 then arrives for that gateway, the
 * watcher restarts this service with the kept intent.
 */
package cn.calvito.lskj.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.device.Logger2;

import cn.calvito.le_android_sdk.LAN.DeviceController2;
import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.LAN.ServiceStarter;
import cn.calvito.le_android_sdk.LAN.d.ObserverAdapter;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.base.NotifyWidgetItemBean;
import cn.calvito.lskj.gen.NotifyWidgetItemBeanDao;
import cn.calvito.lskj.utils.WidgetUtils;
import cn.calvito.lskj.utils.WidgetUtils2;
import cn.calvito.tools.PrefsHelper;

import com.calvito.lskj_base.helper.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import app.gateway.callback.GatewayCallback;

import org.greenrobot.greendao.query.QueryBuilder;

public class ChangeStateService extends Service {

    /**
     * Intent whose button press is replayed by notifyDataWatcher once the saved gateway is current
     * again; it is set only on the disconnected path of turnOnTarget.
     */
    private Intent notifyIntent;

    /**
     * Registered with ServiceStarter only while a reconnection is pending. It removes itself on
     * the first event of type 995 whether or not the gateway matched, so a later disconnect must
     * register it again.
     */
    private ObserverAdapter notifyDataWatcher = new ObserverAdapter() {

        @Override
        public void onEvent(Object data, int eventType) {
            // The stored tap is replayed only when the gateway now current has the id saved under
            // "notify_curren_widget".
            if (eventType == 995) {
                String savedGatewayId = PrefsHelper.getInstance().getString("notify_curren_widget");

                if (SdkApplication.getInstance().currentGateway != null
                        && SdkApplication.getInstance().currentGateway.getId().equals(savedGatewayId)) {
                    // The flag is cleared before restarting, so one reconnection replays the
                    // stored intent at most once.
                    if (isReConnection) {
                        isReConnection = false;
                        if (notifyIntent != null) {
                            // Re-delivers the original tap through onStartCommand; currentGateway
                            // is set at this point, so turnOnTarget takes the direct path rather
                            // than reconnecting again.
                            startService(notifyIntent);
                        }
                    }

                }
                ServiceStarter.getInstance(SdkApplication.getInstance()).removeObserver(ChangeStateService.this.notifyDataWatcher);
            }
        }
    };

    /**
     * Toggles one widget button. The current WidgetUtils.buttonStates entry for the bean's button
     * id picks the command and is then inverted. The command is sent over LAN to the device given
     * by serial number and type, and the gateway widget is redrawn. Example: an entry of true
     * becomes false, and the code starting with "01" is sent.
     */
    private void openTarget(NotifyWidgetItemBean notifyWidgetItemBean) {
        String type = notifyWidgetItemBean.getType();
        // A stored type of "00" is sent as "0"; any other type passes through unchanged.
        if (type.equals("00")) {
            type = "0";
        }
        String controlCode;
        // The button id must be a valid index into buttonStates, or the array access throws.
        if (WidgetUtils.buttonStates[notifyWidgetItemBean.getButtonId()]) {
            WidgetUtils.buttonStates[notifyWidgetItemBean.getButtonId()] = false;
            controlCode = "01XXXXXXXXXXXXXXXXXXXXXXXXXXXXXX";
        } else {
            WidgetUtils.buttonStates[notifyWidgetItemBean.getButtonId()] = true;
            controlCode = "02XXXXXXXXXXXXXXXXXXXXXXXXXXXXXX";
        }

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setSn(notifyWidgetItemBean.getSn());
        deviceInfo.setType(type);
        LanCommandSender.getInstance().sendControl(deviceInfo, controlCode);
        WidgetUtils.showCurrentGatewayWidget();
    }

    /**
     * Switches a scene from an intent carrying "SenceNum" and "turnOnOff". The gateway comes from
     * WidgetService.getCurrenGateway by reflection. A true flag calls addDeviceWithKey, false
     * calls resetDeviceKey, and the scene widget is then updated with the opposite flag. A missing
     * scene number returns before any call.
     */
    private void turnOnOffScene(Intent intent) {
        if (intent == null) return;
        Logger2.logDebug("-------------------情景start--------------------");
        String sceneNum = intent.getStringExtra("SenceNum");
        Boolean onoff = intent.getBooleanExtra("turnOnOff", false);
        if (sceneNum == null) {
            return;
        }
        Logger2.logDebug("-------情景:" + sceneNum + "_" + onoff);
        widgetIntent = intent;

        try {
            // Static method invoked with a null receiver. A failure to find or call it, or a
            // result that is not a GatewayInfo, lands in the outer catch and is only printed.
            GatewayInfo gateWay = (GatewayInfo) Class.forName("cn.calvito.lskj.service.WidgetService")
                    .getMethod("getCurrenGateway").invoke(null);
            if (gateWay != null) {
                if (onoff) {
                    Logger2.logDebug("要关：" + sceneNum);
                    DeviceController2.getInstance().addDeviceWithKey(gateWay, sceneNum);
                } else {
                    Logger2.logDebug("要开：" + sceneNum);
                    DeviceController2.getInstance().resetDeviceKey(gateWay, sceneNum);
                }
                WidgetUtils2.updateWidgetScene(sceneNum, !onoff);
            } else {
                ToastUtils.showToastForced("网关数据错误，请刷新后再试一次");
                // With no gateway and "notify_widget_enable" false, BroadcastService is started
                // with action "action_refresh". A failure to resolve or start it is ignored.
                if (!PrefsHelper.getInstance().getBoolean("notify_widget_enable")) {
                    try {
                        Class<?> klass = Class.forName("cn.calvito.lskj.service.BroadcastService");
                        Intent refreshIntent = new Intent(SdkApplication.getInstance(), klass);
                        refreshIntent.putExtra("action", "action_refresh");
                        SdkApplication.getInstance().startService(refreshIntent);
                    } catch (Exception e) {
                    }
                    return;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Static, so the flag survives across service instances. It is set when a reconnection starts
     * and cleared when the watcher replays the intent.
     */
    private static boolean isReConnection;
    private static Intent widgetIntent;

    /**
     * Handles a notification-widget tap. It needs a non-null "TargetId" and "isHas" set to true.
     * It then either toggles the matching button directly or, with no current gateway, starts the
     * reconnection steps.
     */
    private void turnOnTarget(Intent intent) {
        if (intent == null) return;

        String tarNum = intent.getStringExtra("TargetId");
        if (tarNum == null) return;
        Logger2.logDebug("你点击了：" + tarNum);
        boolean isHas = intent.getBooleanExtra("isHas", false);
        // A tap whose intent lacks isHas=true is logged and ignored.
        if (!isHas) {
            Logger2.logDebug("没有该条目数据，被我忽略了：" + tarNum);
            return;
        }
        // Buttons are matched only among beans stored for the current gateway's id.
        if (SdkApplication.getInstance().currentGateway != null) {
            QueryBuilder<NotifyWidgetItemBean> queryBuilder = MyApplication.getApp().getDaoSession().getNotifyWidgetItemBeanDao().queryBuilder();
            queryBuilder.where(NotifyWidgetItemBeanDao.Properties.GatewayId.eq(SdkApplication.getInstance().currentGateway.getId()));
            List<NotifyWidgetItemBean> list = queryBuilder.list();

            for (int i = 0; i < list.size(); i++) {
                // TargetId must be a decimal integer, because Integer.parseInt throws otherwise.
                // Only the first bean with a matching button id is toggled, and no match sends
                // nothing.
                if (list.get(i).getButtonId() == Integer.parseInt(tarNum)) {
                    openTarget(list.get(i));
                    break;
                }
            }

            // Returning here means the reconnection steps below run only when no gateway is
            // current.
            return;
        }
        ToastUtils.showToastForced("网关已断开,正在尝试重连...");
        notifyIntent = intent;
        // The watcher and isReConnection are set before the gateway listener below is added,
        // because that listener is what sends the heartbeat.
        ServiceStarter.getInstance(SdkApplication.getInstance()).addObserver(notifyDataWatcher);
        isReConnection = true;
        // On each gateway list update, searches the global list for the id saved under
        // "notify_curren_widget" and sends it a heartbeat. If the saved id is "unKown" or is not
        // in the list, a failure toast is shown and the watcher is removed, so nothing is
        // replayed.
        DeviceController2.getInstance().addDeviceListener(new GatewayCallback() {
            @Override
            public void onGatewayListUpdate(ArrayList<GatewayInfo> globaList, ArrayList<GatewayInfo> localList, ArrayList<GatewayInfo> oldDevice) {
                String savedGatewayId = PrefsHelper.getInstance().getString("notify_curren_widget");

                boolean found = false;
                if (!savedGatewayId.equals("unKown")) {
                    for (int i = 0; i < globaList.size(); i++) {
                        if (globaList.get(i).getId().equals(savedGatewayId)) {

                            found = true;
                            ServiceStarter.getInstance(SdkApplication.getInstance()).sendHeartbeat(globaList.get(i));
                            break;
                        }
                    }
                }
                if (!found) {
                    ToastUtils.showToastForced("尝试失败，无法找到网关");
                    ServiceStarter.getInstance(SdkApplication.getInstance()).removeObserver(notifyDataWatcher);
                }
            }

        }, false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Drops the watcher so that ServiceStarter keeps no reference to this destroyed instance.
        ServiceStarter.getInstance(SdkApplication.getInstance()).removeObserver(notifyDataWatcher);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.logDebug("ChangeStateService:onStartCommand");
        if (intent != null) {
            // A missing isNotify defaults to false, so any intent without it goes down the scene
            // path.
            boolean isOpenTarget = intent.getBooleanExtra("isNotify", false);
            Logger2.logDebug("ChangeStateService:onStartCommand:isNotify_" + isOpenTarget);
            if (isOpenTarget) {
                turnOnTarget(intent);
            } else {
                turnOnOffScene(intent);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
