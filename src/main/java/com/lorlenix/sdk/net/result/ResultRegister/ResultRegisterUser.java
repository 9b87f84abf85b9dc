/*
 * Holds the id and token from a register answer as two Strings with plain accessors.
 */
package com.lorlenix.sdk.net.result.ResultRegister;

/**
 * The user of a register answer.
 */
public class ResultRegisterUser {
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
