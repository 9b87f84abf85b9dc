/*
 * Holds a login method's label text and its colour as raw Strings; the colour is not parsed here,
 * so its format is whatever was set.
 */
package com.lorlenix.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin;

/**
 * Text and text colour of a login method.
 */
public class ResultInitSkinLoginLabel {
    private String text;
    private String color;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
