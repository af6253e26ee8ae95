/*
 * Shared fixture for the lock tests: each test gets a freshly started LockCloudServer, a
 * factory-reset TTLockAPI.lock and the stored login user 13800000001, and the server is stopped
 * afterwards. settle pumps the Robolectric main looper until a condition holds, addLockAndOpen
 * runs the add-lock flow from the empty home list to an opened lock screen, and operation opens
 * the screen behind one of that screen's tiles. Tests call addLockAndOpen first, since operation
 * needs the LockActivity it returns.
 */
package cn.calvito.ttlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import cn.calvito.tools.PrefsHelper;
import cn.calvito.ttlock.activity.FoundDeviceActivity;
import cn.calvito.ttlock.activity.LockActivity;
import cn.calvito.ttlock.activity.TTLockActivity;
import cn.calvito.ttlock.http.FingerPrintApi;
import com.mnclighting.smart.R;
import com.ttlock.bl.sdk.api.TTLockAPI;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import stubs.lock.LockCloudServer;

/** The lock module against the simulated lock (TTLock SDK stand-in) and the lock-cloud stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class TTLockTestBase {
    /**
     * Started in setUp and stopped in tearDown; tests read its keys, passcodes and calls to see
     * what the app sent.
     */
    protected LockCloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = new LockCloudServer().start();
        // Set after start so the app's HTTP calls reach this test's server.
        FingerPrintApi.baseUrl = cloud.url();
        // The lock is a static field, so it is reset each test to drop the previous test's pairing
        // and passwords.
        TTLockAPI.lock.factoryReset();
        // The default login user; a test may overwrite it, as the key test does for the receiver.
        PrefsHelper.getInstance().put("login_user_name", "13800000001");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /**
     * Polls done, advancing the main looper by 100 ms of virtual time each round and sleeping 20
     * ms of real time so other threads can post; fails after 20 s of wall clock with the last
     * toast in the message. A condition already true returns at once without idling.
     */
    static void settle(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue("timed out, last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    LockActivity addLockAndOpen() throws Exception {
        TTLockActivity home = Robolectric.buildActivity(TTLockActivity.class).setup().get();
        // The home screen syncs keys when created; waiting for key/sync keeps the empty-list check
        // from running before the sync.
        settle(() -> cloud.calls.contains("key/sync"));
        ListView keys = home.findViewById(R.id.lv_lock_list);
        assertEquals(0, keys.getAdapter().getCount());

        // The add menu starts FoundDeviceActivity for a result; the test builds it from that
        // intent itself.
        shadowOf(home).clickMenuItem(R.id.action_add);
        ShadowActivity.IntentForResult add = shadowOf(home).getNextStartedActivityForResult();
        FoundDeviceActivity found = Robolectric.buildActivity(FoundDeviceActivity.class, add.intent).setup().get();
        ListView devices = found.findViewById(R.id.list);
        // The scan list must show exactly one device, the single simulated lock.
        settle(() -> devices.getAdapter().getCount() == 1);
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        settle(found::isFinishing);
        // -1 is Activity.RESULT_OK; together with the lock/init call it shows the lock was set up
        // on the cloud.
        assertEquals(-1, shadowOf(found).getResultCode());
        assertTrue(cloud.calls.contains("lock/init"));

        // The result is delivered to home by hand, after which its list must grow to the new lock.
        shadowOf(home).receiveResult(add.intent, -1, null);
        settle(() -> keys.getAdapter().getCount() == 1);
        keys.performItemClick(keys.getAdapter().getView(0, null, keys), 0, 0);
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(LockActivity.class.getName(), open.getComponent().getClassName());
        // The lock screen is built from the intent the list tap produced, so it opens the key just
        // added.
        return Robolectric.buildActivity(LockActivity.class, open).setup().get();
    }

    /** Taps the lock screen's operation tile at pos and opens the screen it starts. */
    static <T extends Activity> T operation(LockActivity lock, int pos, Class<T> screen) {
        GridView grid = lock.findViewById(R.id.gv_key_operation);
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, 0);
        // The class check fails at once if the tile at pos opens a different screen.
        Intent next = shadowOf(lock).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
