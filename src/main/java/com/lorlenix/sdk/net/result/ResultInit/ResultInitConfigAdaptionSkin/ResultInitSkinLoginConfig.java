/*
 * Settings for one login method, read by ResultInitSkinLogin.getAllLoginConfig, which copies the
 * status, image and the label's text and color into a ConfigMap only when status is the exact
 * string "1". appid and only_login are only stored and returned here; nothing shown reads them.
 */
package com.lorlenix.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin;

public class ResultInitSkinLoginConfig {
    private String appid;
    private String image;
    private ResultInitSkinLoginLabel label;
    private String only_login;
    private String status;

    public String getAppid() {
        return appid;
    }

    public String getImage() {
        return image;
    }

    public ResultInitSkinLoginLabel getLabel() {
        return label;
    }

    public String getOnly_login() {
        return only_login;
    }

    public String getStatus() {
        return status;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLabel(ResultInitSkinLoginLabel label) {
        this.label = label;
    }

    public void setOnly_login(String only_login) {
        this.only_login = only_login;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
