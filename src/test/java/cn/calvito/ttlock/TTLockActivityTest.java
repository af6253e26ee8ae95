package cn.calvito.ttlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvito.tools.PrefsHelper;
import cn.calvito.ttlock.activity.FoundDeviceActivity;
import cn.calvito.ttlock.activity.LockActivity;
import cn.calvito.ttlock.activity.TTLockActivity;
import cn.calvito.ttlock.activity.add.AddIcOrFingerActivity;
import cn.calvito.ttlock.activity.fingermanage.FingerManageActivity;
import cn.calvito.ttlock.activity.sendkey.SendKeyActivity;
import cn.calvito.ttlock.activity.sendpwd.SendPwdActivity;
import cn.calvito.ttlock.activity.setting.SettingActivity;
import cn.calvito.ttlock.http.FingerPrintApi;

import com.mnclighting.smart.R;
import com.ttlock.bl.sdk.api.TTLockAPI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import stubs.lock.LockCloudServer;

/** The lock module against the simulated lock (TTLock SDK stand-in) and the lock-cloud stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class TTLockActivityTest {
    private LockCloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = new LockCloudServer().start();
        FingerPrintApi.baseUrl = cloud.url();
        TTLockAPI.lock.factoryReset();
        PrefsHelper.getInstance().put("login_user_name", "13800000001");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private static void settle(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue("timed out, last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private static boolean cloudHasUnlock(LockCloudServer cloud) {
        for (JSONObject record : cloud.records) {
            if (record.optInt("recordType") == 1 && record.optLong("lockDate") > 0 && record.optInt("success") == 1) {
                return true;
            }
        }
        return false;
    }

    /** Add the scanned lock as admin (the cloud gets addLock), pick its key and unlock it (the lock and the cloud log it). */
    @Test
    public void addLockAsAdminThenUnlock() throws Exception {
        LockActivity lock = addLockAndOpen();

        // The user taps unlock once the lock has dropped the link it kept after being added.
        settle(() -> !TTLockSDKManger.getInstance().mTTLockAPI.isConnected(TTLockAPI.lock.mac));
        int before = TTLockAPI.lock.log.size();
        lock.findViewById(R.id.iv_unlock).performClick();
        settle(() -> TTLockAPI.lock.log.size() == before + 1);
        assertEquals(1, TTLockAPI.lock.log.get(before).optInt("recordType"));
        // The admin's background chain reads the battery and then hands the lock's log to the cloud.
        settle(() -> cloud.calls.contains("lock/updateElectricQuantity") && cloudHasUnlock(cloud));
    }

    private LockActivity addLockAndOpen() throws Exception {
        TTLockActivity home = Robolectric.buildActivity(TTLockActivity.class).setup().get();
        settle(() -> cloud.calls.contains("key/sync"));
        ListView keys = home.findViewById(R.id.lv_lock_list);
        assertEquals(0, keys.getAdapter().getCount());

        shadowOf(home).clickMenuItem(R.id.action_add);
        ShadowActivity.IntentForResult add = shadowOf(home).getNextStartedActivityForResult();
        FoundDeviceActivity found = Robolectric.buildActivity(FoundDeviceActivity.class, add.intent).setup().get();
        ListView devices = found.findViewById(R.id.list);
        settle(() -> devices.getAdapter().getCount() == 1);
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        settle(found::isFinishing);
        assertEquals(-1, shadowOf(found).getResultCode());
        assertTrue(cloud.calls.contains("lock/init"));

        shadowOf(home).receiveResult(add.intent, -1, null);
        settle(() -> keys.getAdapter().getCount() == 1);
        keys.performItemClick(keys.getAdapter().getView(0, null, keys), 0, 0);
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(LockActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(LockActivity.class, open).setup().get();
    }

    /** Taps the lock screen's operation tile at pos and opens the screen it starts. */
    private static <T extends Activity> T operation(LockActivity lock, int pos, Class<T> screen) {
        GridView grid = lock.findViewById(R.id.gv_key_operation);
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, 0);
        Intent next = shadowOf(lock).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** A fingerprint with an end date a day ahead: the lock keeps its period and the cloud gets it. */
    @Test
    public void addFingerprintWithPeriod() throws Exception {
        LockActivity lock = addLockAndOpen();
        settle(() -> !TTLockSDKManger.getInstance().mTTLockAPI.isConnected(TTLockAPI.lock.mac));
        FingerManageActivity fingers = operation(lock, 4, FingerManageActivity.class);
        shadowOf(fingers).clickMenuItem(R.id.tt_action_add_finger);
        AddIcOrFingerActivity add = Robolectric.buildActivity(AddIcOrFingerActivity.class,
                shadowOf(fingers).getNextStartedActivity()).setup().get();
        ((CompoundButton) add.findViewById(R.id.tt_sw_is_forever)).setChecked(false);
        assertEquals(View.VISIBLE, add.findViewById(R.id.tt_iv_add_div_2).getVisibility());
        add.findViewById(R.id.tt_llayout_end_date).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 1);
        findDatePicker(picker.getWindow().getDecorView()).updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.tt_btn_config).performClick();
        settle(add::isFinishing);
        assertEquals(1, cloud.fingerprints.size());
        JSONObject cloudFinger = cloud.fingerprints.values().iterator().next();
        long[] period = TTLockAPI.lock.fingerprints.get(Long.parseLong(cloudFinger.getString("fingerprintNumber")));
        assertTrue(period[0] > 0 && period[1] > period[0]);
        assertEquals(period[1], cloudFinger.getLong("endDate"));
    }

    private static DatePicker findDatePicker(View v) {
        if (v instanceof DatePicker) {
            return (DatePicker) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DatePicker found = findDatePicker(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The admin sends a timed e-key (default window one hour) and gets a passcode; the receiver's
     * synced key is not admin: its lock screen offers only settings, and settings hide the admin passcode.
     */
    @Test
    public void sendKeyAndPasscodeThenNonAdminKey() throws Exception {
        LockActivity lock = addLockAndOpen();
        SendKeyActivity send = operation(lock, 0, SendKeyActivity.class);
        ((EditText) send.findViewById(R.id.et_send_key_phone)).setText("138-0000-0002");
        ((CompoundButton) send.findViewById(R.id.toggle_btn_send_key)).setChecked(false);
        send.findViewById(R.id.btn_send_key).performClick();
        settle(send::isFinishing);
        JSONObject key = cloud.keys.values().stream().filter(k -> !k.optBoolean("admin")).findFirst().get();
        assertEquals("13800000002", key.getString("username"));
        assertEquals(3600 * 1000, key.getLong("endDate") - key.getLong("startDate"));

        SendPwdActivity pwd = operation(lock, 1, SendPwdActivity.class);
        pwd.findViewById(R.id.tt_btn_send_pwd).performClick();
        TextView code = pwd.findViewById(R.id.tt_tv_send_pwd);
        settle(() -> cloud.passcodes.size() == 1);
        settle(() -> code.getText().length() == 6);
        assertEquals(cloud.passcodes.values().iterator().next().getString("keyboardPwd"), code.getText().toString());
        assertTrue(pwd.findViewById(R.id.tt_sp_pwd_kind).isEnabled());

        PrefsHelper.getInstance().put("login_user_name", "13800000002");
        TTLockActivity home = Robolectric.buildActivity(TTLockActivity.class).setup().get();
        ListView keys = home.findViewById(R.id.lv_lock_list);
        settle(() -> keys.getAdapter().getCount() == 1);
        keys.performItemClick(keys.getAdapter().getView(0, null, keys), 0, 0);
        LockActivity user = Robolectric.buildActivity(LockActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        GridView grid = user.findViewById(R.id.gv_key_operation);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Activity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(user).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.llayout_admin_pwd).getVisibility());
    }
}
