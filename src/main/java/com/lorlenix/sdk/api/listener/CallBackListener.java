package com.lorlenix.sdk.api.listener;

/**
 * 通用的回调监听
 */
public interface CallBackListener<T> {
    /**
     * 操作成功回调
     */
    void onSuccess(T entry);

    /**
     * 操作失败回调
     */
    void onFail(String message);
}
