/*
 * Checks ControlCodeUtils in two ways. buildControlCode must turn a parsed panel record and a key
 * index into a 32-character command that toggles that key. getChannelNameMap must read key names
 * stored in PrefsHelper under DeviceSorter.getDeviceKey plus the key index.
 */
package com.calvito.lskj_base.helper;

import static org.junit.Assert.assertEquals;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.DeviceInfo;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.tools.PrefsHelper;

import com.calvito.lskj_base.BaseApplication;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ControlCodeUtilsTest {

    /** A three-key panel with keys 0 and 2 on (state 05). */
    private static DeviceInfo panel(String status) {
        DeviceInfo device = new DeviceInfo();
        // The status argument becomes the first two characters of the control field, ahead of the
        // fixed rest that holds key state 05.
        device.parse("41-D1-B2-1-" + status + "030000000500000000000000000000-0-0-面板");
        return device;
    }

    @Test
    public void togglingAKeyKeepsTheOtherKeys() {
        // Key state 05 has keys 0 and 2 on. Toggling key 0 gives 04 and toggling key 1 gives 07,
        // and the other keys keep their bits. Positions the code does not set appear as X in the
        // expected string.
        assertEquals("020300XXXX04XXXXXXXXXXXXXXXXXXXX", ControlCodeUtils.buildControlCode(panel("02"), 0));
        assertEquals("020300XXXX07XXXXXXXXXXXXXXXXXXXX", ControlCodeUtils.buildControlCode(panel("02"), 1));
    }

    @Test
    public void turningOffTheLastKeySwitchesThePanelOff() {
        DeviceInfo device = new DeviceInfo();
        device.parse("41-D1-B2-1-02030000000400000000000000000000-0-0-面板");
        // Here key state 04 has only key 2 on. Toggling key 2 gives 00, and the leading status
        // changes from 02 to 01.
        assertEquals("010300XXXX00XXXXXXXXXXXXXXXXXXXX", ControlCodeUtils.buildControlCode(device, 2));
    }

    /** Key names are stored per gateway and device; keys never named are left out. */
    @Test
    public void channelNamesComeFromSettingsOfTheCurrentGateway() {
        GatewayInfo gateway = new GatewayInfo();
        gateway.setId("00000000AABBCCDD");
        // The device key includes the current gateway, so a gateway must be set before names are
        // stored or read.
        SdkApplication.getInstance().currentGateway = gateway;
        DeviceInfo device = panel("02");
        PrefsHelper.getInstance().put(DeviceSorter.getDeviceKey(device) + 0, "吊灯");
        PrefsHelper.getInstance().put(DeviceSorter.getDeviceKey(device) + 2, "筒灯");

        HashMap<Integer, String> names = ControlCodeUtils.getChannelNameMap(device);
        // Only keys 0 and 2 were stored, so key 1 is absent and the map has two entries.
        assertEquals(2, names.size());
        assertEquals("吊灯", names.get(0));
        assertEquals("筒灯", names.get(2));
    }
}
