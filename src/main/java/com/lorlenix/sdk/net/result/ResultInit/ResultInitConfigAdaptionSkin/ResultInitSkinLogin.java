/*
 * Holds five optional login-method configs and turns the enabled ones into a map of flat ConfigMap
 * records. Callers fill the configs through the setters, then call getAllLoginConfig, which reads
 * each config's status, image and label. The getters and setters themselves do no checks.
 */
package com.lorlenix.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin;

import java.util.HashMap;
import java.util.Map;

public class ResultInitSkinLogin {
    private ResultInitSkinLoginConfig guest;
    private ResultInitSkinLoginConfig mobile;
    private ResultInitSkinLoginConfig one_click;
    private ResultInitSkinLoginConfig register;
    private ResultInitSkinLoginConfig weixin;

    /**
     * Builds a fresh HashMap on each call, keyed by the same string it stores as ConfigMap.type. A
     * config is added only when its status is exactly the string "1"; a null config or a null
     * status fails the equals check instead of throwing. For example, guest with status "1" and
     * weixin with status "0" give a single key, "guest". An enabled config must have a non-null
     * label, or the getText call throws NullPointerException. appid and only_login are not copied
     * into the result.
     */
    public Map<String, ConfigMap> getAllLoginConfig() {
        Map<String, ConfigMap> result = new HashMap<>();
        if ("1".equals(guest != null ? guest.getStatus() : null)) {
            result.put("guest", new ConfigMap("guest", guest.getStatus(), guest.getImage(), guest.getLabel().getText(), guest.getLabel().getColor()));
        }
        if ("1".equals(register != null ? register.getStatus() : null)) {
            result.put("register", new ConfigMap("register", register.getStatus(), register.getImage(), register.getLabel().getText(), register.getLabel().getColor()));
        }
        if ("1".equals(mobile != null ? mobile.getStatus() : null)) {
            result.put("mobile", new ConfigMap("mobile", mobile.getStatus(), mobile.getImage(), mobile.getLabel().getText(), mobile.getLabel().getColor()));
        }
        if ("1".equals(weixin != null ? weixin.getStatus() : null)) {
            result.put("weixin", new ConfigMap("weixin", weixin.getStatus(), weixin.getImage(), weixin.getLabel().getText(), weixin.getLabel().getColor()));
        }
        if ("1".equals(one_click != null ? one_click.getStatus() : null)) {
            result.put("one_click", new ConfigMap("one_click", one_click.getStatus(), one_click.getImage(), one_click.getLabel().getText(), one_click.getLabel().getColor()));
        }
        return result;
    }

    public ResultInitSkinLoginConfig getGuest() {
        return guest;
    }

    public ResultInitSkinLoginConfig getMobile() {
        return mobile;
    }

    public ResultInitSkinLoginConfig getOne_click() {
        return one_click;
    }

    public ResultInitSkinLoginConfig getRegister() {
        return register;
    }

    public ResultInitSkinLoginConfig getWeixin() {
        return weixin;
    }

    public void setGuest(ResultInitSkinLoginConfig guest) {
        this.guest = guest;
    }

    public void setMobile(ResultInitSkinLoginConfig mobile) {
        this.mobile = mobile;
    }

    public void setOne_click(ResultInitSkinLoginConfig one_click) {
        this.one_click = one_click;
    }

    public void setRegister(ResultInitSkinLoginConfig register) {
        this.register = register;
    }

    public void setWeixin(ResultInitSkinLoginConfig weixin) {
        this.weixin = weixin;
    }

    /**
     * Flat copy of one enabled login method. Its fields are public and mutable, so a later write
     * is seen by anything holding the same instance.
     */
    public static class ConfigMap{
        public String type;
        public String status;
        public String image;
        public String text;
        public String color;

        public ConfigMap(String type, String status, String image, String text, String color) {
            this.type = type;
            this.status = status;
            this.image = image;
            this.text = text;
            this.color = color;
        }

        /**
         * Renders every field single-quoted, in declaration order; a null field prints as null.
         */
        @Override
        public String toString() {
            return "ConfigMap{" +
                    "type='" + type + '\'' +
                    ", status='" + status + '\'' +
                    ", image='" + image + '\'' +
                    ", text='" + text + '\'' +
                    ", color='" + color + '\'' +
                    '}';
        }
    }
}
