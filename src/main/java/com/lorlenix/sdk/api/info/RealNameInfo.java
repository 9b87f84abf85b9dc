/*
 * Holds a name and ID-card number that are set at construction and cannot be changed afterwards;
 * toString prints both.
 */
package com.lorlenix.sdk.api.info;

/**
 * 实名信息
 */
public class RealNameInfo {

    private String name;
    private String idCard;

    public RealNameInfo(String name, String idCard) {
        this.name = name;
        this.idCard = idCard;
    }

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }

    @Override
    public String toString() {
        return "RealNameInfo{" +
                "name='" + name + '\'' +
                ", idCard='" + idCard + '\'' +
                '}';
    }
}
