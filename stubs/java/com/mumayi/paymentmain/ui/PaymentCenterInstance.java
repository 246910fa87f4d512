// Stand-in for the Mumayi SDK (billing and sign-in), not to be had here.
// It keeps the callbacks that it is given and answers through them; its other members log what they do.
package com.mumayi.paymentmain.ui;

import android.content.Context;

import com.mumayi.paymentmain.business.ILoginCallback;
import com.mumayi.paymentmain.business.ILogoutCallback;
import com.mumayi.paymentmain.business.ITradeCallback;
import com.mumayi.paymentmain.business.IVerificationCallback;
import com.mumayi.paymentmain.util.PaymentLog;

import java.util.UUID;

public class PaymentCenterInstance {
	private static PaymentCenterInstance instance;
	public ITradeCallback tradeCallback;
	public ILoginCallback loginCallback;
	public ILogoutCallback logoutCallback;
	public IVerificationCallback verificationCallback;

	public static synchronized PaymentCenterInstance getInstance(Context context) {
		if (instance == null)
			instance = new PaymentCenterInstance();
		return instance;
	}

	public void initial(String appKey, String appName) {
		log("initial " + appKey + " " + appName);
	}

	public void setTradeCallback(ITradeCallback callback) {
		tradeCallback = callback;
	}

	public void setLoginCallBack(ILoginCallback callback) {
		loginCallback = callback;
	}

	public void setLogoutCallback(ILogoutCallback callback) {
		logoutCallback = callback;
	}

	public void setVerificationCallback(IVerificationCallback callback) {
		verificationCallback = callback;
	}

	public void setChangeAccountAutoToLogin(boolean auto) {
		log("setChangeAccountAutoToLogin " + auto);
	}

	public PaymentUsercenterContro getUsercenterApi(Context context) {
		return new PaymentUsercenterContro(this);
	}

	public void checkFloatPermission() {
		log("checkFloatPermission");
	}

	public void setUserArea(String area) {
		log("setUserArea " + area);
	}

	public void setUserName(String name) {
		log("setUserName " + name);
	}

	public void setUserLevel(int level) {
		log("setUserLevel " + level);
	}

	public void findUserInfo() {
		log("findUserInfo");
	}

	/** Sign-in isn't rebuilt: a local account is made up and its login answers as successful. */
	public void go2Login(Context context) {
		String uid = "" + System.currentTimeMillis() % 100000000;
		log("go2Login " + uid);
		loginCallback.onLoginSuccess("{\"login_state\":\"success\",\"uid\":\"" + uid + "\",\"uname\":\"mmy" + uid
				+ "\",\"token\":\"" + UUID.randomUUID() + "\",\"session\":\"" + UUID.randomUUID() + "\"}");
	}

	public synchronized void finish() {
		log("finish PaymentCenterInstance");
		instance = null;
	}

	static void log(String msg) {
		PaymentLog.getInstance().d(msg);
	}
}
