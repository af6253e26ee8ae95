package cn.calvito.lskj.qq;

/**
 * Token of a QQ authorization.
 */
public class QQOAuthInfo extends QQResponse {
    private String openID;
    private String accessToken;
    private String expiresIn;

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }
}
