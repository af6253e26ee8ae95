package cn.calvito.le_android_sdk.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EntityRulesTest {

    /** Gateway lists are searched with a bare GatewayInfo holding only the id (GatewayCache.updateTitle, HttpHeartbeatThread). */
    @Test
    public void gatewaysAreEqualByIdAlone() {
        GatewayInfo found = new GatewayInfo();
        found.setId("00000000ABCD0001");
        found.setIp("127.0.0.1");
        found.setTitle("hall");
        found.setMode(3);
        List<GatewayInfo> lan = new ArrayList<>();
        lan.add(found);

        GatewayInfo probe = new GatewayInfo();
        probe.setId("00000000ABCD0001");
        assertEquals(0, lan.indexOf(probe));
        assertEquals(found.hashCode(), probe.hashCode());

        probe.setId("00000000ABCD0002");
        assertFalse(lan.contains(probe));
    }

    /** Scene and timer lists are updated in place by number (GatewayMessageHandler.parseScenes, ControlDispatcher). */
    @Test
    public void scenesAreEqualByNumberAlone() {
        SceneInfo listed = new SceneInfo();
        listed.setNum("21");
        listed.setName("evening");
        listed.setLampNumS("0102");
        List<SceneInfo> scenes = new ArrayList<>();
        scenes.add(listed);

        SceneInfo update = new SceneInfo();
        update.setNum("21");
        update.setName("night");
        assertEquals(0, scenes.indexOf(update));
        update.setNum("22");
        assertFalse(scenes.contains(update));
        update.setNum("21");
        assertTrue(scenes.remove(update));
    }

    /** Firmware dated 180626 or later (ver chars 6-12) reports its cloud state and is driven over MQTT in cloud mode. */
    @Test
    public void mqttVersionFollowsFirmwareDate() {
        GatewayInfo g = new GatewayInfo();
        g.setVer("LE0001180626AM21");
        assertTrue(GatewayInfo.isMqttVersion(g));
        g.setVer("LE0001180625AM21");
        assertFalse(GatewayInfo.isMqttVersion(g));
        g.setVer("M20");
        assertFalse(GatewayInfo.isMqttVersion(g));
        assertFalse(GatewayInfo.isMqttVersion(null));
    }

    /** The status poll drops a gateway whose answer mentions code 20000 (HttpHeartbeatThread reads it from toString). */
    @Test
    public void statusAnswerCarriesItsErrorCodeInToString() {
        GatewayStatusInfo denied = new Gson().fromJson("{\"errorCode\":\"20000\"}", GatewayStatusInfo.class);
        assertTrue(denied.toString().contains("20000"));
        GatewayStatusInfo ok = new Gson().fromJson("{\"timestamp\":\"2020-01-02 03:04:05\"}", GatewayStatusInfo.class);
        assertEquals(null, ok.getErrorCode());
        assertEquals("2020-01-02 03:04:05", ok.getTimestamp());
    }

    /** Legacy login sends the account as phonecode or email, picked by the "@". */
    @Test
    public void loginFragmentNamesAccountKind() {
        assertEquals("phonecode=13800000000&passwd=p%26w", new UserInfo("13800000000", "p&w").toString());
        assertEquals("email=a%40b.cn&passwd=pw", new UserInfo("a@b.cn", "pw").toString());
    }
}
