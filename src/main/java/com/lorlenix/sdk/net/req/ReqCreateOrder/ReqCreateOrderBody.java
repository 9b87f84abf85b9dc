/*
 * Groups one order request from separate objects the caller sets: the shared app, device, sdk and
 * user blocks, a timestamp, the order itself and an open extend map. No part is filled by default,
 * so any block left unset stays null.
 */
package com.lorlenix.sdk.net.req.ReqCreateOrder;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodySdk;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUser;

/**
 * Request body of an order creation.
 */
public class ReqCreateOrderBody {
    private ReqBodyApp app;
    private ReqBodyDevice device;
    private ReqBodySdk sdk;
    /**
     * A String, so its unit and format are whatever the caller writes; nothing here fills it in
     * automatically.
     */
    private String timestamp;
    private ReqBodyUser user;
    private ReqCreateOrder order;
    /**
     * A HashMap subclass, so any keys and values the caller puts in travel beside the order with
     * no fixed schema.
     */
    private ReqCreateOrderExtend extend;

    public ReqBodyApp getApp() {
        return app;
    }

    public void setApp(ReqBodyApp app) {
        this.app = app;
    }

    public ReqBodyDevice getDevice() {
        return device;
    }

    public void setDevice(ReqBodyDevice device) {
        this.device = device;
    }

    public ReqBodySdk getSdk() {
        return sdk;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public ReqBodyUser getUser() {
        return user;
    }

    public void setUser(ReqBodyUser user) {
        this.user = user;
    }

    public ReqCreateOrder getOrder() {
        return order;
    }

    public void setOrder(ReqCreateOrder order) {
        this.order = order;
    }

    public ReqCreateOrderExtend getExtend() {
        return extend;
    }

    public void setExtend(ReqCreateOrderExtend extend) {
        this.extend = extend;
    }
}
