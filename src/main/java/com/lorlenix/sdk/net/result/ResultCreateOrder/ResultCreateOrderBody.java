/*
 * Serializable top-level result of creating an order: status and errmsg strings plus the nested
 * ResultCreateOrder, which is written along with this object when serialized.
 */
package com.lorlenix.sdk.net.result.ResultCreateOrder;

import java.io.Serializable;

public class ResultCreateOrderBody implements Serializable {
	private String errmsg;
	private ResultCreateOrder order;
	private String status;

	public String getErrmsg() {
		return errmsg;
	}

	public ResultCreateOrder getOrder() {
		return order;
	}

	public String getStatus() {
		return status;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public void setOrder(ResultCreateOrder order) {
		this.order = order;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
