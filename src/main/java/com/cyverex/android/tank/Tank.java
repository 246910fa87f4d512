/*
 * Loads the native cocos2dlua library when the class loads, then onCreate registers the payment
 * service with GameAPI, sets the current activity, and initialises custom functions.
 */
package com.cyverex.android.tank;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.cyverex.adapter.cocos2dx.RCocos2dxActivity;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.util.ActionListener;

import org.json.JSONObject;

public class Tank extends RCocos2dxActivity{    
    @Override
    protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
        try {
            
            GameAPI.setup(Tank.this, new AndroidMumayiService(),new ActionListener() {
    			@Override
    			public void callback(int action, JSONObject result) {
    			}
    		});
    		GameAPI.setCurrentAcitivity(Tank.this);
        	  	// Blocks the main thread for one second before the custom functions are
        	  	// initialised.
        	  	SystemClock.sleep(1000);
        
    		GameAPI.initCustomFunctions(savedInstanceState, Tank.this);
        } catch (Error error) {
        	// A thrown Error is only logged, and onCreate returns normally.
        	Log.d("111", error.getMessage());
        }
    }
   
    static {
        System.loadLibrary("cocos2dlua");
    }
}
