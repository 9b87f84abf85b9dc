/*
 * Holds five String facts about the device for request bodies, each set and read through plain
 * accessors with no checks.
 */
package com.lorlenix.sdk.net.req.ReqPublicBody;

/**
 * The device block every request carries.
 */
public class ReqBodyDevice {
    private String device_id;
    /**
     * oaid is kept as a value separate from device_id; either one stays null if the caller never
     * sets it.
     */
    private String oaid;
    private String brand;
    private String model;
    private String os_version;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }
}
