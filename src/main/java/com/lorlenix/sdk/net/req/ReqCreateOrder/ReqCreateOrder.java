/*
 * Holds a purchase request's order data as eleven String fields with plain accessors. Nothing here
 * checks the values, so null or empty text passes through to whatever serializes it. An instance
 * becomes the order part of ReqCreateOrderBody.
 */
package com.lorlenix.sdk.net.req.ReqCreateOrder;

/**
 * The order a game asks for; src names the channel of a channel order.
 */
public class ReqCreateOrder {
    /**
     * Every value, amount and role_level included, is a String, so no number format or range is
     * enforced here; the text is carried exactly as set.
     */
    private String amount;
    private String item;
    private String item_id;
    /**
     * These server fields and the role fields below mirror the role block of ReqSendRoleInfo,
     * flattened here with server_ and role_ prefixes.
     */
    private String server;
    private String server_name;
    private String role_id;
    private String role_name;
    private String role_level;
    /**
     * cp_order_id and cp_extra_info are supplied by the caller and held unchanged; this class
     * neither creates nor checks them.
     */
    private String cp_order_id;
    private String cp_extra_info;
    private String src;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public String getCp_order_id() {
        return cp_order_id;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public String getCp_extra_info() {
        return cp_extra_info;
    }

    public void setCp_extra_info(String cp_extra_info) {
        this.cp_extra_info = cp_extra_info;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
