/*
 * Request holder with the shared app, device and sdk parts plus two extra strings, channel_info
 * and reg_id, and a timestamp. The accessor names keep the underscores, so bean-style tools see
 * properties named channel_info and reg_id.
 */
package com.lorlenix.sdk.net.req.ReqVivoReport;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodySdk;

public class ReqVivoReportBody {
	private ReqBodyApp app;
	private String channel_info;
	private ReqBodyDevice device;
	/**
	 * Any string, or null, is accepted; no format is checked here.
	 */
	private String reg_id;
	private ReqBodySdk sdk;
	private String timestamp;

	public ReqBodyApp getApp() {
		return app;
	}

	public String getChannel_info() {
		return channel_info;
	}

	public ReqBodyDevice getDevice() {
		return device;
	}

	public String getReg_id() {
		return reg_id;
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

	public void setChannel_info(String channel_info) {
		this.channel_info = channel_info;
	}

	public void setDevice(ReqBodyDevice device) {
		this.device = device;
	}

	public void setReg_id(String reg_id) {
		this.reg_id = reg_id;
	}

	public void setSdk(ReqBodySdk sdk) {
		this.sdk = sdk;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
