// Stand-in for the Mumayi SDK (billing and sign-in), not to be had here.
package com.mumayi.paymentmain.business;

import android.content.Intent;

public interface ITradeCallback {
	void onTradeSuccess(String orderId, int resultCode, Intent data);

	void onTradeFail(String orderId, int resultCode, Intent data);
}
