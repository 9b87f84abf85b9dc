/*
 * Request holder that wraps a ReqTestReportData payload with the shared app, device and sdk parts
 * and a timestamp. Setters store references without copying, so changes made to a data object
 * after setData still show in what this holder returns.
 */
package com.lorlenix.sdk.net.req.ReqTestReport;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodySdk;

public class ReqTestReportBody {
	private ReqBodyApp app;
	/**
	 * Null until setData is called; after that, getData returns that same instance.
	 */
	private ReqTestReportData data;
	private ReqBodyDevice device;
	private ReqBodySdk sdk;
	private String timestamp;

	public ReqBodyApp getApp() {
		return app;
	}

	public ReqTestReportData getData() {
		return data;
	}

	public ReqBodyDevice getDevice() {
		return device;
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

	public void setData(ReqTestReportData data) {
		this.data = data;
	}

	public void setDevice(ReqBodyDevice device) {
		this.device = device;
	}

	public void setSdk(ReqBodySdk sdk) {
		this.sdk = sdk;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
