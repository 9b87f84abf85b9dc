package com.lorlenix.sdk.net.result.ResultSmsCode;

/**
 * Answer to an SMS code request.
 */
public class ResultSmsCodeBody {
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
