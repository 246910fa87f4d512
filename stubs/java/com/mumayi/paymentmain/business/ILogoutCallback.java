// Stand-in for the Mumayi SDK (billing and sign-in), not to be had here.
package com.mumayi.paymentmain.business;

public interface ILogoutCallback {
	void onLogoutSuccess(String loginResult);

	void onLogoutFail(String resultInfo);
}
