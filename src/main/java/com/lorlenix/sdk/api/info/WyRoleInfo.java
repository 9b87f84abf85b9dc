/*
 * Holds a game role's identity: server id and name, level, role name, owning uid, role id, and an
 * open map of extra values. It is a plain mutable bean and does not implement Parcelable, so
 * unlike the pay and account records it cannot be put into a Bundle as a Parcelable.
 */
package com.lorlenix.sdk.api.info;

import java.util.Map;

/**
 * 角色信息
 */
public class WyRoleInfo {

    private String gameServerId;
    private String gameServerName;
    private String roleLev;
    private String roleName;
    private String uid;
    private String roleId;

    /**
     * Null until setExtend is called; values are untyped Objects, so readers must cast them.
     */
    private Map<String, Object> extend;

    public Map<String, Object> getExtend() {
        return extend;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public String getGameServerName() {
        return gameServerName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLev() {
        return roleLev;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Stores the caller's map itself rather than a copy, so later changes to that map show up here
     * and in toString.
     */
    public void setExtend(Map<String, Object> extend) {
        this.extend = extend;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public void setGameServerName(String gameServerName) {
        this.gameServerName = gameServerName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    @Override
    public String toString() {
        // A null extend prints as null; otherwise the map's own toString supplies the text.
        return "WyRoleInfo{" +
                "gameServerId='" + gameServerId + '\'' +
                ", gameServerName='" + gameServerName + '\'' +
                ", roleLev='" + roleLev + '\'' +
                ", roleName='" + roleName + '\'' +
                ", uid='" + uid + '\'' +
                ", roleId='" + roleId + '\'' +
                ", extend=" + extend +
                '}';
    }
}
