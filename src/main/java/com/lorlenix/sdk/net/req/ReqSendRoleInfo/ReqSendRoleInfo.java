/*
 * Describes one game role as five String fields plus an open extend map, each reached through
 * plain accessors.
 */
package com.lorlenix.sdk.net.req.ReqSendRoleInfo;

import java.util.Map;

/**
 * The role block of a role report.
 */
public class ReqSendRoleInfo {
    private String id;
    private String name;
    private String level;
    private String server;
    private String server_name;
    /**
     * Held by reference: the setter keeps the caller's own map, so later changes to that map show
     * up here, and the getter hands the same map back.
     */
    private Map<String, Object> extend;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public Map<String, Object> getExtend() {
        return extend;
    }

    public void setExtend(Map<String, Object> extend) {
        this.extend = extend;
    }
}
