/*
 * Handles camera calls against the object CameraCloud.get returns. Each method reads or changes a
 * camera record and answers by sending one Message to the given Handler. A lazily created
 * singleton holds the session token, which userLogin, bindUser and bindUserWithoutSms replace with
 * CameraCloud.login's result. Many calls check that token in the cloud's tokens map, or go through
 * mine, before touching a camera. sendToTarget queues each reply, so the handler sees it on its
 * own looper after the call has returned.
 */
package com.lorreno.demo.session;

import android.os.Handler;

import com.lorreno.demo.business.entity.ChannelInfo;
import com.lorreno.demo.business.entity.ChannelPTZInfo;
import com.lorreno.opensdk.api.CameraCloud;
import com.lorreno.opensdk.api.bean.CheckDeviceBindOrNot;
import com.lorreno.opensdk.api.bean.DeviceAlarmPlan;
import com.lorreno.opensdk.api.bean.DeviceOnline;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.lorreno.opensdk.media.DeviceInitInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Camera cloud calls. Each answers on the given handler: what 0 = ok, otherwise an error, obj an
 * SdkResult unless a method says otherwise. Error codes: OP1009 not logged in, DV1007 offline.
 */
public class DeviceManager2 {

    /**
     * The obj of every reply that post builds. response carries the data, and errorMessage and msg
     * carry the same error text; on success both keep their initial values.
     */
    public static class SdkResult {
        public Object response;
        public String errorMessage = "";
        public String msg = "";
    }

    private static DeviceManager2 instance;
    private String token = "";

    /**
     * Synchronized, so threads calling at the same time share one instance, created on first use.
     */
    public static synchronized DeviceManager2 getInstance() {
        if (instance == null) {
            instance = new DeviceManager2();
        }
        return instance;
    }

    public String getToken() {
        // Turns a null token into an empty string, so map lookups and callers never receive null.
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccessToken() {
        return getToken();
    }

    private CameraCloud cloud() {
        return CameraCloud.get();
    }

    /**
     * Wraps the reply in an SdkResult and copies error into both errorMessage and msg, so readers
     * of either field see it; a null error leaves both untouched.
     */
    private static void post(Handler h, int what, Object response, String error) {
        SdkResult r = new SdkResult();
        r.response = response;
        if (error != null) {
            r.errorMessage = error;
            r.msg = error;
        }
        h.obtainMessage(what, r).sendToTarget();
    }

    /** The token's camera, or null after posting the error. */
    private CameraCloud.Camera mine(String sn, Handler h) {
        // A token missing from the cloud's tokens map counts as not logged in and is reported as
        // OP1009 before any camera lookup.
        if (cloud().tokens.get(getToken()) == null) {
            post(h, -1, null, "OP1009 token invalid");
            return null;
        }
        // Null here means the serial is unknown or the camera isn't this token's, and DV1002 goes
        // out. Callers must stop when mine returns null, because the error reply has already been
        // posted.
        CameraCloud.Camera c = cloud().mine(getToken(), sn);
        if (c == null) {
            post(h, -1, null, "DV1002 no such device");
        }
        return c;
    }

    public void userLogin(String phone, Handler h) {
        // Login replaces the stored token. This method has no failure branch: the reply is what 0
        // with the new token as response.
        setToken(cloud().login(phone));
        post(h, 0, getToken(), null);
    }

    public void listChannels(Handler h) {
        if (cloud().tokens.get(getToken()) == null) {
            post(h, -1, null, "OP1009 token invalid");
            return;
        }
        List<ChannelInfo> list = new ArrayList<>();
        // Each camera becomes one channel with index 0, so its uuid is serial$0. The online flag
        // sets the state, and the camera's password becomes the encrypt key that MediaPlayActivity
        // passes to the player.
        for (CameraCloud.Camera c : cloud().list(getToken())) {
            ChannelInfo info = new ChannelInfo(c.sn, 0, c.name);
            info.setState(c.online ? ChannelInfo.ChannelState.Online : ChannelInfo.ChannelState.Offline);
            info.setEncryptKey(c.password);
            list.add(info);
        }
        post(h, 0, list, null);
    }

    public void checkOnline(CharSequence sn, Handler h) {
        // Needs no login. An unknown serial and an offline camera both report onLine "0", and the
        // reply is what 0 either way.
        CameraCloud.Camera c = cloud().find(sn.toString());
        DeviceOnline.Response response = new DeviceOnline.Response();
        response.data.onLine = c != null && c.online ? "1" : "0";
        post(h, 0, response, null);
    }

    /** LAN search: what 0 with obj a DeviceInitInfo, -2 not found. */
    public void searchDevice(String sn, int timeout, Handler h) {
        CameraCloud.Camera c = cloud().find(sn);
        // Unknown and offline cameras both give what -2 with a plain String in obj rather than an
        // SdkResult.
        if (c == null || !c.online) {
            h.obtainMessage(-2, "not found").sendToTarget();
            return;
        }
        DeviceInitInfo info = new DeviceInitInfo();
        info.mMac = c.sn;
        info.mIp = "127.0.0.1";
        // mStatus is 1 while the camera's password is empty and 2 once one is stored, for example
        // by initDevice.
        info.mStatus = c.password.isEmpty() ? 1 : 2;
        h.obtainMessage(0, info).sendToTarget();
    }

    /** obj is a String. */
    public void initDevice(String mac, String password, Handler h) {
        // The mac argument is looked up as a serial. On success the password is stored on the
        // camera, and listChannels later hands it out as the channel's encrypt key. Replies carry
        // a String in obj.
        CameraCloud.Camera c = cloud().find(mac);
        if (c == null) {
            h.obtainMessage(-1, "init failed").sendToTarget();
            return;
        }
        c.password = password;
        h.obtainMessage(0, "init success").sendToTarget();
    }

    /**
     * The ip argument is not read; this behaves exactly like initDevice.
     */
    public void initDeviceByIp(String mac, String ip, String password, Handler h) {
        initDevice(mac, password, h);
    }

    public void checkBindOrNot(String sn, Handler h) {
        if (cloud().tokens.get(getToken()) == null) {
            post(h, -1, null, "OP1009 token invalid");
            return;
        }
        CameraCloud.Camera c = cloud().find(sn);
        CheckDeviceBindOrNot.Response response = new CheckDeviceBindOrNot.Response();
        // isBind is true when the camera has any owner; isMine is true only when cloud().mine
        // finds it for this token. An unknown serial gives false for both.
        response.data.isBind = c != null && c.owner != null;
        response.data.isMine = c != null && cloud().mine(getToken(), sn) != null;
        post(h, 0, response, null);
    }

    public void bindDevice(String sn, String password, Handler h) {
        // The cloud decides whether binding succeeds; a refusal is reported only as "bind failed".
        if (cloud().bind(getToken(), sn, password)) {
            post(h, 0, null, null);
        } else {
            post(h, -1, null, "bind failed");
        }
    }

    /** obj is a String. */
    public void unbindDeviceInfo(String sn, Handler h) {
        CameraCloud.Camera c = cloud().find(sn);
        if (c == null) {
            h.obtainMessage(-1, "no such device").sendToTarget();
            return;
        }
        // Replies with a String naming the unbind mode: Auth when the camera has no owner, RegCode
        // when it has one.
        h.obtainMessage(0, c.owner == null ? "Auth" : "RegCode").sendToTarget();
    }

    public void deleteDevice(String sn, Handler h) {
        // mine has already posted its error when it returns null, so nothing more is sent in that
        // case.
        if (mine(sn, h) != null) {
            cloud().unbind(getToken(), sn);
            post(h, 0, null, null);
        }
    }

    /**
     * The channel argument is not read. The name is stored on the camera, so channels built from
     * it carry the new name after the next listChannels.
     */
    public void renameDevice(String channel, String name, String sn, Handler h) {
        CameraCloud.Camera c = mine(sn, h);
        if (c != null) {
            c.name = name;
            post(h, 0, null, null);
        }
    }

    public void getAlarmPlan(String sn, String channel, Handler h) {
        CameraCloud.Camera c = mine(sn, h);
        if (c != null) {
            DeviceAlarmPlan.ResponseData data = new DeviceAlarmPlan.ResponseData();
            // The reply's rules are the same rule objects the camera holds, so changing one of
            // them changes the stored plan.
            data.rules.addAll(c.plan);
            post(h, 0, data, null);
        }
    }

    public void setAlarmPlan(String sn, String channel, List<DeviceAlarmPlan.ResponseData.RulesElement> rules, Handler h) {
        CameraCloud.Camera c = mine(sn, h);
        if (c != null) {
            // The whole plan is replaced rather than merged, so an empty list clears it; the reply
            // echoes the rules just stored.
            c.plan.clear();
            c.plan.addAll(rules);
            DeviceAlarmPlan.ResponseData data = new DeviceAlarmPlan.ResponseData();
            data.rules.addAll(rules);
            post(h, 0, data, null);
        }
    }

    /** Turns every rule of the camera's plan on or off (the cameras have one channel). */
    public void setMotionDetect(boolean enable, String sn, String channel, Handler h) {
        CameraCloud.Camera c = mine(sn, h);
        if (c != null) {
            // With an empty plan nothing changes, yet the reply still reports success.
            for (DeviceAlarmPlan.ResponseData.RulesElement rule : c.plan) {
                rule.enable = enable;
            }
            post(h, 0, null, null);
        }
    }

    public void getImageReverse(String sn, String channel, Handler h) {
        CameraCloud.Camera c = mine(sn, h);
        if (c != null) {
            Map<String, String> response = new HashMap<>();
            // Maps the camera's reverse flag to the word "reverse" or "normal" under the key
            // "direction".
            response.put("direction", c.reverse ? "reverse" : "normal");
            post(h, 0, response, null);
        }
    }

    public void setImageReverse(boolean reverse, String sn, String channel, Handler h) {
        CameraCloud.Camera c = mine(sn, h);
        if (c != null) {
            c.reverse = reverse;
            post(h, 0, null, null);
        }
    }

    public void getLedStatus(String sn, Handler h) {
        CameraCloud.Camera c = mine(sn, h);
        if (c != null) {
            Map<String, String> response = new HashMap<>();
            // The LED status is stored and returned as the caller gave it; its value is not
            // checked.
            response.put("status", c.led);
            post(h, 0, response, null);
        }
    }

    public void setLedStatus(String status, String sn, Handler h) {
        CameraCloud.Camera c = mine(sn, h);
        if (c != null) {
            c.led = status;
            post(h, 0, null, null);
        }
    }

    /** response is a BaseResponse whose body is {"result":{"data":{"ssid":...}}}. */
    public void getWifiInfo(String sn, Handler h) {
        CameraCloud.Camera c = mine(sn, h);
        if (c != null) {
            com.google.gson.JsonObject data = new com.google.gson.JsonObject();
            // Nested as result.data.ssid so the body matches what CurrentWifi parses.
            data.addProperty("ssid", c.ssid);
            com.google.gson.JsonObject result = new com.google.gson.JsonObject();
            result.add("data", data);
            com.google.gson.JsonObject body = new com.google.gson.JsonObject();
            body.add("result", result);
            post(h, 0, new BaseResponse(body.toString()), null);
        }
    }

    /** arg1 is the record count; on failure obj is the error text. */
    public void queryRecords(ChannelInfo channel, String start, String end, String tag, Handler h) {
        // Calls cloud().mine directly, with no tokens-map check, so an unknown token shows up as
        // DV1002; an offline camera gives DV1007. Error replies carry a String in obj, not an
        // SdkResult.
        CameraCloud.Camera c = cloud().mine(getToken(), channel.getDeviceCode());
        if (c == null || !c.online) {
            h.obtainMessage(-1, c == null ? "DV1002 no such device" : "DV1007 device offline").sendToTarget();
            return;
        }
        // arg1 holds the record count, arg2 is 0 and obj is the caller's tag.
        h.obtainMessage(0, c.records, 0, tag).sendToTarget();
    }

    public void formatSdcard(String sn, String channel, Handler h) {
        CameraCloud.Camera c = mine(sn, h);
        if (c != null) {
            // Formatting only resets the record count that queryRecords reports.
            c.records = 0;
            post(h, 0, null, null);
        }
    }

    /** uuid is deviceCode$index; the camera must be the account's and online. */
    public void controlPTZ(String uuid, ChannelPTZInfo info, Handler h) {
        // Only the part before the first $ is used, so ABC$0 gives ABC; the ChannelPTZInfo
        // argument is not read.
        CameraCloud.Camera c = mine(uuid.split("\\$")[0], h);
        if (c != null) {
            // A camera of this account that is offline gives what -1 with DV1007; an online one
            // gives what 0 with no data.
            post(h, c.online ? 0 : -1, null, c.online ? null : "DV1007 device offline");
        }
    }

    /** Sends a bind code to the phone (kept in the cloud's smsCodes); obj is the reply text. */
    public void requestBindSms(String phone, Handler h) {
        // nextInt(900000) returns 0 to 899999, so the code runs from 100000 to 999999 and always
        // has six digits. A new request for the same phone overwrites its earlier code.
        String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
        cloud().smsCodes.put(phone, code);
        h.obtainMessage(0, "sms sent").sendToTarget();
    }

    /** Binds the phone when the code matches the one sent; the phone's login token is kept. */
    public void bindUser(String phone, String code, Handler h) {
        // A null code, or one that differs from the stored code, fails with OP1011; a phone that
        // never requested a code has no stored code, so every code fails for it.
        if (code == null || !code.equals(cloud().smsCodes.get(phone))) {
            h.obtainMessage(-1, "OP1011 wrong code").sendToTarget();
            return;
        }
        // Removing the stored code means it can be used only once.
        cloud().smsCodes.remove(phone);
        setToken(cloud().login(phone));
        h.obtainMessage(0, "bind success").sendToTarget();
    }

    public void bindUserWithoutSms(String phone, Handler h) {
        // Checks only that a phone is given; no code is required before login replaces the token.
        if (phone == null || phone.isEmpty()) {
            h.obtainMessage(-1, "OP1010 no phone").sendToTarget();
            return;
        }
        setToken(cloud().login(phone));
        h.obtainMessage(0, "bind success").sendToTarget();
    }
}
