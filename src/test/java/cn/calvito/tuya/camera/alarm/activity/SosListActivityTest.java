/*
 * Drives the SOS alarm screens against TuyaHomeSdk: accountWithHost registers a fresh phone,
 * creates a home and adds one SOS host with SosHosts, and openPanel goes from the TuyaSosItem home
 * row through SosListActivity to the host's SosMainActivity. Tests then tap panel tabs and check
 * the host's data points as TuyaHomeSdk stores them, the schedule as a new time list reads it
 * back, or the notification raised by a reported data point. tab finds a panel tab's view by
 * fragment type, so a tab must be opened and idled before it is used.
 */
package cn.calvito.tuya.camera.alarm.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.home.item.TuyaSosItem;
import cn.calvito.tuya.camera.ViewIds;
import cn.calvito.tuya.camera.alarm.bean.SosSubdevice;
import cn.calvito.tuya.camera.alarm.fragment.SosSettingFragment;
import cn.calvito.tuya.camera.alarm.fragment.SosSubdeviceFragment;
import cn.calvito.tuya.camera.alarm.utils.SosUtil;
import cn.calvito.tuya.camera.alarm.utils.SubdeviceParser;

import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.SosHosts;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/** The SOS host list opened from its home row, against the in-memory vendor cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SosListActivityTest {
    /**
     * Incremented per account, so each call in a run gets a different phone number.
     */
    private static int accounts;

    /**
     * Advances the main looper by 5 s of virtual time so posted callbacks and UI work run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** A signed-in account whose home holds one SOS host. */
    private DeviceBean accountWithHost() {
        // Post-increment: the first call builds 13800000020, the next 13800000021.
        final String PHONE = "1380000002" + accounts++;
        TuyaHomeSdk.getUserInstance().getValidateCode("86", PHONE, new IValidateCallback() {
            public void onSuccess() {
            }

            public void onError(String code, String error) {
            }
        });
        idle();
        // The code is read back from sentCodes, so registration uses exactly the one issued for
        // this phone.
        TuyaHomeSdk.getUserInstance().registerAccountWithPhone("86", PHONE, "secret22", TuyaHomeSdk.sentCodes.get(PHONE), new IRegisterCallback() {
            public void onSuccess(User user) {
            }

            public void onError(String code, String error) {
            }
        });
        idle();
        // A one-element array lets the anonymous callback hand the home id back.
        final long[] home = new long[1];
        TuyaHomeSdk.getHomeManagerInstance().createHome("camera-" + PHONE, 0, 0, "", new ArrayList<>(), new ITuyaHomeResultCallback() {
            public void onSuccess(HomeBean bean) {
                home[0] = bean.getHomeId();
            }

            public void onError(String errorCode, String errorMsg) {
            }
        });
        idle();
        // SosHosts.add puts one host in the new home; its devId is how the tests find it
        // afterwards.
        return SosHosts.add(home[0]);
    }

    /** From the home row through the host list to the host's control panel. */
    private SosMainActivity openPanel(DeviceBean host) {
        // A bare Activity is enough as the host for TuyaSosItem, whose click must start
        // SosListActivity.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // onItemClick(0) plays the row tap.
        new TuyaSosItem(home, "SOS").onItemClick(0);
        Intent open = shadowOf(home).getNextStartedActivity();
        SosListActivity list = Robolectric.buildActivity(SosListActivity.class, open).setup().get();
        idle();
        ListView hosts = list.findViewById(ViewIds.list);
        // The new home holds one host, so the list must show one row.
        assertEquals(1, hosts.getAdapter().getCount());

        shadowOf(hosts).performItemClick(0);
        Intent panel = shadowOf(list).getNextStartedActivity();
        // The panel is opened for the tapped host, identified by device_id.
        assertEquals(host.devId, panel.getStringExtra("device_id"));
        SosMainActivity main = Robolectric.buildActivity(SosMainActivity.class, panel).setup().get();
        idle();
        return main;
    }

    /**
     * Returns the view of the first fragment of the given type, or null when no such tab exists
     * yet.
     */
    private static View tab(SosMainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        return null;
    }

    /**
     * Depth-first search for the first EditText, used for the rename dialog's field; null when
     * none is found.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    public void armFromHomeRowChangesModeDataPoint() {
        DeviceBean host = accountWithHost();
        SosMainActivity main = openPanel(host);
        // Arming is checked through data point 101 in the SDK's stored DeviceBean, not through the
        // screen.
        main.findViewById(ViewIds.ll_arm).performClick();
        idle();

        assertEquals("arm", TuyaHomeSdk.getDataInstance().getDeviceBean(host.devId).dps.get("101"));
    }

    @Test
    public void addRemoteSubdeviceAndRenameIt() {
        DeviceBean host = accountWithHost();
        SosMainActivity main = openPanel(host);
        main.findViewById(ViewIds.ll_subdevice).performClick();
        idle();
        View sub = tab(main, SosSubdeviceFragment.class);
        // remote picks the subdevice type before add, so the new row is a remote.
        sub.findViewById(ViewIds.remote).performClick();
        sub.findViewById(ViewIds.add).performClick();
        idle();
        ListView list = sub.findViewById(ViewIds.list);
        assertEquals(1, list.getAdapter().getCount());

        View row = list.getAdapter().getView(0, null, list);
        // The row's edit button opens the rename dialog.
        row.findViewById(ViewIds.edit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText("大门");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Data point 102 holds the subdevice list as a string; parseShortSubdevices reads it and
        // the first entry must carry the new name.
        assertEquals("大门", SubdeviceParser.parseShortSubdevices((String) TuyaHomeSdk.getDataInstance().getDeviceBean(host.devId).dps.get("102")).get(0).getName());
    }

    @Test
    public void setScheduleAndReadItBack() {
        DeviceBean host = accountWithHost();
        SosMainActivity main = openPanel(host);
        main.findViewById(ViewIds.ll_setting).performClick();
        idle();
        // The settings tab's time row must start SosTimeListActivity.
        tab(main, SosSettingFragment.class).findViewById(ViewIds.rl_time).performClick();
        Intent times = shadowOf(main).getNextStartedActivity();
        SosTimeListActivity timeList = Robolectric.buildActivity(SosTimeListActivity.class, times).setup().get();
        idle();
        // Before any edit the first slot reads 00:00 - 00:00.
        assertEquals("00:00 - 00:00", ((TextView) timeList.findViewById(ViewIds.time1)).getText().toString());

        timeList.findViewById(ViewIds.time1).performClick();
        Intent edit = shadowOf(timeList).getNextStartedActivity();
        SosSetTimeActivity set = Robolectric.buildActivity(SosSetTimeActivity.class, edit).setup().get();
        ((TimePicker) set.findViewById(ViewIds.tp_arm)).setHour(8);
        ((TimePicker) set.findViewById(ViewIds.tp_arm)).setMinute(30);
        ((TimePicker) set.findViewById(ViewIds.tp_disarm)).setHour(22);
        ((TimePicker) set.findViewById(ViewIds.tp_disarm)).setMinute(0);
        // week1 ticks one weekday; the read-back expects 周一 followed by a space.
        set.findViewById(ViewIds.week1).performClick();
        set.findViewById(ViewIds.save).performClick();
        // The edit screen's result is handed to the time list by hand, together with the result
        // intent set on save.
        shadowOf(timeList).receiveResult(edit, Activity.RESULT_OK, shadowOf(set).getResultIntent());
        idle();

        // A second list built from the same intent shows the times were stored, not only held by
        // the first screen: start and end on one line, weekdays on the next.
        SosTimeListActivity again = Robolectric.buildActivity(SosTimeListActivity.class, times).setup().get();
        idle();
        assertEquals("08:30 - 22:00\n周一 ", ((TextView) again.findViewById(ViewIds.time1)).getText().toString());
    }

    @Test
    public void alarmDataPointRaisesNotification() throws Exception {
        DeviceBean host = accountWithHost();
        // The home row's device query is dropped within 5.5 s (wall clock) of the last one: other tests' rows.
        java.lang.reflect.Field last = SosUtil.class.getDeclaredField("againTime");
        last.setAccessible(true);
        // setLong takes null as the target because the field is static.
        last.setLong(null, 0L);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Only constructed, not clicked: the two idles give whatever the row starts 10 s of
        // virtual time before the report.
        new TuyaSosItem(home, "SOS");
        idle();
        idle();
        // The subdevice supplies getNameSendData, the encoded form of its name placed in the
        // report.
        SosSubdevice remote = new SosSubdevice();
        remote.setName("遥控器1");
        // Reports data point 117 as 0003 followed by the encoded name.
        SosHosts.report(host.devId, "{\"117\":\"0003" + remote.getNameSendData() + "\"}");
        idle();

        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted, its text naming the remote and SOS.
        assertEquals(1, shadowOf(nm).size());
        assertEquals("遥控器1      SOS", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());
    }
}
