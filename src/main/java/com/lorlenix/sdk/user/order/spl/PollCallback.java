/*
 * Handles one poll result for a PollHandler. Success marks the fragment paid and ends the check.
 * Each failure increments the shared static counter and ends the check once the count equals the
 * handler's limit.
 */
package com.lorlenix.sdk.user.order.spl;

import com.lorlenix.sdk.api.listener.CallBackListener;

class PollCallback implements CallBackListener<String> {
    final PollHandler handler;
    PollCallback(PollHandler handler){
        this.handler = handler;
    }
    @Override
    public void onSuccess(String message) {
        handler.fragment.paySuccess = true;
        handler.fragment.finishPayCheck();
    }
    @Override
    public void onFail(String errMsg) {
        CheckPayStatusFragment.failCount++;
        // The check is exact equality: with a limit of 3, the third failure ends the check and
        // resets the count to 0.
        if (CheckPayStatusFragment.failCount == handler.maxFailCount) {
            handler.fragment.finishPayCheck();
            CheckPayStatusFragment.failCount = 0;
        }
    }
}
