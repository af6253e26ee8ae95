/*
 * Gson-filled login reply. The token sits two levels down, read as
 * getData().getUserinfo().getToken(), and any level is null when the reply lacks that object, so
 * each step needs a null check.
 */
package cn.calvito.moduls_device_obrorio.bean;

/**
 * Login reply: data.userinfo.token is the session token of later requests.
 */
public class WpUserBean {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserinfoBean userinfo;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }
    }

    public static class UserinfoBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
