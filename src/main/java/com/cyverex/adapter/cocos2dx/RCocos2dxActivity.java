/*
 * Forwards the activity's start, resume, pause, stop and destroy to the service registered with
 * GameAPI, each after the superclass call. GameAPI.setup must have run before onStart; otherwise
 * getPlatformService returns null and the forwarding throws NullPointerException.
 */
package com.cyverex.adapter.cocos2dx;

import android.app.Activity;

import com.cyverex.gameapi.GameAPI;

/**
 * The studio's adapter activity. The cocos2d-x engine isn't rebuilt here, so it extends Activity;
 * it hands its lifecycle on to the service registered with GameAPI.
 */
public class RCocos2dxActivity extends Activity {
	@Override
	protected void onStart(){
		super.onStart();
		GameAPI.getPlatformService().onGameStart();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		GameAPI.getPlatformService().onGameResume();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		GameAPI.getPlatformService().onGamePause();
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		GameAPI.getPlatformService().onGameStop();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		GameAPI.getPlatformService().destroy();
	}
}
