package cn.calvito.le_android_sdk.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.device.DeviceInfoParser;

import org.junit.Test;

public class DeviceInfoTest {

    // sn-mac-type-online-ctrl-timeON-timeOFF-name-week; ctrl: status 02, brightness 03E8, CCT 40|00,
    // sub 05, RGB FF8000, mode 02, channel byte 01, get-up 11, sleep 22
    private static final String RECORD = "1a-abcdef-04-1-0203E8400005FF800002011122-0800-2200-4Kitchen-FE01";

    /** A gateway device record fills the DeviceInfo fields the screens and commands read. */
    @Test
    public void gatewayRecordFillsDeviceFields() {
        DeviceInfo d = DeviceInfoParser.parseDeviceInfo(RECORD);
        assertEquals("1A", d.getSn());
        assertEquals("ABCDEF", d.getMac());
        assertEquals("04", d.getType());
        assertEquals(1, d.getOnLine());
        assertEquals("0203E8400005FF800002011122000000", d.getControlStr32());
        assertEquals("02", d.getStatus());
        assertTrue(d.isOpen());
        assertEquals(1000, d.getBrightness());
        assertEquals(3850, d.getCCT());
        assertEquals("05", d.getSub());
        assertEquals("FF8000", d.getRGB());
        assertEquals("02", d.getMode());
        assertEquals("11", d.getGetUpMusic());
        assertEquals("22", d.getSleepUpMusic());
        assertEquals("0800", d.getTimeON());
        assertEquals("2200", d.getTimeOFF());
        assertEquals("4Kitchen", d.getName());
        assertEquals("Kitchen", d.getShowName());
        assertEquals("FE01", d.getWeekFlag());
    }

    /** DeviceInfo's own parser reads the same record alike, and the parsed state builds the control payload back. */
    @Test
    public void ownParserAgreesAndStateBuildsPayload() {
        DeviceInfo d = new DeviceInfo();
        d.parse(RECORD);
        assertEquals("1a", d.getSn());
        assertEquals(1000, d.getBrightness());
        assertEquals(3850, d.getCCT());
        assertEquals("FF8000", d.getRGB());
        assertEquals("4Kitchen", d.getName());
        assertEquals("FE01", d.getWeekFlag());
        assertEquals("0203e8408005FF800002XXXXXXXXXXXX", d.getDateValue());
    }
}
