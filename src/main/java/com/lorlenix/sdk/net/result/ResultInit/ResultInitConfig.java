/*
 * Receives the config part of the init answer: a map of endpoint URLs, many String settings and a
 * ResultInitSkin. It has getters but no setters or constructor, so values can only arrive by a
 * deserializer writing the fields directly. Any entry missing from the answer leaves its field
 * null.
 */
package com.lorlenix.sdk.net.result.ResultInit;

import com.lorlenix.sdk.net.result.ResultInit.ResultInitConfigAdaptionSkin.ResultInitSkin;
import java.util.Map;

/**
 * The game config of an init answer. urls holds each endpoint under the key ApiRequester stores it under.
 */
public class ResultInitConfig {
    private Map<String, String> urls;
    private String run_env;
    private String server_version;
    /**
     * Kept as text; nothing here parses it or checks its unit.
     */
    private String timestamp;
    private String product_id;
    private String wx_app_id;
    private String customer_qq;
    private String customer_phone;
    private String customer_url;
    /**
     * Like center_need_token and debug below, this is a flag held as a String, so it must be
     * compared as text, for example with "1".equals(...), and never as a boolean.
     */
    private String one_click;
    private String shanyan_app_id;
    private String auth_sdk_info;
    private String user_agreement_url;
    private String privacy_policy_url;
    private String user_agreement_text;
    private String privacy_policy_text;
    private String center_url;
    /**
     * A String even though it reads as a size; parsing non-numeric text with Integer.parseInt
     * throws NumberFormatException.
     */
    private String center_width;
    private String center_need_token;
    private String mini_game_url;
    private String mini_game_config;
    private String h5_game_url;
    private String api_url;
    private String debug;
    /**
     * Null when the answer carries no skin, so check it before reading colours or labels.
     */
    private ResultInitSkin skin;

    public Map<String, String> getUrls() {
        return urls;
    }

    public String getRun_env() {
        return run_env;
    }

    public String getServer_version() {
        return server_version;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getWx_app_id() {
        return wx_app_id;
    }

    public String getCustomer_qq() {
        return customer_qq;
    }

    public String getCustomer_phone() {
        return customer_phone;
    }

    public String getCustomer_url() {
        return customer_url;
    }

    public String getOne_click() {
        return one_click;
    }

    public String getShanyan_app_id() {
        return shanyan_app_id;
    }

    public String getAuth_sdk_info() {
        return auth_sdk_info;
    }

    public String getUser_agreement_url() {
        return user_agreement_url;
    }

    public String getPrivacy_policy_url() {
        return privacy_policy_url;
    }

    public String getUser_agreement_text() {
        return user_agreement_text;
    }

    public String getPrivacy_policy_text() {
        return privacy_policy_text;
    }

    public String getCenter_url() {
        return center_url;
    }

    public String getCenter_width() {
        return center_width;
    }

    public String getCenter_need_token() {
        return center_need_token;
    }

    public String getMini_game_url() {
        return mini_game_url;
    }

    public String getMini_game_config() {
        return mini_game_config;
    }

    public String getH5_game_url() {
        return h5_game_url;
    }

    public String getApi_url() {
        return api_url;
    }

    public String getDebug() {
        return debug;
    }

    public ResultInitSkin getSkin() {
        return skin;
    }
}
