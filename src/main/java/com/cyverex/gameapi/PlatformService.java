/*
 * Base for platform bridges. Subclasses supply setup, login, purchase, pricing, forced update,
 * destroy and a prefix. The defaults here answer logout with action 9013 and turn the lifecycle
 * hooks and the game-login report into no-ops that return "". The format helpers build the JSON
 * shapes the game expects. Answers reach the game through GameAPI.outputResponse, so GameAPI.setup
 * must already have registered a service.
 */
package com.cyverex.gameapi;

import android.app.Activity;

import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base of a platform SDK's bridge to GameAPI, and the forms of what the game is handed.
 */
public abstract class PlatformService {
	//实名信息回调给游戏的 action
	public static final int ACTION_REAL_NAME_INFO = 9015;
	
	protected Activity parent;
	protected ActionListener initListener;
	protected ActionListener loginListener;
	
	public abstract void setup(Activity activity, ActionListener actionListener);
	
	public abstract double getTotalPrice(StoreItem item);
	
	public abstract String login(JSONObject loginData, ActionListener loginListener);
	
	public abstract String purchase(StoreItem storeItem, ActionListener actionListener);
	
	public abstract String forceUpdateApp(JSONObject info, ActionListener listener);
	
	public abstract void destroy();
	
	public abstract String getPlatformPrefix();
	
	public Activity getCurrentActivity(){
		return GameAPI.getCurrentActivity();
	}
	
	/**
	 * 登出：回调给游戏 9013
	 */
	public String logout(JSONObject loginData, ActionListener loginListener){
		// formatCppData(0, null) gives {"code":0}, because org.json's put drops a key whose value
		// is null. The listener therefore receives 9013 {"code":0}.
		GameAPI.outputResponse(9013, formatCppData(0, null), loginListener);
		return "";
	}
	
	public String gameLoginCallback(JSONObject loginData){
		return "";
	}
	
	public String onGameStart(){
		return "";
	}
	
	public String onGamePause(){
		return "";
	}
	
	public String onGameStop(){
		return "";
	}
	
	public String onGameResume(){
		return "";
	}
	
	public JSONObject formatCppData(int code, JSONObject data){
		return json("code", code, "data", data);
	}
	
	/**
	 * A null argument is left out of the object rather than written as null; loginType is stored
	 * as a number.
	 */
	public JSONObject formatDataLoginData(String token, String uid, String name, String time, String session,
			String channel, int loginType, String prefix, String nickName, String avatar, String extra){
		return json("token", token, "uid", uid, "name", name, "time", time, "session", session, "channel", channel,
				"loginType", loginType, "prefix", prefix, "nickName", nickName, "avatar", avatar, "extra", extra);
	}
	
	/**
	 * 透传数据：商品 id 与游戏的自定义信息
	 */
	public String formatDataCustomInfo(StoreItem item){
		// Example: id gold60 and custom role1 give {"id":"gold60","custom":"role1"}. A missing
		// custom gives "" from optString, so that key is still present.
		return json("id", item.getId(), "custom", item.getCustomInfo()).toString();
	}
	
	/**
	 * 实名信息回调给游戏
	 */
	public void doResponsePlayerRealNameAuthInfor(String verifyCode, boolean authSuc, boolean adult, int age, JSONObject info){
		// Always answers through the setup listener, never a per-call one, wrapped as
		// {"code":0,"data":{...}}; a null info drops that key.
		GameAPI.outputResponse(ACTION_REAL_NAME_INFO, formatCppData(0,
				json("verifyCode", verifyCode, "authSuc", authSuc, "adult", adult, "age", age, "info", info)));
	}
	
	/**
	 * Takes alternating keys and values, and each even index must hold a String, or the cast
	 * throws ClassCastException. An odd count of arguments throws ArrayIndexOutOfBoundsException
	 * after the earlier pairs are put. A JSONException, such as one raised for a NaN double, ends
	 * the loop and keeps the pairs put so far.
	 */
	private static JSONObject json(Object... keysAndValues){
		JSONObject obj = new JSONObject();
		try {
			for (int i = 0; i < keysAndValues.length; i += 2)
				obj.put((String) keysAndValues[i], keysAndValues[i + 1]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
}
