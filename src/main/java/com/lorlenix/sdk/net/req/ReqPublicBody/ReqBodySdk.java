/*
 * Pairs the SDK version with a channel string for request bodies. Both are plain Strings that stay
 * null until set.
 */
package com.lorlenix.sdk.net.req.ReqPublicBody;

/**
 * The SDK block every request carries.
 */
public class ReqBodySdk {
    private String version;
    private String channel;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
