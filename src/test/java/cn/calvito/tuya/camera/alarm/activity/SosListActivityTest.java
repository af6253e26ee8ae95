package cn.calvito.tuya.camera.alarm.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.home.item.TuyaSosItem;
import cn.calvito.tuya.camera.ViewIds;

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

import java.time.Duration;
import java.util.ArrayList;

/** The SOS host list opened from its home row, against the in-memory vendor cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SosListActivityTest {
    private static final String PHONE = "13800000022";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** A signed-in account whose home holds one SOS host. */
    private DeviceBean accountWithHost() {
        TuyaHomeSdk.getUserInstance().getValidateCode("86", PHONE, new IValidateCallback() {
            public void onSuccess() {
            }

            public void onError(String code, String error) {
            }
        });
        idle();
        TuyaHomeSdk.getUserInstance().registerAccountWithPhone("86", PHONE, "secret22", TuyaHomeSdk.sentCodes.get(PHONE), new IRegisterCallback() {
            public void onSuccess(User user) {
            }

            public void onError(String code, String error) {
            }
        });
        idle();
        final long[] home = new long[1];
        TuyaHomeSdk.getHomeManagerInstance().createHome("camera-" + PHONE, 0, 0, "", new ArrayList<>(), new ITuyaHomeResultCallback() {
            public void onSuccess(HomeBean bean) {
                home[0] = bean.getHomeId();
            }

            public void onError(String errorCode, String errorMsg) {
            }
        });
        idle();
        return SosHosts.add(home[0]);
    }

    @Test
    public void armFromHomeRowChangesModeDataPoint() {
        DeviceBean host = accountWithHost();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        new TuyaSosItem(home, "SOS").onItemClick(0);
        Intent open = shadowOf(home).getNextStartedActivity();
        SosListActivity list = Robolectric.buildActivity(SosListActivity.class, open).setup().get();
        idle();
        ListView hosts = list.findViewById(ViewIds.list);
        assertEquals(1, hosts.getAdapter().getCount());

        shadowOf(hosts).performItemClick(0);
        Intent panel = shadowOf(list).getNextStartedActivity();
        assertEquals(host.devId, panel.getStringExtra("device_id"));
        SosMainActivity main = Robolectric.buildActivity(SosMainActivity.class, panel).setup().get();
        idle();
        main.findViewById(ViewIds.ll_arm).performClick();
        idle();

        assertEquals("arm", TuyaHomeSdk.getDataInstance().getDeviceBean(host.devId).dps.get("101"));
    }
}
