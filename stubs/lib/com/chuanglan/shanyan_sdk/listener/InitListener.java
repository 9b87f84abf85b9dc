/*
 * Stand-in for the one-key login service's listener of the same name (sign-in service, not
 * rebuilt): called members only.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
