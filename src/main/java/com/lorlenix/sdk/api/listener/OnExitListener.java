/*
 * Single callback fired when the user chooses to exit.
 */
package com.lorlenix.sdk.api.listener;

//点击退出时回调

public interface OnExitListener {
    void onExit();
}
