/*
 * Holds the six String fields that describe one payment option of an order, with plain accessors
 * and no checks.
 */
package com.lorlenix.sdk.net.result.ResultCreateOrder;

import java.io.Serializable;

/**
 * One way to pay an order. Serializable, as the order that holds it is.
 */
public class ResultCreateOrderPaymentMethod implements Serializable {
    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding,
     * removing or renaming a field changes it, and instances written with the old shape then fail
     * to deserialize.
     */
    private String name;
    private String logo;
    private String note;
    private String type;
    private String order_url;
    /**
     * popup is text rather than a boolean, so whatever flag value the server sends is kept as is.
     */
    private String popup;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrder_url() {
        return order_url;
    }

    public void setOrder_url(String order_url) {
        this.order_url = order_url;
    }

    public String getPopup() {
        return popup;
    }

    public void setPopup(String popup) {
        this.popup = popup;
    }
}
