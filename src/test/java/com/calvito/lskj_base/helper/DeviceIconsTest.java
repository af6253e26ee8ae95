/*
 * Checks how DeviceIcons picks drawables. Area and scene names each map to a pair of drawables,
 * and each parsed device maps to a single drawable. The device helper builds records from a type,
 * a control field and a name, with the other fields fixed.
 */
package com.calvito.lskj_base.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cn.calvito.le_android_sdk.entity.DeviceInfo;

import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DeviceIconsTest {

    private static DeviceInfo device(String type, String control, String name) {
        DeviceInfo device = new DeviceInfo();
        device.parse("51-E1-" + type + "-1-" + control + "-0-0-" + name);
        return device;
    }

    /** Area and scene names are matched against the keyword arrays; the first array that matches wins. */
    @Test
    public void areaAndSceneIconsFollowTheirNames() {
        // The first name contains a keyword from the living-room array and gets its pair. The
        // second matches no array and falls back to the default area pair.
        assertArrayEquals(new int[]{R.drawable.btn_lr, R.drawable.btn_lr_a}, DeviceIcons.getAreaIcons("一楼客厅"));
        assertArrayEquals(new int[]{R.drawable.ic_area_default_a, R.drawable.ic_area_default_b}, DeviceIcons.getAreaIcons("阁楼"));
        // Scene matching also covers the English name Sleep, which yields the sleep pair.
        assertArrayEquals(new int[]{R.drawable.btn_sleep_a, R.drawable.btn_sleep_b}, DeviceIcons.getSceneIcons("Sleep"));
    }

    /** Switch icons: a name starting with 3 marks a light switch, status 02 picks the on icon. */
    @Test
    public void switchIconFollowsNameAndStatus() {
        // A B1 device whose name starts with 3 gets the light-switch icon: status 02 chooses the
        // on drawable and 01 the off one. Without the leading 3 it gets the plain switch icon.
        assertEquals(R.drawable.ic_switch_light_on, DeviceIcons.getDeviceIcon(device("B1", "02000000000000000000000000000000", "3过道")));
        assertEquals(R.drawable.ic_switch_light_off, DeviceIcons.getDeviceIcon(device("B1", "01000000000000000000000000000000", "3过道")));
        assertEquals(R.drawable.btn_switch_a, DeviceIcons.getDeviceIcon(device("B1", "02000000000000000000000000000000", "插座")));
        // A B3 record with control field starting 0202 gets the valve icon.
        assertEquals(R.drawable.ic_valve_a, DeviceIcons.getDeviceIcon(device("B3", "02020000000000000000000000000000", "阀门")));
    }
}
