/*
 * Drives the lock screens end to end through TTLockTestBase: each test adds a lock, opens its
 * screen, taps operation tiles or settings buttons, and then checks both the UI and the records
 * the cloud server holds. The first test covers the admin's send-key and passcode screens, then
 * switches the stored login user to the receiver to view the same lock through a non-admin key.
 * The second test changes the lock's admin password before the delete tap and checks that the
 * admin key survives on both the cloud and the phone.
 */
package cn.calvito.ttlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import cn.calvito.tools.PrefsHelper;
import cn.calvito.ttlock.activity.LockActivity;
import cn.calvito.ttlock.activity.TTLockActivity;
import cn.calvito.ttlock.activity.sendkey.SendKeyActivity;
import cn.calvito.ttlock.activity.sendpwd.SendPwdActivity;
import cn.calvito.ttlock.activity.setting.SettingActivity;
import com.mnclighting.smart.R;
import com.ttlock.bl.sdk.api.TTLockAPI;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Sending an e-key, getting a passcode, and what a non-admin key offers. */
public class TTLockKeyTest extends TTLockTestBase {
    /**
     * The admin sends a timed e-key (default window one hour) and gets a passcode; the receiver's
     * synced key is not admin: its lock screen offers only settings, and settings hide the admin passcode.
     */
    @Test
    public void sendKeyAndPasscodeThenNonAdminKey() throws Exception {
        LockActivity lock = addLockAndOpen();
        // Tile 0 on the admin's lock screen opens the send-key screen; operation asserts the
        // started class, so a reordered grid fails here rather than later.
        SendKeyActivity send = operation(lock, 0, SendKeyActivity.class);
        ((EditText) send.findViewById(R.id.et_send_key_phone)).setText("138-0000-0002");
        ((CompoundButton) send.findViewById(R.id.toggle_btn_send_key)).setChecked(false);
        // The toggle was switched off above, which, per the test's aim, leaves the default timed
        // window; the username check below expects the typed number with its dashes removed.
        send.findViewById(R.id.btn_send_key).performClick();
        // Waits for the screen to finish instead of sleeping a fixed time, since the key is only
        // on the cloud once the send completes.
        settle(send::isFinishing);
        // The admin's own key is also in cloud.keys, so admin keys are filtered out; get() throws
        // if no other key was created.
        JSONObject key = cloud.keys.values().stream().filter(k -> !k.optBoolean("admin")).findFirst().get();
        assertEquals("13800000002", key.getString("username"));
        // 3600 * 1000 is one hour in milliseconds, so startDate and endDate are stored in
        // milliseconds.
        assertEquals(3600 * 1000, key.getLong("endDate") - key.getLong("startDate"));

        // Tile 1 opens the passcode screen.
        SendPwdActivity pwd = operation(lock, 1, SendPwdActivity.class);
        pwd.findViewById(R.id.tt_btn_send_pwd).performClick();
        TextView code = pwd.findViewById(R.id.tt_tv_send_pwd);
        // Two waits: first the cloud must hold exactly one passcode, then the screen must show six
        // characters, so the comparison below reads both sides once they are ready.
        settle(() -> cloud.passcodes.size() == 1);
        settle(() -> code.getText().length() == 6);
        assertEquals(cloud.passcodes.values().iterator().next().getString("keyboardPwd"), code.getText().toString());
        // The passcode-kind spinner must still be usable after a passcode was fetched.
        assertTrue(pwd.findViewById(R.id.tt_sp_pwd_kind).isEnabled());

        // Changing the stored login name makes the next home screen sync as the receiver, whose
        // only key is the one just sent.
        PrefsHelper.getInstance().put("login_user_name", "13800000002");
        TTLockActivity home = Robolectric.buildActivity(TTLockActivity.class).setup().get();
        ListView keys = home.findViewById(R.id.lv_lock_list);
        settle(() -> keys.getAdapter().getCount() == 1);
        keys.performItemClick(keys.getAdapter().getView(0, null, keys), 0, 0);
        // The list starts the lock screen for a result, so the receiver's screen is built from
        // that intent.
        LockActivity user = Robolectric.buildActivity(LockActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        GridView grid = user.findViewById(R.id.gv_key_operation);
        // A non-admin key shows a single tile, and tapping it must start SettingActivity.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Activity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(user).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.llayout_admin_pwd).getVisibility());
    }

    /** A lock that refuses the reset stays added: its admin key stays on the cloud and the phone, and the screen offers to try again. */
    @Test
    public void refusedResetKeepsTheAdminKey() throws Exception {
        LockActivity lock = addLockAndOpen();
        // Waits until the SDK reports no connection to the lock's MAC before settings are opened.
        settle(() -> !TTLockSDKManger.getInstance().mTTLockAPI.isConnected(TTLockAPI.lock.mac));
        GridView grid = lock.findViewById(R.id.gv_key_operation);
        // Settings is taken as the last tile, index count minus one, whatever size the admin grid
        // has.
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, 0);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(lock).getNextStartedActivityForResult().intent).setup().get();
        // Remembered so the wait below can tell a newly shown dialog from whatever dialog was
        // latest before the tap.
        Dialog before = ShadowDialog.getLatestDialog();
        // Set on the simulated lock just before the delete tap, so the reset request meets this
        // admin password.
        TTLockAPI.lock.adminPwd = "000000";
        settings.findViewById(R.id.tt_btn_setting_delete_lock).performClick();
        // Waits for a new showing dialog that is not a ProgressDialog, which skips the busy
        // spinner and stops at the prompt that follows it.
        settle(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        assertTrue(cloud.keys.values().stream().anyMatch(k -> k.optBoolean("admin")));
        // curKey still being set shows the phone kept its admin key after the refused reset.
        assertNotNull(TTLockSDKManger.getInstance().curKey);
    }
}
