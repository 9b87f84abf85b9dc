/*
 * Holds a set of text settings (client_id, ip, port, keep_alive, type, username and password) plus
 * a list of topic entries. Every scalar value is a String, so the reader must parse port and
 * keep_alive, and null or non-numeric text is not rejected here.
 */
package com.lorlenix.sdk.net.result.ResultSubscribe;

import java.util.List;

public class ResultSubscribePayload {
    private String client_id;
    private String ip;
    private String keep_alive;
    private String password;
    private String port;
    /**
     * Stored by reference without copying. Calling setTopics with null leaves getTopics returning
     * null, so readers should treat null and empty alike if both can arrive.
     */
    private List<ResultSubscribePayloadTopics> topics;
    private String type;
    private String username;

    public String getClient_id() {
        return client_id;
    }

    public String getIp() {
        return ip;
    }

    public String getKeep_alive() {
        return keep_alive;
    }

    public String getPassword() {
        return password;
    }

    public String getPort() {
        return port;
    }

    public List<ResultSubscribePayloadTopics> getTopics() {
        return topics;
    }

    public String getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setKeep_alive(String keep_alive) {
        this.keep_alive = keep_alive;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setTopics(List<ResultSubscribePayloadTopics> topics) {
        this.topics = topics;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
