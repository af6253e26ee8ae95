/*
 * Nested beans mirroring result.data.ssid, the body DeviceManager2.getWifiInfo builds; with Gson,
 * each level stays null when its key is missing.
 */
package com.lorreno.demo.old;

/**
 * The device's current Wi-Fi answer, read with Gson: {"result":{"data":{"ssid":...}}}.
 */
public class CurrentWifi {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private Data data;

        public Data getData() {
            return data;
        }
    }

    public static class Data {
        private String ssid;

        public String getSsid() {
            return ssid;
        }
    }
}
