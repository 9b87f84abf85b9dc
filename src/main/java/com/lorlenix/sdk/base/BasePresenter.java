/*
 * Presenter contract whose start hook does nothing by default, so implementers override it only
 * when needed.
 */
package com.lorlenix.sdk.base;

public interface BasePresenter {

    default void start() {
    }
}
