package com.lorlenix.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin;

/**
 * Text colour of the SDK screens.
 */
public class ResultInitSkinThemeFont {
    /**
     * Kept as text, not a parsed colour. Unset, it stays null.
     */
    private String color;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
