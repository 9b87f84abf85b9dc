/*
 * Groups a list of ResulRegisterActions, errmsg and status strings, and a user object, with the
 * same layout as ResultLoginBody. The actions list is neither copied nor wrapped, so a caller who
 * edits it alters the stored list; all fields start null.
 */
package com.lorlenix.sdk.net.result.ResultRegister;

import java.util.List;

public class ResultRegisterBody {
    private List<ResulRegisterActions> actions;
    private String errmsg;
    private String status;
    private ResultRegisterUser user;

    public List<ResulRegisterActions> getActions() {
        return actions;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getStatus() {
        return status;
    }

    public ResultRegisterUser getUser() {
        return user;
    }

    public void setActions(List<ResulRegisterActions> actions) {
        this.actions = actions;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser(ResultRegisterUser user) {
        this.user = user;
    }
}
