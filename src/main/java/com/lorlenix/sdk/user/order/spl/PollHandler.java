/*
 * Handler callback that turns each message whose what is 1 into an order query. Its order id and
 * failure limit are fixed at construction and passed to a new PollCallback on every query.
 */
package com.lorlenix.sdk.user.order.spl;

import android.os.Handler;
import android.os.Message;

import io.reactivex.annotations.NonNull;

class PollHandler implements Handler.Callback {

    final int maxFailCount;
    final String orderId;
    final CheckPayStatusFragment fragment;

    PollHandler(CheckPayStatusFragment orderStatusFragment, String orderId, int maxFailCount) {
        this.fragment = orderStatusFragment;
        this.orderId = orderId;
        this.maxFailCount = maxFailCount;
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        if (message.what == 1) {
            fragment.queryOrder(orderId, new PollCallback(this));
        }
        // Returns true for every message, including ones it ignores, so the Handler's own
        // handleMessage never runs.
        return true;
    }
}
