/*
 * A lazily built shared instance holds the profile. Callers obtain it with getInstance() and then
 * read or update fields through the getters and setters as replies arrive. Only getInstance is
 * synchronized; the getters and setters are not.
 */
package cn.calvito.lskj.base;

import android.graphics.Bitmap;

/**
 * The signed-in user's profile, filled from the login and user info replies. One instance per
 * process; strings are never null.
 */
public class UserInfoCenter {
    /**
     * Created on the first getInstance call and kept for the life of the process; nothing in this
     * class resets it.
     */
    private static UserInfoCenter instance;

    /**
     * Initialised to empty so that the getters return "" even before any setter has run.
     */
    private String name = "";
    private String loginame = "";
    private String email = "";
    private String mobile = "";
    private String sex = "";
    private String icon_url = "";
    private String qq_openid = "";
    private String wechat_openid = "";
    private String wechat_refresh_token = "";
    private String addess = "";
    private String age = "";
    /**
     * False until setNeedPush is called.
     */
    private boolean needPush;
    /**
     * Not passed through text(); a null Bitmap is stored as given.
     */
    private Bitmap iconBitmap;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private UserInfoCenter() {
    }

    /**
     * Synchronized on the class, so two threads calling at once cannot both see null and each
     * build a separate instance.
     */
    public static synchronized UserInfoCenter getInstance() {
        if (instance == null) {
            instance = new UserInfoCenter();
        }
        return instance;
    }

    /**
     * Maps null to "" and returns any other string unchanged, including an empty one; for example,
     * text(null) gives "" and text("abc") gives "abc".
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = text(name);
    }

    public String getLoginame() {
        return loginame;
    }

    public void setLoginame(String loginame) {
        this.loginame = text(loginame);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = text(email);
    }

    public void setMobile(String mobile) {
        this.mobile = text(mobile);
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = text(sex);
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = text(icon_url);
    }

    public String getQq_openid() {
        return qq_openid;
    }

    public void setQq_openid(String qq_openid) {
        this.qq_openid = text(qq_openid);
    }

    public String getWechat_openid() {
        return wechat_openid;
    }

    public void setWechat_openid(String wechat_openid) {
        this.wechat_openid = text(wechat_openid);
    }

    public void setWechat_refresh_token(String wechat_refresh_token) {
        this.wechat_refresh_token = text(wechat_refresh_token);
    }

    public String getAddess() {
        return addess;
    }

    public void setAddess(String addess) {
        this.addess = text(addess);
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = text(age);
    }

    public boolean isNeedPush() {
        return needPush;
    }

    public void setNeedPush(boolean needPush) {
        this.needPush = needPush;
    }

    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }
}
