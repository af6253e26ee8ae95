// Stand-in for the camera SDK's device-online answer bean.
package com.lorreno.opensdk.api.bean;

public class DeviceOnline {
    public static class Response {
        public ResponseData data = new ResponseData();
    }

    public static class ResponseData {
        /** "1" online, "0" offline */
        public String onLine;
    }
}
