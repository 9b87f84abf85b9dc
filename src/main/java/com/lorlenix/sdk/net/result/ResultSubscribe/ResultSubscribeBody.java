/*
 * Carries errmsg and status strings plus a ResultSubscribePayload. payload is null until
 * setPayload is called, so callers must check it before reading its fields or topics.
 */
package com.lorlenix.sdk.net.result.ResultSubscribe;

public class ResultSubscribeBody {
    private String errmsg;
    private ResultSubscribePayload payload;
    private String status;

    public String getErrmsg() {
        return errmsg;
    }

    public ResultSubscribePayload getPayload() {
        return payload;
    }

    public String getStatus() {
        return status;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setPayload(ResultSubscribePayload payload) {
        this.payload = payload;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
