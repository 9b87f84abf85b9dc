/*
 * Holds two strings, force and type, exactly as set; no values are checked, and both are null
 * until set.
 */
package com.lorlenix.sdk.net.result.ResultLogin;

public class ResulLoginActions {
    private String force;
    private String type;

    public String getForce() {
        return force;
    }

    public String getType() {
        return type;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public void setType(String type) {
        this.type = type;
    }
}
