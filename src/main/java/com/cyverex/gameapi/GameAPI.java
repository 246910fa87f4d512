/*
 * Routes the game's calls to one PlatformService and routes its answers back. setup must run
 * first: it stores the service, the listener for answers not tied to a call, and the current
 * activity, then calls the service's own setup. Every other call uses the service.
 * initCustomFunctions must run before getConfigData. Every answer goes through outputResponse,
 * which always logs it and then calls either the listener given or, in the two-argument form, the
 * setup listener.
 */
package com.cyverex.gameapi;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;

import org.json.JSONObject;

/**
 * What the game (the Lua scripts) calls, and how it is answered. All static: one service is
 * registered with setup.
 */
public class GameAPI {
	//价格以分为单位时打开，价格乘以100
	public static boolean tuType = false;
	
	private static PlatformService service;
	private static ActionListener setupListener;
	private static Activity currentActivity;
	private static Bundle configData;
	
	/**
	 * Stores all three before delegating, so the service's setup can already reach
	 * getCurrentActivity and outputResponse.
	 */
	public static void setup(Activity activity, PlatformService platformService, ActionListener actionListener){
		service = platformService;
		setupListener = actionListener;
		setCurrentAcitivity(activity);
		service.setup(activity, actionListener);
	}
	
	public static void setCurrentAcitivity(Activity activity){
		currentActivity = activity;
	}
	
	public static Activity getCurrentActivity(){
		return currentActivity;
	}
	
	public static PlatformService getPlatformService(){
		return service;
	}
	
	/**
	 * 读取游戏配置：manifest 的 meta-data
	 */
	public static void initCustomFunctions(Bundle savedInstanceState, Activity activity){
		try {
			// Reads the application's manifest meta-data. metaData is null when the manifest has
			// none, and on NameNotFoundException configData keeps its earlier value. While
			// configData is null, getConfigData throws NullPointerException.
			configData = activity.getPackageManager()
					.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public static String getConfigData(String key){
		return configData.getString(key);
	}
	
	public static String login(JSONObject loginData, ActionListener listener){
		// Set on the service before login is called, so the listener is in place even if the
		// service answers from within login.
		service.loginListener = listener;
		return service.login(loginData, listener);
	}
	
	public static String logout(JSONObject loginData, ActionListener listener){
		return service.logout(loginData, listener);
	}
	
	public static String gameLoginCallback(JSONObject loginData){
		return service.gameLoginCallback(loginData);
	}
	
	public static String purchase(JSONObject item, ActionListener listener){
		// The game's JSON is wrapped, not copied; StoreItem reads its fields each time a getter is
		// called.
		return service.purchase(new StoreItem(item), listener);
	}
	
	public static String forceUpdateApp(JSONObject info, ActionListener listener){
		return service.forceUpdateApp(info, listener);
	}
	
	/**
	 * Answers the game through the listener given to setup.
	 */
	public static void outputResponse(int action, JSONObject result){
		outputResponse(action, result, setupListener);
	}
	
	/**
	 * Logs the answer under the tag "GameAPI", where the engine takes it up, and hands it to the
	 * listener when there is one.
	 */
	public static void outputResponse(int action, JSONObject result, ActionListener listener){
		// Logs before the null check, so every answer is logged even with no listener. For
		// example, action 9013 with {"code":0} logs "9013 {"code":0}", and a null result logs
		// "9013 null".
		Log.d("GameAPI", action + " " + result);
		if (listener != null)
			listener.callback(action, result);
	}
}
