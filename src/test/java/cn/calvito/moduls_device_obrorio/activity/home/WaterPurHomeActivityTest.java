/*
 * Drives the purifier module's screens with Robolectric against a PurifierServer, to whose baseUrl
 * the app's WpApi is pointed. setUp seeds a host user who owns one purifier and a second user who
 * is listed as a member and connected to it. It also clears the module's cached token, home and
 * filter in SiteManager, grants the camera permission and stores a chosen site. Each test builds a
 * home screen and waits with settle for the network replies. It then checks the screen text
 * against the server's purifier record. Every home built through home() is kept, so tearDown can
 * destroy it before stopping the server.
 */
package cn.calvito.moduls_device_obrorio.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.obrorio.api.WpApi;
import app.ui.ids.SiteManager;
import app.ui.ids.ViewIds;

import cn.calvito.moduls_device_obrorio.activity.account.WpAccountActivity;
import cn.calvito.moduls_device_obrorio.activity.filter.WpFilterChangeActivity;
import cn.calvito.moduls_device_obrorio.activity.pay.WpCostActivity;
import cn.calvito.tools.PrefsHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.purifier.PurifierServer;

/** The purifier module from its home screen against the purifier cloud stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class WaterPurHomeActivityTest {
    private PurifierServer cloud;
    private PurifierServer.Purifier purifier;
    /**
     * Controllers of every home screen built in a test, kept only so tearDown can destroy them.
     */
    private final java.util.List<org.robolectric.android.controller.ActivityController<WaterPurHomeActivity>> homes = new java.util.ArrayList<>();

    private WaterPurHomeActivity home() {
        homes.add(Robolectric.buildActivity(WaterPurHomeActivity.class).setup());
        return homes.get(homes.size() - 1).get();
    }

    @Before
    public void setUp() throws Exception {
        // start(0) is followed by baseUrl(), so the app talks to whatever address the started
        // server reports.
        cloud = PurifierServer.start(0);
        WpApi.baseUrl = cloud.baseUrl();
        purifier = cloud.addPurifier(cloud.addUser("site008", "13900000001", "secret12"), "WP0001", "厨房");
        // This user is only a member, not the owner passed to addPurifier;
        // onlyTheHostSwitchesPower depends on that.
        PurifierServer.User member = cloud.addUser("site008", "13900000002", "secret34");
        purifier.members.add(member.phone);
        member.connected = purifier.id;
        // a fresh start of the module: nothing loaded yet
        SiteManager.getInstance().setToken("");
        SiteManager.getInstance().setHome(null);
        SiteManager.getInstance().setFilter(null);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // Pre-selects the same site the users were added under, so homeAs can log in without the
        // site dialog.
        SiteManager.saveSite("选择站点", "site008");
    }

    @After
    public void tearDown() {
        for (org.robolectric.android.controller.ActivityController<WaterPurHomeActivity> screen : homes) {
            screen.destroy();
        }
        // Stopped after the screens are destroyed, so no screen is still talking to it.
        cloud.stop();
    }

    /**
     * Polls done for up to 8 seconds. Each round advances the main looper's clock by 50 ms, so
     * posted and delayed callbacks run, then sleeps 20 ms so background network threads can reply.
     * It returns at once if done is already true and fails with "timed out" once the deadline
     * passes.
     */
    private void settle(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The home with an account stored by an earlier login: it logs in again and loads the purifier. */
    private WaterPurHomeActivity homeAs(String phone, String password) throws Exception {
        // Stored as though by an earlier login, so the home logs in with them instead of opening
        // the account screen.
        PrefsHelper.getInstance().put("LOGIN_NAME", (Object) phone);
        PrefsHelper.getInstance().put("LOGIN_PWD", (Object) password);
        WaterPurHomeActivity home = home();
        // Both the purifier data and the filter data must arrive before the home is usable by the
        // tests.
        settle(() -> SiteManager.getInstance().getHome() != null && SiteManager.getInstance().getFilter() != null);
        return home;
    }

    @Test
    public void logsInOnAChosenSiteAndSwitchesPower() throws Exception {
        // Without a stored password, the home starts the account screen for a result instead of
        // logging in again.
        PrefsHelper.getInstance().remove("LOGIN_PWD");
        WaterPurHomeActivity home = home();
        Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
        WpAccountActivity account = Robolectric.buildActivity(WpAccountActivity.class, login).setup().get();
        ((TextView) account.findViewById(ViewIds.wp_et_phone)).setText("13900000001");
        ((TextView) account.findViewById(ViewIds.wp_et_pwd)).setText("secret12");
        account.findViewById(ViewIds.wp_btn_login).performClick();
        // A login before any site is chosen is refused with this toast.
        assertEquals("请选择站点", ShadowToast.getTextOfLatestToast());

        account.findViewById(ViewIds.tv_website).performClick();
        // The site list is fetched before the dialog gets its items, so the wait is for a showing
        // MaterialDialog with a non-null item list.
        settle(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems() != null);
        MaterialDialog sites = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog's RecyclerView has no child rows until it is measured and laid out; a 600 by
        // 600 layout creates the first row so it can be clicked.
        sites.getRecyclerView().measure(0, 0);
        sites.getRecyclerView().layout(0, 0, 600, 600);
        sites.getRecyclerView().getChildAt(0).performClick();
        assertEquals("总站", text(account, ViewIds.tv_website));
        account.findViewById(ViewIds.wp_btn_login).performClick();
        settle(account::isFinishing);
        // Robolectric does not deliver the result itself, so the test hands RESULT_OK back for the
        // intent the home started.
        shadowOf(home).receiveResult(login, Activity.RESULT_OK, null);
        settle(() -> "开机".equals(text(home, ViewIds.wp_tv_state)));

        home.findViewById(ViewIds.wp_iv_power_icon).performClick();
        settle(() -> "关机".equals(text(home, ViewIds.wp_tv_state)));
        // The server's record now shows the purifier off; in the member test, the same field stays
        // 1.
        assertEquals(0, purifier.open);
    }

    @Test
    public void onlyTheHostSwitchesPower() throws Exception {
        WaterPurHomeActivity home = homeAs("13900000002", "secret34");
        home.findViewById(ViewIds.wp_iv_power_icon).performClick();
        assertEquals("抱歉,您不是机主,无法操作", ShadowToast.getTextOfLatestToast());
        // The server record is unchanged after the refused tap.
        assertEquals(1, purifier.open);
    }

    @Test
    public void changesTheFiltersByCode() throws Exception {
        WaterPurHomeActivity home = homeAs("13900000001", "secret12");
        home.findViewById(ViewIds.wp_btn_change_filter).performClick();
        Intent change = shadowOf(home).getNextStartedActivityForResult().intent;
        WpFilterChangeActivity screen = Robolectric.buildActivity(WpFilterChangeActivity.class, change).setup().get();
        android.widget.ListView rows = screen.findViewById(ViewIds.wp_lv_filter);
        // Each row gets the server's filter name with "-7" appended. For example, the first filter
        // reads back as "PPF-7" and the fifth is stored on the server as "T33-7".
        for (int i = 0; i < PurifierServer.FILTERS.length; i++) {
            rows.getAdapter().getView(i, null, rows).findViewById(ViewIds.tv_filter_code).performClick();
            MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
            input.getInputEditText().setText(PurifierServer.FILTERS[i] + "-7");
            input.getActionButton(DialogAction.POSITIVE).performClick();
        }
        screen.findViewById(ViewIds.wp_btn_change).performClick();
        settle(screen::isFinishing);
        assertEquals("T33-7", purifier.filterCodes[4]);
        // After the result comes back, the home reloads the filter data, whose first entry then
        // carries the new code.
        shadowOf(home).receiveResult(change, Activity.RESULT_OK, null);
        settle(() -> "PPF-7".equals(SiteManager.getInstance().getFilter().getData().get(0).getFilter_code()));
    }

    @Test
    public void rechargesWithAPackageCodeAndShowsTheBalance() throws Exception {
        // Worked numbers: the package adds 100, so the balance goes from 20 to 120 and the total
        // top-up from 50 to 150, which are the two texts asserted at the end.
        purifier.topup = 50;
        purifier.balance = 20;
        cloud.addPackage("PKG-100", 100, 30, 500);
        homeAs("13900000001", "secret12");
        WpCostActivity cost = Robolectric.buildActivity(WpCostActivity.class).setup().get();
        settle(() -> text(cost, ViewIds.tv_cost_left).contains("20.0"));
        cost.findViewById(ViewIds.btn_charge).performClick();
        Intent scan = shadowOf(cost).getNextStartedActivityForResult().intent;
        // Fakes the scan screen's answer as a text result carrying the package code.
        shadowOf(cost).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", "PKG-100"));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        settle(() -> text(cost, ViewIds.tv_cost_left).equals("剩余金额:￥120.0 元"));
        assertEquals("充值金额:￥150.0 元", text(cost, ViewIds.tv_cost_all));
    }
}
