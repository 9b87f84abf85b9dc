/*
 * Holder for two strings, an appid and a code, used as the weixin part of ReqWxBindBody.
 */
package com.lorlenix.sdk.net.req.ReqWxBind;

public class ReqWxBindWeixin {
	private String appid;
	private String code;

	public String getAppid() {
		return appid;
	}

	public String getCode() {
		return code;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
