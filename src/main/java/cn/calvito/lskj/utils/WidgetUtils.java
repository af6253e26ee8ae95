/*
 * Builds and shows an ongoing status-bar notification with six control slots for the current
 * gateway. showCurrentGatewayWidget records the gateway id in preferences, loads that gateway's
 * NotifyWidgetItemBean rows through greenDAO, and passes them to buildRemoteViews. That method
 * fills each slot from the row whose button id equals the slot index. Tapping a slot sends a
 * PendingIntent to ChangeStateService carrying the slot index and whether a row configured that
 * slot. cancelWidgetNotification removes the posted notification because both methods build the
 * helper with 0X6.
 */
package cn.calvito.lskj.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.base.NotifyWidgetItemBean;
import cn.calvito.lskj.gen.NotifyWidgetItemBeanDao;
import cn.calvito.lskj.service.ChangeStateService;
import cn.calvito.tools.PrefsHelper;

import com.calvito.lskj_base.helper.NotificationHelper;
import com.mnclighting.smart.R;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class WidgetUtils {

    /**
     * Per-slot flag read when a configured slot is drawn: true gives the blue background and false
     * the light grey one. It needs at least six entries, one for each slot index from 0 to 5.
     */
    public static boolean[] buttonStates = new boolean[]{true, true, true, true, true, true};

    private static PendingIntent buildPendingIntent(int buttonId, boolean isHasFunction) {
        Intent intent = new Intent(SdkApplication.getInstance(), ChangeStateService.class);
        intent.putExtra("isNotify", true);
        intent.putExtra("TargetId", buttonId + "");
        intent.putExtra("isHas", isHasFunction);
        // The request code 1 + buttonId keeps the six slot intents distinct, so FLAG_UPDATE_CURRENT
        // refreshes each slot's extras instead of merging them into one.
        return PendingIntent.getService(SdkApplication.getInstance(), 1 + buttonId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Every slot is first reset to the "未设置" placeholder with a grey image and an intent whose
     * isHas is false. Any row whose button id matches then overwrites it. Rows with ids outside
     * 0–5 are ignored, and if two rows share an id the later one wins. ids and imgIds are parallel
     * arrays indexed by slot.
     */
    private static RemoteViews buildRemoteViews(Context context, List<NotifyWidgetItemBean> notifyWidgetItemBeanList) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_test);
        int[] ids = new int[]{R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6};
        int[] imgIds = new int[]{R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6};

        for (int i = 0; i < ids.length; i++) {
            remoteViews.setTextViewText(ids[i], "未设置");
            remoteViews.setImageViewResource(imgIds[i], R.drawable.shape_control_color_grey);
            remoteViews.setOnClickPendingIntent(ids[i], buildPendingIntent(i, false));
            for (NotifyWidgetItemBean notifyWidgetItemBean : notifyWidgetItemBeanList) {
                if (notifyWidgetItemBean.getButtonId() == i) {
                    remoteViews.setImageViewResource(imgIds[i], buttonStates[i] ? R.drawable.shape_control_color_blue : R.drawable.shape_control_color_grey_light);
                    remoteViews.setTextViewText(ids[i], notifyWidgetItemBean.getTitle());
                    remoteViews.setOnClickPendingIntent(ids[i], buildPendingIntent(i, true));
                }
            }
        }
        return remoteViews;
    }

    public static void cancelWidgetNotification() {
        NotificationHelper helper = new NotificationHelper(SdkApplication.getInstance(), 0X6);
        helper.cancelAll();
    }

    public static void showCurrentGatewayWidget() {
        // Without a current gateway nothing is saved or shown, and any notification already posted
        // stays as it is.
        if(SdkApplication.getInstance().currentGateway == null){
            return;
        }
        // The gateway id is saved before querying, and the same 0X6 value as
        // cancelWidgetNotification is used.
        PrefsHelper.getInstance().put("notify_curren_widget", SdkApplication.getInstance().currentGateway.getId());
        NotificationHelper helper = new NotificationHelper(SdkApplication.getInstance(), 0X6);
        QueryBuilder<NotifyWidgetItemBean> queryBuilder = MyApplication.getApp().getDaoSession().getNotifyWidgetItemBeanDao().queryBuilder();
        queryBuilder.where(NotifyWidgetItemBeanDao.Properties.GatewayId.eq(SdkApplication.getInstance().currentGateway.getId()));
        List<NotifyWidgetItemBean> notifyWidgetItemBeanList = queryBuilder.list();
        helper.showOngoing(buildRemoteViews(SdkApplication.getInstance(), notifyWidgetItemBeanList), null, R.mipmap.ic_launcher, "状态栏控件已启动", false, false, false);
    }
}
