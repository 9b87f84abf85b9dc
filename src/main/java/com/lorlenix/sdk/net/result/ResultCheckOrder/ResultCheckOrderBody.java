/*
 * Top-level check result: a status string, an errmsg string and the nested ResultCheckOrder, any
 * of which stays null if never set.
 */
package com.lorlenix.sdk.net.result.ResultCheckOrder;

public class ResultCheckOrderBody {
	private String errmsg;
	private ResultCheckOrder order;
	private String status;

	public String getErrmsg() {
		return errmsg;
	}

	public ResultCheckOrder getOrder() {
		return order;
	}

	public String getStatus() {
		return status;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public void setOrder(ResultCheckOrder order) {
		this.order = order;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
