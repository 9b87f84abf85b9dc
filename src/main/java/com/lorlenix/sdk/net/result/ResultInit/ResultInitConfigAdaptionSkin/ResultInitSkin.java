/*
 * Plain mutable holder for a login-options object, a logo string and a theme object. Each getter
 * returns exactly what its setter last stored, or null until set, with no copying or validation.
 */
package com.lorlenix.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin;

public class ResultInitSkin {
    private ResultInitSkinLogin login;
    private String logo;
    private ResultInitSkinTheme theme;

    public ResultInitSkinLogin getLogin() {
        return login;
    }

    public String getLogo() {
        return logo;
    }

    public ResultInitSkinTheme getTheme() {
        return theme;
    }

    public void setLogin(ResultInitSkinLogin login) {
        this.login = login;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTheme(ResultInitSkinTheme theme) {
        this.theme = theme;
    }
}
