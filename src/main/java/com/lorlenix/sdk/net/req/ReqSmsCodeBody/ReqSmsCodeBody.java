/*
 * Request holder for asking for an sms code: the shared app, device and sdk parts plus a mobile
 * number, a purpose string and a timestamp. All values start null and are stored as given, with no
 * checks.
 */
package com.lorlenix.sdk.net.req.ReqSmsCodeBody;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodySdk;

public class ReqSmsCodeBody {
	private ReqBodyApp app;
	private ReqBodyDevice device;
	private String mobile;
	/**
	 * Free text; nothing in this class limits it to a fixed set of values.
	 */
	private String purpose;
	private ReqBodySdk sdk;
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

	public String getPurpose() {
		return purpose;
	}

	public ReqBodySdk getSdk() {
		return sdk;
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

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public void setSdk(ReqBodySdk sdk) {
		this.sdk = sdk;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
