/*
 * Pairs errmsg and status strings with an optional popup description. popup stays null unless
 * setPopup is called, so callers must check it before reading the popup's fields.
 */
package com.lorlenix.sdk.net.result.ResultOrderExtra;

public class ResultOrderExtraBody {
    private String errmsg;
    private ResultOrderExtraPopup popup;
    private String status;

    public String getErrmsg() {
        return errmsg;
    }

    public ResultOrderExtraPopup getPopup() {
        return popup;
    }

    public String getStatus() {
        return status;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setPopup(ResultOrderExtraPopup popup) {
        this.popup = popup;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
