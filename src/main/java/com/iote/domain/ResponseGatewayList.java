/*
 * Reply to the gateway list request: ResponseBase supplies the success and error fields, and
 * result holds one entry per gateway with its id, version, name, rights type, ip, online flag,
 * local key and MAC, all read-only.
 */
package com.iote.domain;

import java.util.List;

/**
 * Reply of the cloud gateway list: one entry per gateway the user owns or shares.
 */
public class ResponseGatewayList extends ResponseBase {
    /**
     * This field has no setter, so it stays null unless the reply fills it; check it before
     * iterating.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String version;
        private String name;
        // 1 owner, 2 shared
        private int rightType;
        private String ip;
        private boolean isOnline;
        private String localKey;
        private String mac;

        public String getId() {
            return id;
        }

        public String getVersion() {
            return version;
        }

        public String getName() {
            return name;
        }

        public int getRightType() {
            return rightType;
        }

        public String getIp() {
            return ip;
        }

        /**
         * The online flag's getter is named getIsOnline rather than isOnline.
         */
        public boolean getIsOnline() {
            return isOnline;
        }

        public String getLocalKey() {
            return localKey;
        }

        public String getMac() {
            return mac;
        }
    }
}
