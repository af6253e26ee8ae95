/*
 * Holds the token fields that the user-info request and profile need.
 */
package cn.calvito.lskj.weixin;

public class WeiXinToken {
    public String accessToken;
    public String refreshToken;
    public String openId;

}
