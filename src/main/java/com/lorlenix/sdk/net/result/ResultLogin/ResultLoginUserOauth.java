/*
 * Wraps a single user object; the getter returns whatever the setter last stored, or null if it
 * was never called.
 */
package com.lorlenix.sdk.net.result.ResultLogin;

public class ResultLoginUserOauth {
    private ResultLoginUserOauthUser user;

    public ResultLoginUserOauthUser getUser() {
        return user;
    }

    public void setUser(ResultLoginUserOauthUser user) {
        this.user = user;
    }
}
