/*
 * Plain holder for a theme: a background object, a color string and a font object. Each is kept as
 * given by its setter and returned unchanged, or null until set, and the color text is neither
 * parsed nor checked.
 */
package com.lorlenix.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin;

public class ResultInitSkinTheme {
    private ResultInitSkinThemeBackground background;
    private String color;
    private ResultInitSkinThemeFont font;

    public ResultInitSkinThemeBackground getBackground() {
        return background;
    }

    public String getColor() {
        return color;
    }

    public ResultInitSkinThemeFont getFont() {
        return font;
    }

    public void setBackground(ResultInitSkinThemeBackground background) {
        this.background = background;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFont(ResultInitSkinThemeFont font) {
        this.font = font;
    }
}
