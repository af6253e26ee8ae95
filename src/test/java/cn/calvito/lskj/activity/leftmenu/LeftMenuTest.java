/*
 * Walks the left-menu screens reached from the home screen against a loopback gateway and a
 * CloudServer that is started before each test and stopped after it. Each test sets
 * ServerUrls.baseUrl, and feedback additionally sets FeedBackActivity.feedbackHost, to the
 * server's port so that requests reach it. startHome caches the gateway and waits for its two
 * lamps, and open then follows a menu row to the screen it starts. The tests cover device-type
 * settings, safe centre and plugins, sign-out, the notification widget, feedback and the update
 * check.
 */
package cn.calvito.lskj.activity.leftmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvito.lskj.activity.detils.feedback.FeedBackActivity;
import cn.calvito.lskj.AppTest;
import cn.calvito.lskj.activity.home.HomeActivity;
import cn.calvito.lskj.activity.leftmenu.about.AboutActivity;
import cn.calvito.lskj.activity.leftmenu.plugin.PluginActivity;
import cn.calvito.lskj.activity.leftmenu.safe.SafeCenterActivity;
import cn.calvito.lskj.activity.leftmenu.setting.NotifyWidgetSettingActivity;
import cn.calvito.lskj.activity.leftmenu.setting.SettingActivity;
import cn.calvito.lskj.activity.leftmenu.setting.TypeSettingActivity;
import cn.calvito.lskj.activity.login.LoginActivity;
import cn.calvito.lskj.config.ServerUrls;
import cn.calvito.tools.PrefsHelper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mnclighting.smart.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import stubs.cloud.CloudServer;

/** The left menu's settings screens from the home screen, against the stand-in gateway and cloud on loopback. */
@RunWith(RobolectricTestRunner.class)
public class LeftMenuTest extends AppTest {
    /**
     * A new server is created for each test in setUp and stopped in tearDown.
     */
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudServer.start(CloudServer.DEFAULT_PORT);
        // baseUrl is a static field, so the value stays after a test ends. Each test sets it again
        // in setUp for its new server's port.
        ServerUrls.baseUrl = "http://127.0.0.1:" + cloud.getPort() + "/";
    }

    @After
    public void tearDown() {
        // Stopping the server frees the port for the next test, which starts on the same default
        // port.
        cloud.stop();
    }

    /** Home on the cached LAN gateway, with its devices loaded. */
    private HomeActivity startHome() throws Exception {
        // Caching must happen before home is built. The wait for 2 lamps is tied to the gateway's
        // default devices.
        cacheGateway();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(() -> app.lampDevices.size() == 2);
        return home;
    }

    /** Taps a left-menu row of home and opens the screen it starts. */
    private <T extends Activity> T open(Activity from, int rowId, Class<T> screen) throws Exception {
        // next(screen) takes the next started activity as the given class. The settle with a
        // condition that already holds returns without waiting on any state.
        from.findViewById(rowId).performClick();
        T activity = next(screen);
        settle(() -> true);
        return activity;
    }

    /**
     * Row names come in adapter order, each from a freshly built row view.
     */
    private List<String> homeRows(HomeActivity home) {
        AdapterView<?> grid = home.findViewById(R.id.fragment_devcies_lv);
        Adapter adapter = grid.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, grid);
            names.add(((TextView) row.findViewById(R.id.item_devcies_name_txt)).getText().toString());
        }
        return names;
    }

    /** Settings > device types: turning a type off takes its row off the home screen. */
    @Test
    public void hidingDeviceTypeHidesItsHomeRow() throws Exception {
        // a gateway without appliances: the appliance row shows only by the user's choice
        gateway.devices.remove("08");
        PrefsHelper.getInstance().put("device_applicance", true);
        HomeActivity home = startHome();
        String appliance = app.getString(R.string.appliance_txt);
        assertTrue(homeRows(home).contains(appliance));

        SettingActivity setting = open(home, R.id.home_menu_setting_txt, SettingActivity.class);
        TypeSettingActivity types = open(setting, R.id.setting_devices_txt, TypeSettingActivity.class);
        ListView list = types.findViewById(R.id.type_lv);
        // Every row with the appliance name is tapped. The flag proves that at least one such row
        // was found, so the preference check after it is not passing for nothing.
        boolean tapped = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (appliance.equals(((TextView) row.findViewById(R.id.item_type_name)).getText().toString())) {
                row.findViewById(R.id.item_type_llayout).performClick();
                tapped = true;
            }
        }
        assertTrue(tapped);
        // Tapping the row writes false to the same preference key that was set to true above.
        assertFalse(PrefsHelper.getInstance().getBoolean("device_applicance"));

        // refreshPages rebuilds home's pages, so the grid that is read next reflects the changed
        // preference.
        home.refreshPages();
        assertFalse(homeRows(home).contains(appliance));
    }

    /** Home's menu opens the safe centre, its master alarm switch off to start, and the plugin screen. */
    @Test
    public void menuOpensSafeCentreAndPlugins() throws Exception {
        HomeActivity home = startHome();
        SafeCenterActivity safe = open(home, R.id.home_menu_safe_txt, SafeCenterActivity.class);
        // The button label equal to start_push_msg is what marks the master alarm switch as off.
        assertEquals(app.getString(R.string.start_push_msg), ((TextView) safe.findViewById(R.id.btn_security_ononff)).getText().toString());
        // The plugin screen is opened from home, not from the safe centre, so both rows are
        // reached from the same menu.
        open(home, R.id.home_menu_plugin_txt, PluginActivity.class);
    }

    /** Settings > sign out: the result 101 takes home back to the login screen. */
    @Test
    public void signOutLandsOnLogin() throws Exception {
        HomeActivity home = startHome();
        home.findViewById(R.id.home_menu_setting_txt).performClick();
        // Settings is started for a result, so its intent is taken from the for-result queue. The
        // same intent is used again below so that receiveResult matches that request.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        setting.findViewById(R.id.setting_sign_out_txt).performClick();
        assertTrue(setting.isFinishing());
        assertEquals(101, shadowOf(setting).getResultCode());

        // Delivering 101 to home is what makes it start LoginActivity and finish.
        shadowOf(home).receiveResult(intent, 101, null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    /** Notification widget: a button bound to a lamp sends its command to the gateway when pressed, on and off in turn. */
    @Test
    public void widgetButtonControlsLamp() throws Exception {
        // Home is started only so the app connects to the gateway and loads the lamps that the
        // selector lists.
        startHome();
        NotifyWidgetSettingActivity widget = Robolectric.buildActivity(NotifyWidgetSettingActivity.class).setup().get();
        // The checkbox switches the widget on before button 1 is set up.
        widget.findViewById(R.id.cb_notify_widget_state).performClick();
        widget.findViewById(R.id.llayout_notify_button_1).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        edit.findViewById(R.id.tv_select_notify_target).performClick();
        Dialog selector = ShadowDialog.getLatestDialog();
        ListView lamps = selector.findViewById(com.mnclighting.smart.R.id.lv_select);
        // The first lamp in the selector becomes the button's target. Confirming it must fill the
        // button title, which is checked before the edit dialog is accepted.
        lamps.getAdapter().getView(0, null, lamps).findViewById(R.id.llayout_deveice_list).performClick();
        selector.findViewById(R.id.btn_select_ok).performClick();
        assertFalse(((EditText) edit.findViewById(R.id.et_notify_button_title)).getText().toString().isEmpty());
        edit.findViewById(R.id.dialog_edit_btn_ok).performClick();

        // The notification is fetched by id 6. Its RemoteViews are applied into a FrameLayout to
        // inflate real views whose clicks can be performed.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(6);
        ViewGroup bar = new FrameLayout(app);
        View buttons = shown.contentView.apply(app, bar);
        TextView first = buttons.findViewById(R.id.tv_1);
        // The notification's first button must show the same text as the settings screen's first
        // slot.
        assertEquals(((TextView) widget.findViewById(R.id.tv_1)).getText().toString(), first.getText().toString());

        // Clearing the received commands keeps commands from the connection from meeting the
        // checks below.
        gateway.received.clear();
        first.performClick();
        settle(() -> gateway.received.stream().anyMatch(c -> c.contains("01XXXXXXXXXXXXXXXXXXXXXXXXXXXXXX")));
        // The second press must produce a different frame from the first, which is the on and off
        // in turn.
        first.performClick();
        settle(() -> gateway.received.stream().anyMatch(c -> c.contains("02XXXXXXXXXXXXXXXXXXXXXXXXXXXXXX")));
    }

    /** Feedback sends the form, Chinese text and the app's version included, to the feedback host set for the run; a bad e-mail sends nothing. */
    @Test
    public void feedbackReachesServer() throws Exception {
        // feedbackHost is static and points the screen's request at the local server's port.
        FeedBackActivity.feedbackHost = "127.0.0.1:" + cloud.getPort();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feed_back_content)).setText("灯不亮");
        ((EditText) feedback.findViewById(R.id.et_feed_back_email)).setText("bad-address");
        feedback.findViewById(R.id.btn_feed_back_send).performClick();
        // The check runs straight after the click without waiting, so nothing may have been sent
        // for the bad address.
        assertTrue(cloud.feedbacks.isEmpty());

        ((EditText) feedback.findViewById(R.id.et_feed_back_email)).setText("a@b.c");
        feedback.findViewById(R.id.btn_feed_back_send).performClick();
        settle(() -> !cloud.feedbacks.isEmpty());
        assertEquals(1, cloud.feedbacks.size());
        assertEquals("灯不亮", cloud.feedbacks.get(0).get("content"));
        // The software field is built as the app name, an underscore and version 1.0.
        assertEquals(ServerUrls.appName + "_1.0", cloud.feedbacks.get(0).get("software"));
        assertEquals("a@b.c", cloud.feedbacks.get(0).get("email"));
    }

    /** About > check update: the app's own release says it is the latest; a newer release on the cloud offers the download. */
    @Test
    public void updateCheckAsksCloud() throws Exception {
        // A release at version 1.0 is published first, which the screen must report as the latest.
        cloud.putRelease(ServerUrls.appName, "1.0", "", "http://127.0.0.1:8080", "/app.apk");
        // on Wi-Fi
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is set to a connected Wi-Fi network before the screen is built.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.setting_about_update_btn).performClick();
        settle(() -> app.getString(R.string.update_latest).equals(ShadowToast.getTextOfLatestToast()));

        // Publishing 2.0.1 replaces the cloud's answer, so the second check must offer an update.
        cloud.putRelease(ServerUrls.appName, "2.0.1", "修复问题", "http://127.0.0.1:8080", "/app.apk");
        // past the screen's 2 s guard against repeated taps
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        about.findViewById(R.id.setting_about_update_btn).performClick();
        // The wait ends once the latest dialog is a MaterialDialog. Its title must be
        // update_new_version formatted with "2.0.1".
        settle(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals(app.getString(R.string.update_new_version, "2.0.1"), ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
    }
}
