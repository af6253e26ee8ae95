package cn.calvito.lskj.base;

/**
 * The user's phone-alarm service as the server reports it: on/off flag and calls left.
 */
public class UserInfoBase {
    private String loginname;
    // "1" on
    private String voiceNotify;
    // decimal count of calls left
    private String voiceNotifyCount;

    public String getLoginname() {
        return loginname;
    }

    public String getVoiceNotify() {
        return voiceNotify;
    }

    public String getVoiceNotifyCount() {
        return voiceNotifyCount;
    }
}
