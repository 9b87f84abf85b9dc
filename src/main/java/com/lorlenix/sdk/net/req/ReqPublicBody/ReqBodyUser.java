/*
 * Pairs a user id with its token for request bodies; neither is checked, and both stay null until
 * set.
 */
package com.lorlenix.sdk.net.req.ReqPublicBody;

/**
 * The logged-in user of a request.
 */
public class ReqBodyUser {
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
