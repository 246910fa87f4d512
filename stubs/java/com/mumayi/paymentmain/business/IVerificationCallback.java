// Stand-in for the Mumayi SDK (billing and sign-in), not to be had here.
package com.mumayi.paymentmain.business;

public interface IVerificationCallback {
	void onVerification(String username, String idcard, String extra, String result);
}
