/*
 * Request holder with only a ReqBodyUser and a timestamp string, each null until its setter runs.
 */
package com.lorlenix.sdk.net.req.ReqSubscribe;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUser;

public class ReqSubscribeBody {
	private String timestamp;
	private ReqBodyUser user;

	public String getTimestamp() {
		return timestamp;
	}

	public ReqBodyUser getUser() {
		return user;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setUser(ReqBodyUser user) {
		this.user = user;
	}
}
