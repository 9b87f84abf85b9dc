/*
 * Holds the id and token of a channel login answer as two Strings with plain accessors; it has the
 * same shape as ResultRegisterUser.
 */
package com.lorlenix.sdk.net.result.ResultLogin;

/**
 * The user of a channel login answer.
 */
public class ResultLoginUserOauthUser {
    private String id;
    private String token;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
