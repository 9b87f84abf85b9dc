package com.lorlenix.sdk.net.req.ReqNotifyServer;

/**
 * Asks the channel server to check an order; sent as plain JSON.
 */
public class ReqNotifyServerBody {
    /**
     * Camel case, unlike the snake_case fields of the other request classes.
     */
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
