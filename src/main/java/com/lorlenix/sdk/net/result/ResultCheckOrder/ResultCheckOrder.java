/*
 * Result holder for one order as returned by a check: id, amount, pay_status, trade_status and
 * report, all kept as strings.
 */
package com.lorlenix.sdk.net.result.ResultCheckOrder;

public class ResultCheckOrder {
	/**
	 * Held as text, not a number, so any arithmetic must first parse it and deal with a null or
	 * malformed value.
	 */
	private String amount;
	private String id;
	private String pay_status;
	private String report;
	private String trade_status;

	public String getAmount() {
		return amount;
	}

	public String getId() {
		return id;
	}

	public String getPay_status() {
		return pay_status;
	}

	public String getReport() {
		return report;
	}

	public String getTrade_status() {
		return trade_status;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public void setReport(String report) {
		this.report = report;
	}

	public void setTrade_status(String trade_status) {
		this.trade_status = trade_status;
	}
}
