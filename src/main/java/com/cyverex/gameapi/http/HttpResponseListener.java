/*
 * Receives a POST's reply body, or "" when the request failed.
 */
package com.cyverex.gameapi.http;

public interface HttpResponseListener {
	void onResponseCallback(String result);
}
