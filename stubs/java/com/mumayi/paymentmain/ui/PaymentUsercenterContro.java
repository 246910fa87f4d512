// Stand-in for the Mumayi SDK (billing and sign-in), not to be had here.
// Billing isn't rebuilt: every payment answers unpaid (code 0) through the trade callback.
package com.mumayi.paymentmain.ui;

import android.content.Context;
import android.content.Intent;

public class PaymentUsercenterContro {
	private final PaymentCenterInstance center;

	PaymentUsercenterContro(PaymentCenterInstance center) {
		this.center = center;
	}

	public void pay(Context context, String productName, String productPrice, String productDesc) {
		String orderId = "MMY" + System.currentTimeMillis();
		PaymentCenterInstance.log("pay " + orderId + " " + productName + " " + productPrice + " " + productDesc);
		Intent data = new Intent();
		data.putExtra("orderId", orderId);
		data.putExtra("productName", productName);
		data.putExtra("productPrice", productPrice);
		data.putExtra("productDesc", productDesc);
		center.tradeCallback.onTradeSuccess(orderId, 0, data);
	}

	public void checkUserState(Context context) {
		PaymentCenterInstance.log("checkUserState");
	}

	public void showFloat() {
		PaymentCenterInstance.log("showFloat");
	}

	public void closeFloat() {
		PaymentCenterInstance.log("closeFloat");
	}

	public void finish() {
		PaymentCenterInstance.log("finish PaymentUsercenterContro");
	}
}
