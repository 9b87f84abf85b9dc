/*
 * Single no-argument callback invoked when the account logs out.
 */
package com.lorlenix.sdk.api.listener;

/**登出回调*/
public interface SwitchAccountListener {
    void onLogout();
}
