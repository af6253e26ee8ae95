/*
 * Reply to a gateway's member list request: ResponseBase supplies the success and error fields,
 * and result holds one entry per member with user id, user name and rights type.
 */
package com.iote.domain;

import java.util.List;

/**
 * Reply of the cloud member list of a gateway.
 */
public class ResponseMember extends ResponseBase {
    /**
     * This field has no setter, so it stays null unless the reply fills it; check it before
     * iterating.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String uid;
        private String username;
        // 1 owner, 2 shared
        private int rightType;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public int getRightType() {
            return rightType;
        }
    }
}
