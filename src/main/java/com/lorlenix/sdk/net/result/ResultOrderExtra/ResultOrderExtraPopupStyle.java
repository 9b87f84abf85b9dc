/*
 * Holds height, width and landscape as raw strings. Callers that need numbers must parse them and
 * handle null or non-numeric text, since nothing here converts the values.
 */
package com.lorlenix.sdk.net.result.ResultOrderExtra;

public class ResultOrderExtraPopupStyle {
    private String height;
    private String landscape;
    private String width;

    public String getHeight() {
        return height;
    }

    public String getLandscape() {
        return landscape;
    }

    public String getWidth() {
        return width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setLandscape(String landscape) {
        this.landscape = landscape;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
