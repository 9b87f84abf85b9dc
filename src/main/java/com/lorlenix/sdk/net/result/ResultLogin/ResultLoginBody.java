/*
 * Groups a list of ResulLoginActions with errmsg and status strings and a user object. The list
 * reference is stored and returned as is, so a change made through either side shows up in the
 * other; every field starts null.
 */
package com.lorlenix.sdk.net.result.ResultLogin;

import java.util.List;

public class ResultLoginBody {
    private List<ResulLoginActions> actions;
    private String errmsg;
    private String status;
    private ResultLoginUser user;

    public List<ResulLoginActions> getActions() {
        return actions;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getStatus() {
        return status;
    }

    public ResultLoginUser getUser() {
        return user;
    }

    public void setActions(List<ResulLoginActions> actions) {
        this.actions = actions;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser(ResultLoginUser user) {
        this.user = user;
    }
}
