/*
 * Carries the host app's identifying data as seven String fields with plain getters and setters.
 * It is one of the shared blocks placed in request bodies such as ReqCreateOrderBody.
 */
package com.lorlenix.sdk.net.req.ReqPublicBody;

/**
 * The game app block every request carries.
 */
public class ReqBodyApp {
    private String app_id;
    private String package_name;
    /**
     * version_code is a String even where the value is numeric, so any conversion is left to
     * whoever fills it.
     */
    private String version_code;
    private String version_name;
    /**
     * campaign_id, package_id and version_id have no default value and stay null unless set.
     */
    private String campaign_id;
    private String package_id;
    private String version_id;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getCampaign_id() {
        return campaign_id;
    }

    public void setCampaign_id(String campaign_id) {
        this.campaign_id = campaign_id;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getVersion_id() {
        return version_id;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }
}
