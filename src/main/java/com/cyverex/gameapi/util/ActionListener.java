/*
 * Receives each answer after GameAPI.outputResponse has logged it.
 */
package com.cyverex.gameapi.util;

import org.json.JSONObject;

/**
 * How the game is answered: an action number and its result.
 */
public interface ActionListener {
	void callback(int action, JSONObject result);
}
