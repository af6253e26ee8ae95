package cn.calvito.lskj.weixin;

import java.io.Serializable;

/**
 * Profile of the WeChat user signed in, one instance per process.
 */
public class WeiXinUserInfo implements Serializable {
    private static final WeiXinUserInfo instance = new WeiXinUserInfo();
    public String unionid;
    public String openID;
    public String nickname;
    public int sex;
    public String headimgurl;
    public String province;
    public String city;
    public String refresh_token;

    public static WeiXinUserInfo getInstance() {
        return instance;
    }

    public String getOpenID() {
        return openID;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
