package cn.calvito.lskj.activity.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.AppTest;
import cn.calvito.lskj.activity.detils.gatewaymanage.GateWayManageActivity;
import cn.calvito.lskj.activity.home.HomeActivity;
import cn.calvito.lskj.activity.login.AccountScreens;
import cn.calvito.lskj.activity.login.LoginActivity;
import cn.calvito.lskj.activity.leftmenu.phone_warn.PhoneWarnActivity;
import cn.calvito.lskj.activity.leftmenu.safe.SafeRecordActivity;
import cn.calvito.lskj.activity.security.doorcontact.DoorContactActivity;
import cn.calvito.lskj.activity.sensor.SensorListActivity;
import cn.calvito.lskj.activity.sensor.detail.SensorDetailActivity;
import cn.calvito.lskj.config.ServerUrls;
import cn.calvito.lskj.utils.UserApi;
import cn.calvito.theme.view.LeEditText;
import cn.calvito.tools.PrefsHelper;

import com.mnclighting.smart.R;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;


import stubs.cloud.CloudServer;
import stubs.gateway.StandInGateway;

/** Security devices, alarms, safe centre, phone alarm and sensors, from the home screen, against the stand-ins on loopback. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest extends AppTest {
    @Override
    protected long patience() {
        // Overrides AppTest's patience with 20000 for this class's multi-step flows over loopback.
        return 20000;
    }

    @Before
    public void setUp() {
        cacheGateway();
    }

    private HomeActivity startHome() throws Exception {
        // setup() takes the activity through create, start and resume, so the screen loads its
        // devices as it would on a normal launch.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        // Waits until the app holds exactly one sensor device and one scene device, so that later
        // lookups such as sensorDevices.get(0) find the list loaded.
        settle(() -> app.sensorDevices.size() == 1 && app.sceneDevices.size() == 1);
        return home;
    }

    /** Clicks the row of the list showing that text; returns the screen it opens. */
    private <T extends Activity> T openRow(Activity from, int listId, String text, Class<T> next) throws Exception {
        // Each row is built afresh by getView with a null convertView, so the match runs on a view
        // that is not on screen.
        AdapterView<?> list = from.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (shows(row, text)) {
                // Uses the row index as both position and id, and stops at the first row whose
                // text matches; if no row matches, nothing is clicked before next is called.
                list.performItemClick(row, i, i);
                break;
            }
        }
        return next(next);
    }

    /**
     * Searches the view tree depth-first for a TextView whose whole text equals the given text;
     * for example, a row showing "25.0" matches "25.0" but not "25".
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Home's security row lists the door contact; its settings page renames it on the gateway. */
    @Test
    public void renameDoorContact() throws Exception {
        HomeActivity home = startHome();
        SecurityListActivity list = openRow(home, R.id.fragment_devcies_lv, home.getString(R.string.safe_txt), SecurityListActivity.class);
        DoorContactActivity door = openRow(list, R.id.activity_security_lv, "门磁", DoorContactActivity.class);

        ((EditText) door.findViewById(R.id.activity_door_contact_name_edit)).setText("大门");
        door.findViewById(R.id.activity_door_contact_ok_btn).performClick();

        settle(() -> "0大门".equals(gateway.devices.get("06").name));
        assertTrue(door.isFinishing());
    }

    /** Switching on the link of slot A, where no sensor is bound, sends the slot still unbound. */
    @Test
    public void emptyLinkSlotStaysUnbound() throws Exception {
        HomeActivity home = startHome();
        SecurityListActivity list = openRow(home, R.id.fragment_devcies_lv, home.getString(R.string.safe_txt), SecurityListActivity.class);
        DoorContactActivity door = openRow(list, R.id.activity_security_lv, "门磁", DoorContactActivity.class);

        // Only slot A's switch is turned on, and no sensor has been bound to that slot.
        door.findViewById(R.id.cb_infrared_status_a).performClick();
        door.findViewById(R.id.activity_door_contact_ok_btn).performClick();

        // Waiting for the unchanged name shows the save reached the gateway before the control
        // string is read.
        settle(() -> "0门磁".equals(gateway.devices.get("06").name));
        // Characters 2 to 5 of the control string hold slot A, and "FFFF" is what they must still
        // read with no sensor bound.
        assertEquals("FFFF", gateway.devices.get("06").ctrl.substring(2, 6));
    }

    /**
     * An alarm from the gateway is kept as a record; with the alarm switches off no pop-up opens.
     * Once the sensor is back to normal and the switches are on (the safe centre's master switch
     * and the door-sensor setting; the centre's endless ring animation can't be run here), the
     * next alarm opens the pop-up, and the records page lists both.
     */
    @Test
    public void alarmIsRecordedAndOpensPopupWhenSwitchedOn() throws Exception {
        // the warning sound (raw/warming) plays as a short clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        startHome();
        // Reports the sensor as normal first, so the next alarm is a change from the normal state.
        gateway.alarm("06", false);
        settle(() -> "01".equals(app.sensorDevices.get(0).getMode()));
        gateway.alarm("06", true);
        // The alarm is stored as a record even though no pop-up opens; there is exactly one record
        // at this point.
        settle(() -> app.getDaoSession().getSecurityRecordBeanDao().count() == 1);
        // With switch_total and switch_door not yet set by this test, no activity is started.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        gateway.alarm("06", false);
        settle(() -> "01".equals(app.sensorDevices.get(0).getMode()));
        // Both switches are written to preferences directly; the pop-up needs both of them on.
        PrefsHelper.getInstance().put("switch_total", true);
        PrefsHelper.getInstance().put("switch_door", true);
        gateway.alarm("06", true);
        SecurityDialogActivity popup = next(SecurityDialogActivity.class);
        assertEquals("安防提醒 门磁报警了！", text(popup, R.id.security_dialog_contect_txt));
        popup.findViewById(R.id.security_dialog_ok_btn).performClick();
        assertTrue(popup.isFinishing());

        // Built after both alarms, so the records page reads the two stored records; the row at
        // index 1 must show the door-open text.
        SafeRecordActivity records = Robolectric.buildActivity(SafeRecordActivity.class).setup().get();
        ListView rows = records.findViewById(R.id.lv_safe_security_record);
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(shows(rows.getAdapter().getView(1, null, rows), "门磁门被打开了"));
    }

    /** A reading reported by the temperature/humidity sensor shows on its detail page. */
    @Test
    public void sensorReadingShowsOnDetailPage() throws Exception {
        HomeActivity home = startHome();
        SensorListActivity list = openRow(home, R.id.fragment_devcies_lv, home.getString(R.string.sensor_txt), SensorListActivity.class);
        ListView rows = list.findViewById(R.id.activity_sensor_lv);
        // Row 0 is checked before any reading is sent, so "25.0" is the value loaded with the
        // device list, shown with one decimal.
        View row = rows.getAdapter().getView(0, null, rows);
        assertTrue(shows(row, "温湿度") && shows(row, "25.0"));
        SensorDetailActivity detail = openRow(list, R.id.activity_sensor_lv, "温湿度", SensorDetailActivity.class);

        // Sends 25 degrees and 60 percent; the detail page shows the temperature as "25" without a
        // decimal, the humidity as "60%" and the description "Cooling".
        gateway.reading("05", 25, 60);
        settle(() -> "25".equals(text(detail, R.id.tv_temp_value)));
        assertEquals("60%", text(detail, R.id.tv_humidity_value));
        assertEquals("Cooling", text(detail, R.id.tv_temp_desc));
    }

    /** A top-up orders a package from the cloud; the WeChat payment stand-in never pays, so the quota stays. */
    @Test
    public void topUpStaysUnpaid() throws Exception {
        // Port 0 lets the system pick a free port; getPort returns the chosen port, which baseUrl
        // must carry before any request.
        CloudServer cloud = CloudServer.start(0);
        try {
            ServerUrls.baseUrl = "http://127.0.0.1:" + cloud.getPort() + "/";
            CloudServer.Account account = cloud.addAccount("13800000015", "secret15");
            // The quota of three must still read three at the end, since no payment completes.
            account.voiceNotifyCount = 3;
            // The key comes from the raw authorize call in login, the way the app's password login
            // would get it.
            app.setCurrentKey(login(cloud));
            // Cleared so that the later wait for a non-null goodsList sees this page's own fetch,
            // not a list left by an earlier test.
            MyApplication.goodsList = null;

            PhoneWarnActivity warn = Robolectric.buildActivity(PhoneWarnActivity.class).setup().get();
            settle(() -> "3 次".equals(text(warn, R.id.tv_phone_warn_numbers)));
            settle(() -> MyApplication.goodsList != null);
            warn.findViewById(R.id.btn_charge_phone).performClick();
            // The charge button opens a dialog whose grid lists the packages; the first package is
            // the one clicked.
            AdapterView<?> goods = ShadowDialog.getLatestDialog().findViewById(R.id.gv_dialog_phone_goods);
            assertNotNull(goods);
            goods.getAdapter().getView(0, null, goods).findViewById(R.id.llayout_package_good).performClick();

            // Exactly one order reaches the cloud, for goods "V50"; the cloud's count, the app's
            // static count and the label all stay at 3.
            settle(() -> cloud.orders.size() == 1);
            assertEquals("V50", cloud.orders.get(0).get("goodsn"));
            assertEquals(3, account.voiceNotifyCount);
            assertEquals(3, MyApplication.voiceNotifyCount);
            assertEquals("3 次", text(warn, R.id.tv_phone_warn_numbers));
        } finally {
            cloud.stop();
        }
    }

    /** Voice notification on with five or more calls left: the phone alarm's switch shows it on. */
    @Test
    public void phoneAlarmShowsVoiceNotificationOn() throws Exception {
        CloudServer cloud = CloudServer.start(0);
        try {
            ServerUrls.baseUrl = "http://127.0.0.1:" + cloud.getPort() + "/";
            CloudServer.Account account = cloud.addAccount("13800000018", "secret18");
            account.voiceNotify = true;
            // A count of seven with voice notification on meets the five-or-more case the switch
            // needs.
            account.voiceNotifyCount = 7;
            app.setCurrentKey(cloud.signIn("13800000018"));

            PhoneWarnActivity warn = Robolectric.buildActivity(PhoneWarnActivity.class).setup().get();
            settle(() -> "7 次".equals(text(warn, R.id.tv_phone_warn_numbers)));
            assertTrue(((CheckBox) warn.findViewById(R.id.cb_is_open_phone_warn)).isChecked());
        } finally {
            cloud.stop();
        }
    }

    /** A user-info reply cut off mid-body reaches the phone alarm's handler as a failure, not as no user. */
    @Test
    public void cutOffUserInfoReplyIsAFailure() throws Exception {
        // Port 0 on the loopback address with a backlog of 1 gives a one-shot server for the
        // single request.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ServerUrls.baseUrl = "http://127.0.0.1:" + server.getLocalPort() + "/";
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    // A single read of up to 4096 bytes takes in the request before answering; the
                    // request is not parsed.
                    socket.getInputStream().read(new byte[4096]);
                    // The headers promise 100 body bytes but only 12 follow, and closing the
                    // socket ends the body early.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"loginname\"".getBytes(StandardCharsets.US_ASCII));
                } catch (IOException ignored) {
                }
            }).start();
            // A one-element array lets the anonymous handler store its result where the test can
            // read it.
            Message[] got = new Message[1];
            UserApi.fetchUserInfo(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Copied with Message.obtain because Android recycles the original message
                    // once handleMessage returns.
                    got[0] = Message.obtain(msg);
                }
            });
            settle(() -> got[0] != null);
            // what 0 is the failure case the method comment describes, as opposed to a reply with
            // no user.
            assertEquals(0, got[0].what);
        }
    }

    /**
     * From the start, with the server settings pointing at the stand-in cloud: a signed-in user's
     * phone alarm shows the cloud's quota; turning it on over the unbound LAN gateway prompts to bind,
     * and the prompt opens gateway management listing that gateway.
     */
    @Test
    public void phoneAlarmFromTheStartShowsQuotaAndItsPromptOpensManagement() throws Exception {
        // Started on DEFAULT_PORT with baseUrl left unchanged, so the app reaches it through its
        // own server settings.
        CloudServer cloud = CloudServer.start(CloudServer.DEFAULT_PORT);
        try {
            cloud.addAccount("13800000016", "secret16").voiceNotifyCount = 7;
            // AccountScreens' static show and launch are called by class name because this test
            // extends AppTest.
            LoginActivity login = AccountScreens.show(AccountScreens.launch(), LoginActivity.class);
            ((EditText) login.findViewById(R.id.login_phone_edit)).setText("13800000016");
            ((LeEditText) login.findViewById(R.id.login_pwd_edit)).setText("secret16");
            login.findViewById(R.id.login_enter_btn).performClick();
            HomeActivity home = next(HomeActivity.class);
            home.findViewById(R.id.home_menu_phone_warn_txt).performClick();
            PhoneWarnActivity warn = next(PhoneWarnActivity.class);
            settle(() -> "7 次".equals(text(warn, R.id.tv_phone_warn_numbers)));

            // Turning the alarm on while the LAN gateway is unbound opens the two-button prompt,
            // and its OK button opens gateway management.
            warn.findViewById(R.id.cb_is_open_phone_warn).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_btn_ok).performClick();
            assertManagementLists(next(GateWayManageActivity.class));
        } finally {
            cloud.stop();
        }
    }

    /** The security list's phone alarm switch, with a security light paired, prompts to bind the LAN gateway the same way. */
    @Test
    public void securityListPromptOpensManagement() throws Exception {
        CloudServer cloud = CloudServer.start(0);
        try {
            ServerUrls.baseUrl = "http://127.0.0.1:" + cloud.getPort() + "/";
            cloud.addAccount("13800000017", "secret17");
            app.setCurrentKey(cloud.signIn("13800000017"));
            // Pairing mode is opened before the light joins as "0C", so the light is already
            // paired when home loads.
            gateway.pressPairButton();
            gateway.lampJoins("0C", "人体感应");
            HomeActivity home = startHome();
            SecurityListActivity list = openRow(home, R.id.fragment_devcies_lv, home.getString(R.string.safe_txt), SecurityListActivity.class);
            // The test waits until the phone-alarm row is shown before clicking its switch.
            settle(() -> list.findViewById(R.id.llayout_phone_warn).isShown());

            list.findViewById(R.id.cb_change_phone_warn).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_btn_ok).performClick();
            assertManagementLists(next(GateWayManageActivity.class));
        } finally {
            cloud.stop();
        }
    }

    private void assertManagementLists(GateWayManageActivity manage) throws Exception {
        ListView gateways = manage.findViewById(R.id.gateway_manage_lv);
        // The adapter may be unset at first, so the wait checks for null before counting exactly
        // one gateway.
        settle(() -> gateways.getAdapter() != null && gateways.getAdapter().getCount() == 1);
        // Each check builds the row afresh; the row must show both the gateway's title and its ID
        // line.
        assertTrue(shows(gateways.getAdapter().getView(0, null, gateways), gateway.title));
        assertTrue(shows(gateways.getAdapter().getView(0, null, gateways), "网关ID：" + StandInGateway.ID));
    }

    /** The legacy authorize call the app's password login makes; returns the access token. */
    private static String login(CloudServer cloud) throws Exception {
        // A plain OkHttp GET with the phone and password in the query, matching the account that
        // topUpStaysUnpaid creates.
        okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://127.0.0.1:" + cloud.getPort() + "/IOTServer/user/authorize?phonecode=13800000015&passwd=secret15").build()).execute();
        String body = response.body().string();
        // The greedy regex keeps only the access_token value: a body of
        // {"access_token":"abc","expires":5} gives "abc", and a body without that field comes back
        // unchanged.
        return body.replaceAll(".*\"access_token\":\"([^\"]+)\".*", "$1");
    }
}
