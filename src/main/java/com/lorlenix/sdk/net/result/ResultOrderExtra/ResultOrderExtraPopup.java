/*
 * Describes a popup by a URL, a style object for size and orientation, and four flag-like
 * settings. Every flag is kept as a String rather than a boolean, so callers must compare the text
 * themselves; nothing here converts or checks it.
 */
package com.lorlenix.sdk.net.result.ResultOrderExtra;

public class ResultOrderExtraPopup {
    /**
     * close_button, is_alpha, is_can_back and shade_close hold raw text; an absent value stays
     * null rather than defaulting to false.
     */
    private String close_button;
    private String is_alpha;
    private String is_can_back;
    private String shade_close;
    private ResultOrderExtraPopupStyle style;
    private String url;

    public String getClose_button() {
        return close_button;
    }

    public String getIs_alpha() {
        return is_alpha;
    }

    public String getIs_can_back() {
        return is_can_back;
    }

    public String getShade_close() {
        return shade_close;
    }

    public ResultOrderExtraPopupStyle getStyle() {
        return style;
    }

    public String getUrl() {
        return url;
    }

    public void setClose_button(String close_button) {
        this.close_button = close_button;
    }

    public void setIs_alpha(String is_alpha) {
        this.is_alpha = is_alpha;
    }

    public void setIs_can_back(String is_can_back) {
        this.is_can_back = is_can_back;
    }

    public void setShade_close(String shade_close) {
        this.shade_close = shade_close;
    }

    public void setStyle(ResultOrderExtraPopupStyle style) {
        this.style = style;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
