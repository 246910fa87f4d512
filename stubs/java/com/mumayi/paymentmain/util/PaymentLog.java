// Stand-in for the Mumayi SDK (billing and sign-in), not to be had here.
// The stand-in logs all that it does under the tag "Mumayi".
package com.mumayi.paymentmain.util;

import android.util.Log;

public class PaymentLog {
	private static final PaymentLog instance = new PaymentLog();

	public static PaymentLog getInstance() {
		return instance;
	}

	public void d(String msg) {
		Log.d("Mumayi", msg);
	}

	public void E(String tag, Throwable e) {
		Log.e("Mumayi", tag, e);
	}
}
