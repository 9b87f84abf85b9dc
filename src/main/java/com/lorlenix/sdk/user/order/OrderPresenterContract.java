package com.lorlenix.sdk.user.order;

import com.lorlenix.sdk.base.BasePresenter;

/**
 * start() creates the order its view describes.
 */
public interface OrderPresenterContract extends BasePresenter {
}
