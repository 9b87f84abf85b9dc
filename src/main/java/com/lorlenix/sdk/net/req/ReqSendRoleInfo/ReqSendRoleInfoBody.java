/*
 * Request holder that pairs a ReqSendRoleInfo with a ReqBodyUser and a timestamp string. Each
 * setter stores the reference it is given, and each getter returns null until its setter runs.
 */
package com.lorlenix.sdk.net.req.ReqSendRoleInfo;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUser;

public class ReqSendRoleInfoBody {
	private ReqSendRoleInfo role;
	private String timestamp;
	private ReqBodyUser user;

	public ReqSendRoleInfo getRole() {
		return role;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public ReqBodyUser getUser() {
		return user;
	}

	public void setRole(ReqSendRoleInfo role) {
		this.role = role;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setUser(ReqBodyUser user) {
		this.user = user;
	}
}
