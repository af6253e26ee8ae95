// Stand-in for the camera vendor IoT SDK (com.tuya.smart), kept in memory.
package com.tuya.smart.android.user.bean;

public class User {
    private final String phoneCode;
    private final String mobile;

    public User(String phoneCode, String mobile) {
        this.phoneCode = phoneCode;
        this.mobile = mobile;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getMobile() {
        return mobile;
    }

    public int getRegFrom() {
        return 0;
    }

    public Domain getDomain() {
        return new Domain(phoneCode);
    }

    public static class Domain {
        private final String regionCode;

        Domain(String regionCode) {
            this.regionCode = regionCode;
        }

        public String getRegionCode() {
            return regionCode;
        }
    }
}
