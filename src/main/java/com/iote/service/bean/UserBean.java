package com.iote.service.bean;

/**
 * The user a cloud login returns: session token, user id and contact data.
 */
public class UserBean {
    private String token;
    private String uid;
    private String email;
    private String mobile;
    private boolean needPush;

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isNeedPush() {
        return needPush;
    }
}
