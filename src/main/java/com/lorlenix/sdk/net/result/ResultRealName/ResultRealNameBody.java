package com.lorlenix.sdk.net.result.ResultRealName;

/**
 * Answer to a real-name check.
 */
public class ResultRealNameBody {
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
