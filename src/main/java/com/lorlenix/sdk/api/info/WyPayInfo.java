/*
 * Describes one purchase request as a mutable bean that Android can send across components as a
 * Parcel: amount, item, role and server identity, a game-side order number, uid and free-form
 * extra info. Callers build it with the no-arg constructor and setters. writeToParcel and the
 * Parcel constructor, reached through CREATOR, move its eleven string fields in one shared order
 * that differs from the declaration order. The item name is the only field with a default, taken
 * from a string resource whenever an instance is created.
 */
package com.lorlenix.sdk.api.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlenix.sdk.utils.ResourceUtil;

/**
 * 支付信息
 */
public class WyPayInfo implements Parcelable {

    /**
     * Android rebuilds instances through this field; newArray returns an array whose slots are all
     * null.
     */
    public static final Creator<WyPayInfo> CREATOR = new Creator<WyPayInfo>() {
        @Override
        public WyPayInfo createFromParcel(Parcel in) {
            return new WyPayInfo(in);
        }

        @Override
        public WyPayInfo[] newArray(int size) {
            return new WyPayInfo[size];
        }
    };

    /**
     * The amount is kept as text; nothing in this class parses or range-checks it.
     */
    private String orderAmount;
    /**
     * Field initializers run in every constructor, the Parcel one included, so ResourceUtil is
     * called even while unparcelling, and its result is then replaced by the parcelled value,
     * which may be null. An object built with the no-arg constructor whose setItem is never called
     * keeps the wy_default_item text.
     */
    private String item= ResourceUtil.getString(ResourceUtil.getResourceId("wy_default_item","string"));
    private String itemId;
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String cpBillNo;//游戏中自定义订单号
    private String uid;
    private String serverId;
    private String serverName;
    private String extraInfo;

    public WyPayInfo() {
    }

    /**
     * roleName follows itemId here, and roleLevel and roleId come last, matching writeToParcel
     * rather than the field list. If the two orders drift apart, values land in the wrong fields
     * without any error.
     */
    protected WyPayInfo(Parcel in) {
        orderAmount = in.readString();
        item = in.readString();
        itemId = in.readString();
        roleName = in.readString();
        cpBillNo = in.readString();
        uid = in.readString();
        serverId = in.readString();
        serverName = in.readString();
        extraInfo = in.readString();
        roleLevel = in.readString();
        roleId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCpBillNo() {
        return cpBillNo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getItem() {
        return item;
    }

    public String getItemId() {
        return itemId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getUid() {
        return uid;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order, which differs from the parcel order.
        return "WyPayInfo{" +
                "orderAmount='" + orderAmount + '\'' +
                ", item='" + item + '\'' +
                ", itemId='" + itemId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleName='" + roleName + '\'' +
                ", cpBillNo='" + cpBillNo + '\'' +
                ", uid='" + uid + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel layout: orderAmount, item, itemId, roleName, cpBillNo, uid, serverId, serverName,
        // extraInfo, roleLevel, roleId. A new field goes at the end here and in the Parcel
        // constructor together.
        dest.writeString(orderAmount );
        dest.writeString(item);
        dest.writeString(itemId);
        dest.writeString(roleName);
        dest.writeString(cpBillNo);
        dest.writeString(uid);
        dest.writeString(serverId);
        dest.writeString(serverName);
        dest.writeString(extraInfo);
        dest.writeString(roleLevel);
        dest.writeString(roleId);
    }
}
