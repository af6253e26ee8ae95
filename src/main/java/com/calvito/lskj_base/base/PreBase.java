/*
 * Plain data holder for one gateway user, filled through setters.
 */
package com.calvito.lskj_base.base;

/** One user of a gateway; right_flag "0" marks the owner. */
public class PreBase {
    /**
     * Each field starts as an empty string, so a fresh object returns "" rather than null until a
     * setter replaces it.
     */
    private String userid = "";
    private String nickname = "";
    private String right_flag = "";

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRight_flag() {
        return right_flag;
    }

    public void setRight_flag(String right_flag) {
        this.right_flag = right_flag;
    }
}
