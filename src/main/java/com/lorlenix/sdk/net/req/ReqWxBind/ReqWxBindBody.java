/*
 * Request holder that joins a ReqBodyUser, a ReqWxBindWeixin and a timestamp string.
 */
package com.lorlenix.sdk.net.req.ReqWxBind;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyUser;

public class ReqWxBindBody {
	private String timestamp;
	private ReqBodyUser user;
	/**
	 * Points at the caller's ReqWxBindWeixin instance, so edits to that object after setWeixin are
	 * seen here.
	 */
	private ReqWxBindWeixin weixin;

	public String getTimestamp() {
		return timestamp;
	}

	public ReqBodyUser getUser() {
		return user;
	}

	public ReqWxBindWeixin getWeixin() {
		return weixin;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setUser(ReqBodyUser user) {
		this.user = user;
	}

	public void setWeixin(ReqWxBindWeixin weixin) {
		this.weixin = weixin;
	}
}
