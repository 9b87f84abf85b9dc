/*
 * Carries the account a login answer returns as six Strings with plain accessors: id, token, name,
 * password, created and report.
 */
package com.lorlenix.sdk.net.result.ResultLogin;

/**
 * The user of a login answer; created "1" marks a new account.
 */
public class ResultLoginUser {
    private String id;
    private String token;
    private String name;
    private String password;
    /**
     * created is text, so a new-account check must compare it as a String, not as a number or
     * boolean.
     */
    private String created;
    /**
     * Kept as received; nothing in this class interprets it.
     */
    private String report;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }
}
