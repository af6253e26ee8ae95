/*
 * Maps a JSON reply whose data object carries one scheme string.
 */
package com.tuya.smart.jsbridge.business.bean;

public class Scheme {
    public Data data;

    public static class Data {
        public String scheme;
    }
}
