package com.lorlenix.sdk.net.result.ResultNotifyCheckOrder;

/**
 * Answer of the channel server to an order notice.
 */
public class ResultNotifyCheckOrderBody {
    private String status;
    private String errmsg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
