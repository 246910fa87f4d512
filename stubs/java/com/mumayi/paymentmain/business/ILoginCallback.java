// Stand-in for the Mumayi SDK (billing and sign-in), not to be had here.
package com.mumayi.paymentmain.business;

public interface ILoginCallback {
	void onLoginSuccess(String loginResult);

	void onLoginFail(String errorCode, String errorMessage);
}
