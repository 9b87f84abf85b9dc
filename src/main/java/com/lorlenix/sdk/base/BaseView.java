/*
 * View contract that receives its presenter, typed by T, through setPresenter.
 */
package com.lorlenix.sdk.base;

public interface BaseView<T> {

    void setPresenter(T context);
}
