package cn.calvito.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        PrefsHelper.init(context);
    }

    /** Callers run equals("unKown") on a missing String and unbox a missing Boolean or number. */
    @Test
    public void missingKeysReadAsDefaults() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        assertEquals("unKown", prefs.getString("tuya_name"));
        assertEquals("unKown", prefs.get("login_user_name", "String"));
        assertEquals(false, prefs.get("first_enter", "Boolean"));
        assertEquals(0, (int) (Integer) prefs.get("VD_TYPE", "Integer"));
        assertEquals(0L, prefs.getLong("homeid"));
        assertFalse(prefs.contains("homeid"));
    }

    /** The same key is written as an int and read back as a long, and the other way round. */
    @Test
    public void storedNumberReadsBackAsAnyNumber() {
        PrefsHelper prefs = PrefsHelper.getInstance();
        prefs.put("yk_scene_delay_time", 500);
        assertEquals(500L, prefs.getLong("yk_scene_delay_time"));
        assertEquals(500, prefs.getInt("yk_scene_delay_time"));
        prefs.putValue("homeid", Long.valueOf(4200000000L));
        assertEquals(4200000000L, prefs.getLong("homeid"));
        prefs.put("floatball_state", 1);
        assertEquals(1, prefs.get("floatball_state", "Integer"));
        prefs.remove("floatball_state");
        assertEquals(0, prefs.getInt("floatball_state"));
    }

    /** Settings written here are read by code that opens the "get_share" file itself. */
    @Test
    public void valuesLandInTheSharedSettingsFile() {
        PrefsHelper.getInstance().put("are_setting_icon", true);
        assertTrue(context.getSharedPreferences("get_share", Context.MODE_PRIVATE).getBoolean("are_setting_icon", false));
        assertTrue(PrefsHelper.getInstance().getBoolean("are_setting_icon"));
    }
}
