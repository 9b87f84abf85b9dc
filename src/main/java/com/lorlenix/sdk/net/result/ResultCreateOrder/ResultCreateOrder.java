/*
 * Serializable result holder for a created order: its id, the amount and its display text, a
 * discount text, a list of payment methods and the sign string.
 */
package com.lorlenix.sdk.net.result.ResultCreateOrder;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a field changes it and stops older serialized copies from reading back.
 */
public class ResultCreateOrder implements Serializable {
	private String amount;
	private String amount_text;
	private String discount_text;
	private String id;
	/**
	 * Java serialization writes this list as well, so its concrete list type and every element in
	 * it must be serializable, or writing throws NotSerializableException.
	 */
	private List<ResultCreateOrderPaymentMethod> pay_method;
	// 签名
	private String sign;

	public String getAmount() {
		return amount;
	}

	public String getAmount_text() {
		return amount_text;
	}

	public String getDiscount_text() {
		return discount_text;
	}

	public String getId() {
		return id;
	}

	public List<ResultCreateOrderPaymentMethod> getPay_method() {
		return pay_method;
	}

	public String getSign() {
		return sign;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAmount_text(String amount_text) {
		this.amount_text = amount_text;
	}

	public void setDiscount_text(String discount_text) {
		this.discount_text = discount_text;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPay_method(List<ResultCreateOrderPaymentMethod> pay_method) {
		this.pay_method = pay_method;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
