/*
 * Connects the game's PlatformService calls to a payment and user-center SDK. setup reads the app
 * key from manifest meta-data and the app name from resources, then initialises the SDK and
 * registers this object for its trade, login, logout and real-name callbacks, so SDK results
 * arrive in the on* methods below. login only opens the SDK login screen after a delay; the result
 * comes back through onLoginSuccess, which reports action 13 to the game via
 * GameAPI.outputResponse. Real-name data reaches the game through
 * doResponsePlayerRealNameAuthInfor, from either the auth URL queried in gameLoginCallback or
 * onVerification. setup must run first, since the other methods use paymentCenter and userCenter.
 */
package com.cyverex.android.tank;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.mumayi.paymentmain.business.ILoginCallback;
import com.mumayi.paymentmain.business.ILogoutCallback;
import com.mumayi.paymentmain.business.ITradeCallback;
import com.mumayi.paymentmain.business.IVerificationCallback;
import com.mumayi.paymentmain.ui.PaymentCenterInstance;
import com.mumayi.paymentmain.ui.PaymentUsercenterContro;
import com.mumayi.paymentmain.ui.usercenter.PaymentFloatInteface;
import com.mumayi.paymentmain.util.PaymentLog;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PlatformService;
import com.cyverex.gameapi.http.HttpRequestHelper;
import com.cyverex.gameapi.http.HttpResponseListener;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;
import com.tencent.bugly.R;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidMumayiService extends PlatformService 
		implements ITradeCallback, ILoginCallback, ILogoutCallback, IVerificationCallback{

	//木蚂蚁支付中心接口
	private PaymentCenterInstance paymentCenter;
	/**
	 * Obtained from paymentCenter at the end of setup and null before that, which is why the
	 * lifecycle hooks check it.
	 */
	private PaymentUsercenterContro userCenter;
	protected PaymentFloatInteface floatInteface;
	private String appKey;
	private String appName;
	
	protected boolean sdklogout = false;
	// One timer thread runs every delayed login and logout task.
	private final Timer timer = new Timer(true);
	
	@Override
	public double getTotalPrice(StoreItem item){
		// When GameAPI.tuType is set the price is scaled by 100, so an item totalling 6.0 gives
		// 600.0; otherwise it is passed through unchanged.
		if(GameAPI.tuType)
			return item.getTotalPrice() * 100;
		else
		
		return item.getTotalPrice();
	}
	
	
	/**
	 * 初始化平台SDK
	 * @param activity   调用该平台SDK的Activity
	 */
	public void setup(Activity activity,ActionListener actionListener){
		parent = activity;
		this.initListener = actionListener;
		        
		try {
		    ApplicationInfo appInfo = parent.getPackageManager()
		            .getApplicationInfo(parent.getPackageName(), PackageManager.GET_META_DATA);
		    // If the package lookup throws, appKey and appName stay null and are still passed to
		    // initial below.
		    appKey = appInfo.metaData.getString("appkey");
		    appName = getCurrentActivity().getResources().getString(R.string.app_name);
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}
				
		paymentCenter = PaymentCenterInstance.getInstance(parent);
		
		paymentCenter.initial(appKey, appName);
		
		// Registering this object routes every SDK result to the callback methods of this class.
		paymentCenter.setTradeCallback(this);
		paymentCenter.setLoginCallBack(this);
		
		paymentCenter.setLogoutCallback(this);
		paymentCenter.setVerificationCallback(this);
		
		paymentCenter.setChangeAccountAutoToLogin(false);
        
		userCenter = paymentCenter.getUsercenterApi(parent);
		paymentCenter.checkFloatPermission();
	}
	
	/**
	 * 游戏登录，从游戏参数取出用户登录信息
	 * @param loginData  在调用GameAPI.login接口时候，放入参数
	 */
	public String gameLoginCallback(JSONObject loginData){
		String userName = loginData.optString("username");
		String zoneID = loginData.optString("zoneid");
		String level = loginData.optString("userlv");
		
		// The SDK receives the player's zone, name and level before the auth request is sent;
		// userlv and pid must hold integer strings, or Integer.parseInt throws
		// NumberFormatException.
		paymentCenter.setUserArea(zoneID);
		paymentCenter.setUserName(userName);
		paymentCenter.setUserLevel(Integer.parseInt(level));
		
		
		String authURL = GameAPI.getConfigData("authurl");
		
		long lTime = System.currentTimeMillis();
		// Milliseconds are divided by 1000 to give a Unix time in seconds for the request body.
		long unixTime = lTime /1000;

		
		int pid =Integer.parseInt(loginData.optString("pid"));

		JSONObject jsobj = new JSONObject();
    	try {
    		jsobj.put("pid", pid);
    		jsobj.put("time", unixTime);
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
		
    	String request = jsobj.toString();

		// The request is asynchronous, so this method returns before the response arrives; an
		// empty response body is ignored.
		HttpRequestHelper.getInstance().sendAsyncHttpRequestPost(authURL, request, new HttpResponseListener() {
	            public void onResponseCallback(final String result) {
	            	if (result.isEmpty())
	            		return;
	            	
	            	try {
						final JSONObject jsobjret = new JSONObject(result);
						int xsta =jsobjret.getInt("xsta");
						// Only xsta equal to 1 is handled; any other value sends no real-name
						// result to the game.
						if (xsta == 1){
							JSONObject dataobj = jsobjret.getJSONObject("data");
							boolean authSuc = false;
							boolean adult = false;
							String verifyCode = "";
							
							// auth_state 1 means authenticated; an empty birthday leaves adult
							// false.
							authSuc = 1 == dataobj.getInt("auth_state"); 
							
							if (!dataobj.getString("birthday").isEmpty()){
								
								int date = Integer.parseInt(dataobj.getString("birthday"));
								Calendar c = Calendar.getInstance();
								
								//当前日期，格式 yyyyMMdd
								int today = c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
								
								int age = today-date;
								
								if (age >= 180000 )
									adult = true;
							}
							
							JSONObject realnameinfo = new JSONObject();
							try {
								realnameinfo.put("name", dataobj.getString("id_name"));
								realnameinfo.put("id", dataobj.getString("id_card"));
								realnameinfo.put("isAntiAddictionSystemOpened",false );
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							// Same call shape as onVerification: an empty verify code, -1, and the
							// anti-addiction flag set to false.
							doResponsePlayerRealNameAuthInfor(verifyCode, authSuc, adult, -1, realnameinfo);
							

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

	
	            }
		});
		
		
		// Returns the base result at once without waiting for the HTTP response.
		return super.gameLoginCallback(loginData);
	}
	
	
	/**
	 * 游戏调用登录时接口，延时后打开木蚂蚁登录界面
	 * @param loginData
	 * @param loginListener
	 */
	public String login(JSONObject loginData,ActionListener loginListener ){
		// Runs 500 ms later on the timer thread rather than the UI thread; the method returns ""
		// immediately, and the login outcome arrives later through onLoginSuccess.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				//Load user info
				paymentCenter.findUserInfo();
				//调用登录
				paymentCenter.go2Login(parent);
			}
		}, 500);   
		
		return "";
	}
	
	/**
	 * 游戏调用登出接口
	 * @param loginData  这里转发了登录时传入的参数
	 * @param loginListener
	 */
	public String logout(JSONObject loginData,ActionListener loginListener ){
		return super.logout(loginData, loginListener);
	}
	
	/**
	 * 调用充值接口，充值成功会触发  onTradeSuccess()
	 * @param storeItem   根据StoreItem信息调用充值
	 * @param actionListener
	 * @return
	 */
	public String purchase(final StoreItem storeItem, ActionListener actionListener){
		
		
		// The SDK pay screen is opened on the UI thread; this method returns null at once, and the
		// outcome is reported through onTradeSuccess.
		getCurrentActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				//参数
				String productName = storeItem.getName();
				// The price is sent as the string form of a double, such as "600.0" when prices
				// are scaled.
				String productPrice = "" + getTotalPrice(storeItem);
				//透传数据
				String productDesc = formatDataCustomInfo(storeItem);
				
				userCenter.pay(getCurrentActivity(), productName, productPrice, productDesc);
				
			}
		});
		return null;
	}
	
	/**
	 * 登录成功后会调用，解析用户信息返回json object
	 * @param loginResult
	 */
	@Override
	public void onLoginSuccess(String loginResult) {
		try {
			// A null, malformed or non-"success" result reports code 1.
			if(loginResult!=null){
				JSONObject obj = new JSONObject(loginResult);
				String status = obj.getString("login_state");
				if (status.equals("success")){
					
					String unameMMY = obj.getString("uname");
					String uid = obj.getString("uid");

					String token = obj.getString("token");
					String session = obj.getString("session");
					PaymentLog.getInstance().d("成功");
					

					// Code 0 carries a login payload built from the SDK token, uid, user name,
					// current time in milliseconds and session, plus this platform's prefix.
					GameAPI.outputResponse(13, formatCppData(0, formatDataLoginData(token, uid, unameMMY, ""+System.currentTimeMillis(),session , "4", 1,getPlatformPrefix(), "", "","")), loginListener);
					
				}else
					GameAPI.outputResponse(13, formatCppData(1, null), loginListener);
				
			}else{
				GameAPI.outputResponse(13, formatCppData(1, null), loginListener);
				
			}
		} catch (JSONException e) {
			PaymentLog.getInstance().E("WelcomeActivity", e);
			GameAPI.outputResponse(13, formatCppData(1, null), loginListener);
		}
	}


	/**
	 * 登录失败
	 * @param errorCode
	 * @param errorMessage
	 */
	@Override
	public void onLoginFail(String errorCode, String errorMessage) {
		
	}
	
	
	/**
	 * 登出以后会调用到，通知游戏登出并重新返回登录信息
	 */
	@Override
	public void onLogoutSuccess(String loginResult) {
		// Both tasks share the single timer thread: 9013 tells the game about the logout after 1
		// s, and only after that, at 3 s, is the new account reported as a login with code 13.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				//回调给游戏
				
				GameAPI.outputResponse(9013, null);
			}
		}, 1000);  
		
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				//Load user info
				try {
					JSONObject obj = new JSONObject(loginResult);
					String status = obj.getString("login_state");
					// A result that is not "success" sends nothing after the 9013 notice.
					if (status.equals("success")){
						
						String unameMMY = obj.getString("uname");
						String uid = obj.getString("uid");

						String token = obj.getString("token");
						String session = obj.getString("session");
						
						JSONObject jsobj = formatDataLoginData(token, uid, unameMMY, ""+System.currentTimeMillis(),session , "4", 1,getPlatformPrefix(), "", "","");
						GameAPI.outputResponse(13, formatCppData(0, jsobj), loginListener);
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, 3000);  
	}

	/**
	 * 登出失败
	 * @param resultInfo
	 */

	@Override
	public void onLogoutFail(String resultInfo) {
		
	}

	/**
	 * 购买成功
	 * @param orderId  订单号
	 * @param resultCode  1代表成功，0 代表失败
	 * @param data  原始数据，可以从data取参数
	 */
	@Override
	public void onTradeSuccess(String orderId, int resultCode, Intent data) {
		
		// The product fields are read from the Intent extras, not from orderId.
		Bundle bundle = data.getExtras();
		
		//the payment completed order number 
		String orderNumber = bundle.getString("orderId");
		//the payment product name
		String productName = bundle.getString("productName");
		//the payment product price
		String productPrice = bundle.getString("productPrice");
		//the payment product description
		String productDesc = bundle.getString("productDesc");
		
		// 1 refreshes the user state and shows a success toast, 0 shows a failure toast, and any
		// other code does nothing.
		if (resultCode == 1) {
			//success
			//支付成功后强制更新余额
			
			userCenter.checkUserState(parent);
			
			Toast.makeText(parent, productName+"支付成功 支付金额:"+productPrice, Toast.LENGTH_SHORT).show();
			
			
		} else if (resultCode == 0) {
			
			Toast.makeText(parent, productName+"支付失败 支付金额:"+productPrice, Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * 支付失败
	 * @param orderId  订单号
	 * @param resultCode
	 * @param data  原始数据，可以从data取参数
	 */
	@Override
	public void onTradeFail(String orderId, int resultCode, Intent data) {
		
	}

	/**
	 * 实名认证返回数据
	 * @param username  用户名
	 * @param idcard   身份证号
	 * @param extra   
	 * @param result   1代表成功，其他代表失败
	 */
	@Override
	public void onVerification(String username, String idcard, String extra, String result) {
	
		//是否实名认证
		boolean authSuc = result.equals("1");

		boolean adult = false;

		//验证码  
		String verifyCode = "";
		
		
		// Characters 6 to 13 of the ID number are read as a yyyyMMdd birth date and compared the
		// same way as in gameLoginCallback, so the ID must be at least 14 digits long.
		if (!idcard.equals("")){
			//身份证中获取出生年月日，获取年月把时间戳处理以下 转换为整型
			int date = Integer.parseInt(idcard.substring(6,14));   
			
			//获取今天的时间
			Calendar c = Calendar.getInstance();
			
			//系统时间，格式 yyyyMMdd
			int today = c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
			
			//判断是否成人
			int age = today-date;
			
			//18岁处理
			if (age >= 180000 )
				adult = true;	
			else
				adult = false;
		}else
			adult = false;
		
		JSONObject realnameinfo = new JSONObject();
		try {
			realnameinfo.put("name",username);
			realnameinfo.put("id", idcard);
			realnameinfo.put("isAntiAddictionSystemOpened", false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		doResponsePlayerRealNameAuthInfor(verifyCode, authSuc, adult, -1, realnameinfo);
	}

	@Override
	public void destroy() {
		// Releases the user center before the payment center it was obtained from.
		userCenter.finish();
		paymentCenter.finish();
	}
	
	
	@Override
	public String forceUpdateApp(JSONObject info, ActionListener listener) {
		// Opens updateUrl with whatever app handles ACTION_VIEW; a missing key gives an empty Uri.
		Uri uri = Uri.parse(info.optString("updateUrl"));  
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
		getCurrentActivity().startActivity(intent);
		return "";
	}
	
	public String onGameStart(){
		return super.onGameStart();
	}
	
	public String onGamePause(){
		// The floating SDK window is hidden on pause and stop and shown again on resume.
		if (userCenter != null)
			userCenter.closeFloat();
		return super.onGamePause();
	}
	
	public String onGameStop(){
		if (userCenter != null)
			userCenter.closeFloat();
		return super.onGameStop();
	}
	
	public String onGameResume(){
		if (userCenter != null)
			userCenter.showFloat();
		return super.onGameResume();
	}
	
	
	@Override
	public String getPlatformPrefix(){
		// This prefix is added to the login payloads built in onLoginSuccess and onLogoutSuccess.
		return "MMY_";
	}
	

}
