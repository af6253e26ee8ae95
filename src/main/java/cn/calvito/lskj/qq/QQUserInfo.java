package cn.calvito.lskj.qq;

/**
 * Profile of the QQ user signed in, one instance per process.
 */
public class QQUserInfo extends QQResponse {
    private static final QQUserInfo instance = new QQUserInfo();
    private String nickname;
    private String gender;
    private String figureurl;
    private String city;
    private String accessToken;
    private String openID;

    public static QQUserInfo getInstance() {
        return instance;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFigureurl() {
        return figureurl;
    }

    public void setFigureurl(String figureurl) {
        this.figureurl = figureurl;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }
}
