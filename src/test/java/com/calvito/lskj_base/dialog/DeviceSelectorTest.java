/*
 * Exercises DeviceSelector, a dialog that lists devices by tab and hands the chosen id and name to
 * a PairListener. Its data comes from lists on the SdkApplication singleton. setUp sets a gateway
 * and fills one lamp, one remote device, one group device and one timer scene. It then opens the
 * dialog over a bare Activity and records each callback as "id|name". Tests switch tabs by
 * clicking tab views, pick rows through views built by the adapter, and confirm with the OK
 * button, reading the mDialog and mDeviceAdapter fields directly.
 */
package com.calvito.lskj_base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.le_android_sdk.entity.SceneInfo;

import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.ViewIds;
import com.calvito.lskj_base.ui.listener.PairListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DeviceSelectorTest {
    /**
     * Each accepted pick is appended as "id|name"; an empty list means the listener never fired.
     */
    private final List<String> picks = new ArrayList<>();
    private DeviceSelector selector;

    private static DeviceInfo device(String record) {
        DeviceInfo device = new DeviceInfo();
        device.parse(record);
        return device;
    }

    @Before
    public void setUp() {
        SdkApplication app = SdkApplication.getInstance();
        GatewayInfo gateway = new GatewayInfo();
        gateway.setId("00000000AABBCCDD");
        app.currentGateway = gateway;
        app.lampDevices.add(device("01-A1-04-1-01000000000000000000000000000000-0-0-客厅灯"));
        // This remote record's third field is B3, the type refreshListFollowsTheShownTab expects
        // as the only entry on the security tab.
        app.remoteDevices.add(device("21-B1-B3-1-02010000000000000000000000000000-0-0-门口报警灯"));
        app.groupDevices.add(device("31-C1-B0-1-01000000000000000000000000000000-0-0-窗帘"));
        SceneInfo scene = new SceneInfo();
        scene.setNum("05");
        scene.setName("回家");
        app.timerScenes.add(scene);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        selector = new DeviceSelector(activity, new PairListener() {
            @Override
            public void accept(String id, String name) {
                picks.add(id + "|" + name);
            }
        });
        // show() creates mDialog, which click and pickRow look views up in, so it must run before
        // any test step.
        selector.show();
    }

    private void click(int viewId) {
        selector.mDialog.findViewById(viewId).performClick();
    }

    private void pickRow(int position) {
        ListView list = (ListView) selector.mDialog.findViewById(ViewIds.lv_select);
        // The row is built straight from the adapter rather than laid out by the ListView. The
        // click goes to its inner llayout_deveice_list view, which is where the pick is
        // registered.
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(ViewIds.llayout_deveice_list).performClick();
    }

    /** A scene picked before moving to the security tab is not returned as a device. */
    @Test
    public void securityTabForgetsScenePick() {
        click(ViewIds.tv_select_scene);
        pickRow(0);
        // Changing to the security tab after picking a scene must drop that pick, so the OK click
        // below reaches the listener with nothing.
        click(ViewIds.tv_select_security);
        click(ViewIds.btn_select_ok);
        assertTrue(picks.isEmpty());
    }

    @Test
    public void securityDeviceIsReturnedWithDevicePrefix() {
        click(ViewIds.tv_select_security);
        pickRow(0);
        click(ViewIds.btn_select_ok);
        // The expected id joins a 02 prefix to the record's leading field 21, and the name is the
        // record's last field.
        assertEquals("0221|门口报警灯", picks.get(0));
    }

    /** refreshList reloads the curtain tab, and leaves the security tab showing alarms. */
    @Test
    public void refreshListFollowsTheShownTab() {
        click(ViewIds.tv_select_curtain);
        // The second curtain is added after the tab is shown, so only refreshList can bring the
        // adapter from one row to two.
        SdkApplication.getInstance().groupDevices.add(device("32-C2-B0-1-01000000000000000000000000000000-0-0-纱帘"));
        selector.refreshList();
        assertEquals(2, selector.mDeviceAdapter.getCount());

        click(ViewIds.tv_select_security);
        selector.refreshList();
        // After refreshList on the security tab the adapter still holds one row, the B3 device,
        // not the group list shown before.
        assertEquals(1, selector.mDeviceAdapter.getCount());
        assertEquals("B3", selector.mDeviceAdapter.getItem(0).getType());
    }
}
