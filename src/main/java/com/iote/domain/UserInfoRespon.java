/*
 * Reply to the user info request: ResponseBase supplies the success and error fields, and result,
 * when present, carries email, mobile, a push flag and lechenPhone.
 */
package com.iote.domain;

/**
 * Reply of the cloud user info and token check.
 */
public class UserInfoRespon extends ResponseBase {
    /**
     * This field has no setter, so it stays null unless the reply fills it.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String email;
        private String mobile;
        private boolean needPush;
        private String lechenPhone;

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }

        public boolean isNeedPush() {
            return needPush;
        }

        public String getLechenPhone() {
            return lechenPhone;
        }
    }
}
