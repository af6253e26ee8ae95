/*
 * Adds a lock through TTLockTestBase, waits for the lock link to drop, then opens fingerprint
 * management and adds a fingerprint whose end date is one day ahead. The test then checks two
 * things. The cloud must hold exactly one fingerprint, and its end date must equal the end of the
 * period the simulated lock stored for that fingerprint number. findDatePicker walks the date
 * dialog's view tree to reach the picker.
 */
package cn.calvito.ttlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import cn.calvito.ttlock.activity.LockActivity;
import cn.calvito.ttlock.activity.add.AddIcOrFingerActivity;
import cn.calvito.ttlock.activity.fingermanage.FingerManageActivity;
import com.mnclighting.smart.R;
import com.ttlock.bl.sdk.api.TTLockAPI;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import java.util.Calendar;

/** Adding a fingerprint with a validity period. */
public class TTLockFingerTest extends TTLockTestBase {
    /** A fingerprint with an end date a day ahead: the lock keeps its period and the cloud gets it. */
    @Test
    public void addFingerprintWithPeriod() throws Exception {
        LockActivity lock = addLockAndOpen();
        // Waits until the link kept after adding the lock has dropped before starting the next
        // lock operation.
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
        // Calendar.add rolls the month and year over, so on the last day of a month the end date
        // is the first of the next month.
        findDatePicker(picker.getWindow().getDecorView()).updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirm click before the config button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.tt_btn_config).performClick();
        settle(add::isFinishing);
        assertEquals(1, cloud.fingerprints.size());
        JSONObject cloudFinger = cloud.fingerprints.values().iterator().next();
        // The lock keeps a start and end pair keyed by fingerprint number, while the cloud record
        // holds the number as a string, so it is parsed first.
        long[] period = TTLockAPI.lock.fingerprints.get(Long.parseLong(cloudFinger.getString("fingerprintNumber")));
        assertTrue(period[0] > 0 && period[1] > period[0]);
        assertEquals(period[1], cloudFinger.getLong("endDate"));
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * DatePicker found, or null if there is none.
     */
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
}
