/*
 * Mutable holder for a password reset request: the shared app, device and sdk parts plus a mobile
 * number, a new password, an sms code and a timestamp. Each field starts null and is filled
 * through its setter, and nothing here checks, trims or encodes a value, so callers must set every
 * part they want sent.
 */
package com.lorlenix.sdk.net.req.ReqResetPwd;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodySdk;

public class ReqResetPwdBody {
	private ReqBodyApp app;
	private ReqBodyDevice device;
	private String mobile;
	/**
	 * Kept as plain text in memory; this class does no hashing or masking.
	 */
	private String new_password;
	private ReqBodySdk sdk;
	private String sms_code;
	private String timestamp;

	public ReqBodyApp getApp() {
		return app;
	}

	public ReqBodyDevice getDevice() {
		return device;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNew_password() {
		return new_password;
	}

	public ReqBodySdk getSdk() {
		return sdk;
	}

	public String getSms_code() {
		return sms_code;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setApp(ReqBodyApp app) {
		this.app = app;
	}

	public void setDevice(ReqBodyDevice device) {
		this.device = device;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNew_password(String new_password) {
		this.new_password = new_password;
	}

	public void setSdk(ReqBodySdk sdk) {
		this.sdk = sdk;
	}

	public void setSms_code(String sms_code) {
		this.sms_code = sms_code;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
