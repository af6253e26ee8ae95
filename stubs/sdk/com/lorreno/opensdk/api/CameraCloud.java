// Stand-in for the camera vendor's cloud behind the SDK: accounts, tokens and cameras, in memory.
package com.lorreno.opensdk.api;

import com.lorreno.opensdk.api.bean.DeviceAlarmPlan;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CameraCloud {

    public static class Camera {
        public final String sn;
        public String name;
        public String owner;
        public boolean online = true;
        public boolean motion;
        public boolean reverse;
        public String led = "off";
        public String ssid = "camera-wifi";
        public int records;
        public String password = "";
        /** alarm plan of channel 0; motion detection is on while a rule is enabled */
        public final List<DeviceAlarmPlan.ResponseData.RulesElement> plan = new ArrayList<>();

        public Camera(String sn, String name) {
            this.sn = sn;
            this.name = name;
        }
    }

    private static CameraCloud instance = new CameraCloud();

    /** sn -> camera */
    public final Map<String, Camera> cameras = new LinkedHashMap<>();
    /** token -> phone */
    public final Map<String, String> tokens = new LinkedHashMap<>();
    /** phone -> last SMS code sent for binding the phone to the app account */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();

    public static CameraCloud get() {
        return instance;
    }

    /** A fresh cloud holding two unowned cameras; the first account to log in gets them. */
    public static void reset() {
        instance = new CameraCloud();
    }

    public CameraCloud() {
        cameras.put("4L0A2B3C4D5E6", new Camera("4L0A2B3C4D5E6", "客厅摄像头"));
        cameras.put("4L0A2B3C4D5E7", new Camera("4L0A2B3C4D5E7", "门口摄像头"));
    }

    public synchronized String login(String phone) {
        String account = phone == null ? "" : phone;
        if (tokens.isEmpty()) {
            for (Camera c : cameras.values()) {
                if (c.owner == null) {
                    c.owner = account;
                }
            }
        }
        String token = "tk" + Integer.toHexString(account.hashCode()) + tokens.size();
        tokens.put(token, account);
        return token;
    }

    public synchronized List<Camera> list(String token) {
        List<Camera> list = new ArrayList<>();
        String account = tokens.get(token);
        for (Camera c : cameras.values()) {
            if (account != null && account.equals(c.owner)) {
                list.add(c);
            }
        }
        return list;
    }

    /** The camera with this SN if the token's account owns it, else null. */
    public synchronized Camera mine(String token, String sn) {
        Camera c = cameras.get(sn);
        String account = tokens.get(token);
        return c != null && account != null && account.equals(c.owner) ? c : null;
    }

    public synchronized Camera find(String sn) {
        return cameras.get(sn);
    }

    public synchronized boolean bind(String token, String sn, String password) {
        Camera c = cameras.get(sn);
        String account = tokens.get(token);
        if (c == null || account == null || (c.owner != null && !c.owner.equals(account))) {
            return false;
        }
        c.owner = account;
        c.password = password;
        return true;
    }

    public synchronized boolean unbind(String token, String sn) {
        Camera c = mine(token, sn);
        if (c == null) {
            return false;
        }
        c.owner = null;
        return true;
    }
}
