/*
 * Request holder that carries two untyped lists alongside the shared app, device and sdk parts and
 * a timestamp. Setters keep the caller's list reference and getters hand back that same reference,
 * so later changes to the list show through this object.
 */
package com.lorlenix.sdk.net.req.ReqSendApl;

import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.sdk.net.req.ReqPublicBody.ReqBodySdk;

import java.util.List;

/**
 * The lists are raw, so the compiler checks no element type, and anything read from them must be
 * cast by the reader.
 */
@SuppressWarnings("rawtypes")
public class ReqSendAplBody {
	private ReqBodyApp app;
	private List app_list;
	private ReqBodyDevice device;
	private ReqBodySdk sdk;
	private List sys_list;
	private String timestamp;

	public ReqBodyApp getApp() {
		return app;
	}

	public List getApp_list() {
		return app_list;
	}

	public ReqBodyDevice getDevice() {
		return device;
	}

	public ReqBodySdk getSdk() {
		return sdk;
	}

	public List getSys_list() {
		return sys_list;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setApp(ReqBodyApp app) {
		this.app = app;
	}

	public void setApp_list(List app_list) {
		this.app_list = app_list;
	}

	public void setDevice(ReqBodyDevice device) {
		this.device = device;
	}

	public void setSdk(ReqBodySdk sdk) {
		this.sdk = sdk;
	}

	public void setSys_list(List sys_list) {
		this.sys_list = sys_list;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
