/*
 * Login credentials that toString turns into a URL-encoded query fragment; the account text
 * decides the parameter name.
 */
package cn.calvito.le_android_sdk.entity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 登录账号：toString 为查询参数 phonecode=…&passwd=… 或 email=…&passwd=…
 */
public class UserInfo {
    private String account;
    private String password;

    public UserInfo(String account, String password) {
        this.account = account;
        this.password = password;
    }

    @Override
    public String toString() {
        // Any account containing "@" goes out as email and any other as phonecode; a null account
        // throws here.
        String key = this.account.contains("@") ? "email" : "phonecode";
        try {
            return key + "=" + URLEncoder.encode(this.account, "UTF-8")
                    + "&passwd=" + URLEncoder.encode(this.password, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
