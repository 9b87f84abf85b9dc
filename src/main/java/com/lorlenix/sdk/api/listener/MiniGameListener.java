/*
 * Reports a mini game's result with a success flag, and its exit.
 */
package com.lorlenix.sdk.api.listener;

/**
 * 游戏完成及退出回调接口
 */
public interface MiniGameListener {
    void onFinish(String result, boolean isSuccess);      //游戏结果
    void onExit();              //退出游戏

}
