package cn.calvito.ttlock;

import static org.junit.Assert.assertEquals;

import cn.calvito.ttlock.activity.LockActivity;
import com.mnclighting.smart.R;
import com.ttlock.bl.sdk.api.TTLockAPI;
import org.json.JSONObject;
import org.junit.Test;
import stubs.lock.LockCloudServer;

/** Adding the simulated lock as admin and unlocking it. */
public class TTLockActivityTest extends TTLockTestBase {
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
}
