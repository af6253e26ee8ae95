/*
 * Drives the home screen against a loopback gateway and checks what the app loads from it.
 * startHome waits until the app has loaded the gateway's lamps, timer scenes and scene devices,
 * and only then do the tests read views. The tests cover the visitor entry from login, the
 * device-category grid, the gateway pop-up that switches to a second gateway started for that
 * test, the scene tab, and the light row's icon.
 */
package cn.calvito.lskj.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.lskj.AppTest;
import cn.calvito.lskj.activity.login.LoginActivity;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.PopupHelper;
import cn.calvito.lskj.view.MyViewPager;

import com.mnclighting.smart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.gateway.StandInGateway;

/** The home screen against the stand-in gateway on loopback, with the services the app starts. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTest {
    private static final String OTHER_ID = "8877665544332211";

    /**
     * The wait matches the default gateway's data: 2 lamps, 1 timer scene and 1 scene device. A
     * test whose gateway serves other counts would not meet this condition. The second settle uses
     * a condition that already holds, so it returns without waiting on any state.
     */
    private HomeActivity startHome(Intent intent) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        settle(() -> app.lampDevices.size() == 2 && app.timerScenes.size() == 1 && app.sceneDevices.size() == 1);
        settle(() -> true);
        return home;
    }

    /** Category name -> the count text its row shows, as the device page binds the rows. */
    private static Map<String, String> rows(HomeActivity home) {
        // The LinkedHashMap keeps rows in adapter order, and a repeated category name would
        // overwrite its earlier entry. Passing a null convertView to getView makes the adapter
        // build a fresh row for each position.
        AdapterView<?> grid = home.findViewById(R.id.fragment_devcies_lv);
        Adapter adapter = grid.getAdapter();
        Map<String, String> rows = new LinkedHashMap<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, grid);
            rows.put(text(row, R.id.item_devcies_name_txt), text(row, R.id.item_devcies_devcies_number_txt));
        }
        return rows;
    }

    /**
     * Fails with a cast error if the id is not a TextView, and with a NullPointerException if the
     * view has no such id.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A visitor enters from the login screen; home connects to the cached LAN gateway and counts its devices. */
    @Test
    public void visitorEntryShowsGatewayAndDeviceCategories() throws Exception {
        // The gateway must be cached before login is built, so that visitor entry leads home to
        // that gateway.
        cacheGateway();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_visitor_enter_btn).performClick();
        Intent next = next();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        // Home is started with the intent login produced, so it gets whatever extras login put
        // there.
        HomeActivity home = startHome(next);

        // The search starts at the decor view, which reaches every view in the window.
        assertEquals(gateway.title, text(home.getWindow().getDecorView(), R.id.home_gateway_txt));
        Map<String, String> rows = rows(home);
        assertEquals("设备：2", rows.get(home.getString(R.string.light_txt)));
        assertEquals("设备：1", rows.get(home.getString(R.string.safe_txt)));
        assertEquals("设备：1", rows.get(home.getString(R.string.sensor_txt)));
        assertEquals("设备：1", rows.get(home.getString(R.string.curtain_txt)));
        assertEquals("设备：1", rows.get(home.getString(R.string.no_power_switch_txt)));
    }

    /** The title opens the gateway pop-up; choosing another gateway switches to it and remembers it. */
    @Test
    public void gatewayPopupListsGatewaysAndSwitches() throws Exception {
        cacheGateways(lanGateway(StandInGateway.ID, "127.0.0.1", gateway.title),
                lanGateway(OTHER_ID, "127.0.0.2", "Other"));
        HomeActivity home = startHome(new Intent(app, HomeActivity.class));

        home.findViewById(R.id.home_gateway_txt).performClick();
        PopupWindow popup = PopupHelper.gatewayPopup;
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.pop_gateway_lv);
        List<String> names = new ArrayList<>();
        List<View> items = new ArrayList<>();
        // Each row view is built once and kept, so the click further down goes to a view whose
        // listener the adapter has bound.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            names.add(text(item, R.id.item_pop_gateway_name_txt));
            items.add(item);
        }
        assertEquals(Arrays.asList(gateway.title, "Other"), names);

        // The second server is started only after the pop-up has been read. It keeps only device
        // "01", so its single lamp tells it apart from the first gateway's two.
        StandInGateway other = new StandInGateway(4002, 6002, OTHER_ID, InetAddress.getByName("127.0.0.2"));
        other.devices.keySet().retainAll(Collections.singleton("01"));
        other.start();
        // The finally block stops the second server even when an assertion fails, so its ports are
        // freed for later tests.
        try {
            items.get(1).findViewById(R.id.item_pop_llayout).performClick();
            assertFalse(popup.isShowing());
            // The preference is checked straight after the click, before any settle, so it must be
            // written on the click itself.
            assertEquals(OTHER_ID, app.sharedPreferences.getString("OldGatewayID", ""));
            // The app leaves the first gateway's devices and loads the other's.
            settle(() -> other.connections > 0 && app.lampDevices.size() == 1);
            assertEquals(OTHER_ID, app.currentGateway.getId());
        } finally {
            other.stop();
        }
    }

    /** The scene tab shows the stand-in's scenes in the scene grid, followed by the add cell. */
    @Test
    public void scenePageListsScenes() throws Exception {
        cacheGateway();
        HomeActivity home = startHome(new Intent(app, HomeActivity.class));

        home.findViewById(R.id.foot_scene_llayout).performClick();
        // Idling the main looper runs any work the tab click posted before the pager's page is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((MyViewPager) home.findViewById(R.id.home_vp)).getCurrentItem());
        AdapterView<?> grid = home.findViewById(R.id.header_scene_gv);
        assertNotNull(grid);
        // 2 cells: the gateway's one scene plus the add cell.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("回家", text(grid.getAdapter().getView(0, null, grid), R.id.tiem_scene_grid_name_txt));
    }

    /** The light row's icon switches all lamps ("FF"): off while any lamp is on, on when all are off. */
    @Test
    public void lightRowIconSwitchesAllLamps() throws Exception {
        cacheGateway();
        HomeActivity home = startHome(new Intent(app, HomeActivity.class));
        AdapterView<?> grid = home.findViewById(R.id.fragment_devcies_lv);

        // The row is rebuilt from the adapter, so its icon carries the current listener. The wait
        // then looks for one exact frame among the received commands.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_devcies_icon_img).performClick();
        settle(() -> gateway.received.contains("FFFF01XXXXXXXX00XXXXXX00XXXXXXXXXXXX"));

        // the lamp that is on is switched off on its own; the gateway pushes its new state
        for (DeviceInfo lamp : app.lampDevices) {
            // Lamps with status "02" are switched off one at a time through the LanCommandSender
            // singleton. The settle below waits until both lamps report inactive, so that the next
            // icon tap sees every lamp off.
            if (lamp.getStatus().equals("02")) {
                LanCommandSender.getInstance().turnOff(lamp);
            }
        }
        settle(() -> !AppHelper.isDeviceActive(app.lampDevices.get(0)) && !AppHelper.isDeviceActive(app.lampDevices.get(1)));
        // With every lamp off, the same tap must produce a different all-lamp frame from the first
        // one.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_devcies_icon_img).performClick();
        settle(() -> gateway.received.contains("FFFF02XXXXXXXX00XXXXXX00XXXXXXXXXXXX"));
    }
}
