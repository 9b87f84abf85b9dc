/*
 * Stand-in for the gateway auth service's listener of the same name (sign-in service, not
 * rebuilt): called members only.
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
