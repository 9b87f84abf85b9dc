/*
 * Receives the uid and token record of a newly registered account.
 */
package com.lorlenix.sdk.api.listener;

import com.lorlenix.sdk.api.info.WyUserInfo;

/**
 * 账号注册结果监听
 */
public interface RegisterAccountListener {
    void onRegister(WyUserInfo info);
}
