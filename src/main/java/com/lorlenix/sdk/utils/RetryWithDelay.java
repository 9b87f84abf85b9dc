/*
 * Retry policy for RxJava retryWhen: up to three times, it turns an error into a one-second timer
 * that triggers resubscription, then lets the fourth error through.
 */
package com.lorlenix.sdk.utils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {
    private int maxRetries = 3;

    private int retryDelayMillis = 1000;

    /**
     * Shared by every error of one instance and never reset. ApiRequester creates a fresh instance
     * for each request chain.
     */
    private int retryCount = 0;

    @Override
    public Observable<?> apply(final Observable<? extends Throwable> observable) throws Exception {
        return observable.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable e) throws Exception {
                // With maxRetries 3, errors one to three each wait 1000 ms and resubscribe. The
                // fourth reaches the subscriber, for four attempts in total.
                if (++retryCount <= maxRetries) {
                    LogUtil.log("Network request error, it will try after " + retryDelayMillis + " millisecond, retry count " + retryCount);
                    return Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(e);
            }
        });
    }
}
