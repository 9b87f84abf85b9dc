/*
 * Wraps a single colour String, kept unparsed, with a getter and a setter.
 */
package com.lorlenix.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin;

/**
 * Background colour of the SDK screens.
 */
public class ResultInitSkinThemeBackground {
    private String color;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
