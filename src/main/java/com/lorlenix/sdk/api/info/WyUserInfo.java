/*
 * Bundles a user's uid and token, with an optional action tag, into a small mutable holder; the
 * two-argument constructor leaves action null.
 */
package com.lorlenix.sdk.api.info;

/**
 * 用户登录信息
 */
public class WyUserInfo {

    private String uid;         //用户id
    private String token;       //token
    private String action;      //相关动作


    public WyUserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }
    public WyUserInfo(String uid, String token,String action) {
        this.uid = uid;
        this.token = token;
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Prints under the label LoginInfo and shows the token as sCurrentToken.
        return "LoginInfo{" +
                "uid='" + uid + '\'' +
                ", sCurrentToken='" + token + '\'' +
                ", action='" + action + '\'' +
                '}';
    }
}
