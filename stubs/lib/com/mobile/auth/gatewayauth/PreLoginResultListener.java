/*
 * Stand-in for the gateway auth service's listener of the same name (sign-in service, not
 * rebuilt): called members only.
 */
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String msg);
}
