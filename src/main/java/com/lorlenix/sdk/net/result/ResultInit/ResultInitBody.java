package com.lorlenix.sdk.net.result.ResultInit;

/**
 * The init answer. Status "redirect" sends init again to redirect_url.
 */
public class ResultInitBody {
    /**
     * Only getters: these fields are filled from the init answer and never set by code.
     */
    private String status;
    private String errmsg;
    /**
     * Only matters when status is "redirect".
     */
    private String redirect_url;
    private ResultInitConfig config;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public ResultInitConfig getConfig() {
        return config;
    }
}
