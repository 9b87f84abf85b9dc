/*
 * Holds force and type strings as set, with the same shape as ResulLoginActions but as a separate
 * type.
 */
package com.lorlenix.sdk.net.result.ResultRegister;

public class ResulRegisterActions {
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
