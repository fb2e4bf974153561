// Stand-in for the PayPal MEP library's payment (billing, not rebuilt): holds what the checkout
// screen shows.
package com.paypal.android.MEP;

import java.io.Serializable;
import java.math.BigDecimal;

public class PayPalPayment implements Serializable {
	private static final long serialVersionUID = 1L;
	String currency;
	String recipient;
	BigDecimal subtotal;
	int paymentType;
	String merchant;
	String customId;
	String ipnUrl;
	String memo;

	public void setCurrencyType(String currency) {
		this.currency = currency;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public void setSubtotal(BigDecimal subtotal) {
		this.subtotal = subtotal;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public void setMerchantName(String merchant) {
		this.merchant = merchant;
	}

	public void setCustomID(String customId) {
		this.customId = customId;
	}

	public void setIpnUrl(String ipnUrl) {
		this.ipnUrl = ipnUrl;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	@Override
	public String toString() {
		return subtotal + " " + currency + " to " + merchant + " (" + recipient + ") for " + memo + ", order " + customId;
	}
}
