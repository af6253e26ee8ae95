/*
 * Exercises gateway management, QR sharing, share-code scanning, name backup and restore,
 * unbinding with its rebind lock, member removal and firmware upgrades against a StandInGateway
 * and a CloudServer, both on loopback. setUp starts the cloud, points ServerUrls.baseUrl and
 * FirmwareUpdater.firmwareHost at it, resets the FirmwareUpdater singleton, registers the owner
 * with the gateway bound to that account, and signs the owner in. Most tests then open home
 * through startHome, so the gateway is cached and bound and its lamps are loaded before any
 * management screen is built. Outcomes are checked on both servers: frames the gateway received
 * and the cloud's owner and member records.
 */
package cn.calvito.lskj.activity.detils.gatewaymanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.CheckBox;

import app.firmware.FirmwareUpdater;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.lskj.AppTest;
import cn.calvito.lskj.activity.detils.share.SharePreActivity;
import cn.calvito.lskj.activity.home.HomeActivity;
import cn.calvito.lskj.activity.leftmenu.backup.BackUpActivity;
import cn.calvito.lskj.activity.qcode.MyCaptureActivity;
import cn.calvito.lskj.activity.update.FileFirmwareUpdater;
import cn.calvito.lskj.config.ServerUrls;
import cn.calvito.lskj.utils.GatewayBindUtils;
import cn.calvito.sdk.MyAES.GatewayKeyStore;
import cn.calvito.tools.PrefsHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.calvito.lskj_base.ui.UpdateTcpGatewayActivity;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mnclighting.smart.R;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import stubs.cloud.CloudServer;
import stubs.gateway.StandInGateway;

/** Gateway management, sharing, share-code scan and name backup against the stand-in gateway and cloud on loopback. */
@RunWith(RobolectricTestRunner.class)
public class GatewayJobsTest extends AppTest {
    private static final String OWNER = "13800000001";
    /**
     * A fresh cloud is started in setUp and stopped in tearDown for each test.
     */
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudServer.start(CloudServer.DEFAULT_PORT);
        // The app's HTTP calls and firmware downloads both go to this loopback cloud.
        ServerUrls.baseUrl = "http://127.0.0.1:" + cloud.getPort() + "/";
        FirmwareUpdater.firmwareHost = "127.0.0.1:" + cloud.getPort();
        // Each test starts as a new app process does, before any firmware check.
        Field firmware = FirmwareUpdater.class.getDeclaredField("instance");
        firmware.setAccessible(true);
        // Setting the static instance to null makes the next FirmwareUpdater use build a new one
        // that reads the firmware host set above.
        firmware.set(null, null);
        String uid = cloud.addAccount(OWNER, "secret12").uid;
        // Registers the gateway on the cloud with its version, loopback address and the owner's
        // uid, so the cloud reports it bound to OWNER.
        cloud.putGateway(StandInGateway.ID, "StandIn", StandInGateway.VER, "127.0.0.1", "A1B2C3D4E5F6", "", uid);
        signIn(OWNER);
    }

    @After
    public void tearDown() {
        // frame is static, so clearing it keeps one test's QR from being scanned in the next.
        CaptureActivity.frame = null;
        // Undoes the pause set by the backup test, which would otherwise hold frames back in later
        // tests.
        ShadowChoreographer.setPaused(false);
        cloud.stop();
    }

    private void signIn(String account) {
        String token = cloud.signIn(account);
        // The same token serves as session token and current key; the bind test later expects it,
        // uppercased, in the bind frame.
        app.sessionToken = token;
        app.setCurrentKey(token);
    }

    /** Home on the cached LAN gateway, bound to the signed-in owner, with its devices loaded. */
    private HomeActivity startHome() throws Exception {
        GatewayInfo info = lanGateway(StandInGateway.ID, "127.0.0.1", gateway.title);
        info.setBind(true);
        info.setRight_flag("0");
        // Caches the gateway as bound so home connects to it without a bind step.
        cacheGateways(info);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle(() -> app.lampDevices.size() == 2);
        return home;
    }

    /** The next screen, with what it starts on opening settled. */
    @Override
    protected <T extends Activity> T next(Class<T> screen) throws Exception {
        T activity = super.next(screen);
        // Lets work started when the screen opens, such as list loading, run before the test reads
        // its views.
        settle(() -> true);
        return activity;
    }

    private View row(Activity screen, int list) throws Exception {
        ListView listView = screen.findViewById(list);
        // Waits for at least one row, then builds row 0 fresh from the adapter; each call returns
        // a new view, so a later call sees the list's current data.
        settle(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > 0);
        View row = listView.getAdapter().getView(0, null, listView);
        return row;
    }

    private static String decode(Bitmap qr) throws Exception {
        int w = qr.getWidth(), h = qr.getHeight();
        int[] pixels = new int[w * h];
        // Reads ARGB pixels row by row; QRCodeReader throws if no QR code is found, failing the
        // test.
        qr.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void managementListsTheGatewayAndRenameReachesIt() throws Exception {
        startHome();
        GateWayManageActivity manage = Robolectric.buildActivity(GateWayManageActivity.class).setup().get();
        View row = row(manage, R.id.gateway_manage_lv);
        assertEquals("StandIn", ((TextView) row.findViewById(R.id.item_gateway_name_txt)).getText().toString());

        row.findViewById(R.id.iv_gateway_rename_pen).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.dialog_edit_name_edit)).setText("Hall");
        dialog.findViewById(R.id.dialog_edit_btn_ok).performClick();
        // The rename goes to the gateway; its title changes once the rename frame is handled.
        settle(() -> gateway.title.equals("Hall"));
        assertTrue(gateway.received.contains("/C005/0-0-Hall"));
    }

    @Test
    public void sharedQrScannedByAnotherAccountMakesItAMember() throws Exception {
        startHome();
        GateWayManageActivity manage = Robolectric.buildActivity(GateWayManageActivity.class).setup().get();
        row(manage, R.id.gateway_manage_lv).findViewById(R.id.tv_share_btn).performClick();
        SharePreActivity share = next(SharePreActivity.class);
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.sharePre_activity_img)).getDrawable()).getBitmap();
        // The QR text is JSON carrying the gateway id in its gwId field.
        assertTrue(decode(qr).contains("\"gwId\":\"" + StandInGateway.ID + "\""));

        String member = cloud.addAccount("13800000002", "secret34").uid;
        // The second account signs in, replacing the owner's session, so the scan is made as the
        // member.
        signIn("13800000002");
        // Hands the shared QR bitmap to CaptureActivity through its static frame field before the
        // scanner is built.
        CaptureActivity.frame = qr;
        Intent scan = new Intent(app, MyCaptureActivity.class).putExtra("token", app.getCurrentKey());
        MyCaptureActivity capture = Robolectric.buildActivity(MyCaptureActivity.class, scan).setup().get();
        // Opening the scan screen starts the scanner for a result; its intent is taken here and
        // used to build the scanner.
        Intent camera = shadowOf(capture).getNextStartedActivityForResult().intent;
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, camera).setup().get();
        // Delivers the scanner's result to the scan screen, which then asks the cloud to add the
        // member.
        shadowOf(capture).receiveResult(camera, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        settle(() -> cloud.gateway(StandInGateway.ID).members.contains(member));
        settle(capture::isFinishing);
        // The scan screen ends with the result extra "true" once the join succeeded.
        assertEquals("true", shadowOf(capture).getResultIntent().getStringExtra("result"));
    }

    /** In the HTTP share mode a scanned text with the share-code marker that is no JSON ends the scan with an error. */
    @Test
    public void malformedShareCodeEndsTheScan() {
        Intent scan = new Intent(app, MyCaptureActivity.class).putExtra("token", app.getCurrentKey());
        MyCaptureActivity capture = Robolectric.buildActivity(MyCaptureActivity.class, scan).setup().get();
        // Logging is turned off only for this call and turned back on in finally, even if the call
        // throws.
        SdkApplication.logEnabled = false;
        try {
            // "sharecode" carries the share-code marker but is no JSON, so parsing fails.
            capture.handleScanResult("sharecode");
        } finally {
            SdkApplication.logEnabled = true;
        }
        assertTrue(capture.isFinishing());
        assertEquals(app.getString(R.string.app_codeformat_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backupThenRestoreSendsTheSavedNames() throws Exception {
        HomeActivity home = startHome();
        // Frames follow the clock, so the backup screen's endless pulse animation runs frame by frame.
        ShadowChoreographer.setPaused(true);
        home.findViewById(R.id.home_menu_backup_txt).performClick();
        BackUpActivity backup = next(BackUpActivity.class);
        backup.findViewById(R.id.btn_gateway_backup).performClick();
        View row = row(backup, R.id.lv_gateway_backup);

        DeviceInfo lamp = app.lampDevices.get(0);
        // Keeps the name as backed up, then renames the lamp in the app so only a restore can
        // bring the old name back.
        String saved = lamp.getName();
        lamp.setName("改过的名字");
        row.findViewById(R.id.iv_gateway_backup).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // The rename frame goes out with the command prefix the code holds blank.
        String frame = lamp.getSn() + lamp.getType() + saved;
        settle(() -> gateway.received.contains(frame));
        assertEquals(saved, lamp.getName());
        // The restore goes through every device, then reports what it did.
        settle(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog() != confirm
                && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unbindReleasesTheGatewayThenTheLockRefusesAQuickBind() throws Exception {
        startHome();
        GateWayManageActivity manage = Robolectric.buildActivity(GateWayManageActivity.class).setup().get();
        // The row's checkbox toggles the bind; on a bound gateway a click unbinds it.
        CheckBox box = row(manage, R.id.gateway_manage_lv).findViewById(R.id.item_gateway_wifi_cb);
        box.performClick();
        settle(() -> cloud.gateway(StandInGateway.ID).owner == null);
        // Waits until the app marks the cached gateway unbound and the unbinding flag is cleared.
        settle(() -> !app.getLanGateways().get(0).isBind && !GatewayBindUtils.isUnbinding);

        // Within 30 s of the unbind, a tap to bind again opens nothing.
        CheckBox again = row(manage, R.id.gateway_manage_lv).findViewById(R.id.item_gateway_wifi_cb);
        Dialog before = ShadowDialog.getLatestDialog();
        again.performClick();
        settle(() -> true);
        // Passes when no new dialog appeared or the latest one is not showing.
        assertTrue(ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing());

        // Once the 30 s have passed, the tap asks to confirm and the bind goes to the gateway.
        PrefsHelper.getInstance().put("BindUnbind:" + StandInGateway.ID, System.currentTimeMillis() - 31000);
        again.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm != before && confirm.isShowing());
        confirm.findViewById(R.id.dialog_ok_btn).performClick();
        // The bind frame carries the session token in upper case.
        settle(() -> gateway.received.contains("/C106/" + app.sessionToken.toUpperCase()));
    }

    @Test
    public void memberListRemovesAMemberOnTheSecondTap() throws Exception {
        String member = cloud.addAccount("13800000002", "secret34").uid;
        // The member is added on the cloud directly, so the app only learns of it from the cloud's
        // list.
        cloud.gateway(StandInGateway.ID).members.add(member);
        startHome();
        GateWayManageActivity manage = Robolectric.buildActivity(GateWayManageActivity.class).setup().get();
        View row = row(manage, R.id.gateway_manage_lv);
        // Repeats the tap until a dialog shows, since the member list may only open once the cloud
        // has answered.
        settle(() -> {
            row.findViewById(R.id.tv_rember_btn).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView members = dialog.findViewById(R.id.lv_dialog_member);
        View memberRow = members.getAdapter().getView(1, null, members);
        // Two taps on the same remove button; the member leaves the cloud only after the second.
        memberRow.findViewById(R.id.item_pre_child_img).performClick();
        memberRow.findViewById(R.id.item_pre_child_img).performClick();
        settle(() -> !cloud.gateway(StandInGateway.ID).members.contains(member));
    }

    /**
     * The cloud offers newer firmware: both images download and pass their MD5, the row offers the
     * upgrade, and the upgrade screen sends the start command. Its command text is a blank literal,
     * so the gateway gets the bare id, never answers, and the screen reports the failure.
     */
    @Test
    public void upgradeFromTheRowSendsTheStartThenFailsWithoutAnAnswer() throws Exception {
        // Model M20, version 180902, with images A and B, each built by CloudServer.firmwareImage
        // from its tag and 3000 zero bytes.
        cloud.putFirmware("M20", "180902", "", "M20/180902/GW_A.bin", CloudServer.firmwareImage("LEGW01180902M20A", new byte[3000]),
                "M20/180902/GW_B.bin", CloudServer.firmwareImage("LEGW01180902M20B", new byte[3000]));
        startHome();
        GateWayManageActivity manage = Robolectric.buildActivity(GateWayManageActivity.class).setup().get();
        ListView list = manage.findViewById(R.id.gateway_manage_lv);
        // Each bind of the row asks whether the downloaded firmware is newer.
        settle(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && list.getAdapter().getView(0, null, list).findViewById(R.id.iv_gateway_update).getVisibility() == View.VISIBLE);
        row(manage, R.id.gateway_manage_lv).findViewById(R.id.iv_gateway_update).performClick();
        // The upgrade screen opens and sends the start command to the gateway.
        next(UpdateTcpGatewayActivity.class);
        settle(() -> gateway.received.contains(StandInGateway.ID));
        // The failure is reported in a dialog holding a result view.
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.result) != null);
    }

    /** An unbound gateway that never answers the UDP update's handshake ends the update as failed after the 15 s wait. */
    @Test
    public void unansweredUpdateHandshakeFails() throws Exception {
        // A 1088-byte image whose first four bytes are the ASCII text "M21A", written as M21A.bin
        // in the app's M21 directory.
        byte[] image = new byte[64 + 1024];
        System.arraycopy("M21A".getBytes(), 0, image, 0, 4);
        Files.write(new File(app.getDir("M21", Context.MODE_PRIVATE), "M21A.bin").toPath(), image);
        gateway.silent = true;
        // Clears every stored gateway key before the update starts.
        GatewayKeyStore.getInstance(app).clearAll();
        FileFirmwareUpdater updater = new FileFirmwareUpdater("127.0.0.1", StandInGateway.ID, "M21", "A", new Handler(Looper.getMainLooper()), app, true, "M21A.bin");
        // A daemon thread, so an update that never returns cannot keep the test JVM alive; join
        // waits at most 30 s.
        Thread update = new Thread(updater::start);
        update.setDaemon(true);
        update.start();
        update.join(30000);
        assertFalse(update.isAlive());
        // errorCode is static, so it holds the code this run set.
        assertEquals(16, FileFirmwareUpdater.errorCode);
    }
}
