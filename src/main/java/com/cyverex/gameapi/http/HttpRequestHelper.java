/*
 * Sends one HTTP POST per call on a new thread and gives the whole reply body, decoded as UTF-8,
 * to the listener on that same thread. A single shared instance serves all callers and keeps no
 * state.
 */
package com.cyverex.gameapi.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequestHelper {
	private static final HttpRequestHelper instance = new HttpRequestHelper();
	
	public static HttpRequestHelper getInstance(){
		return instance;
	}
	
	/**
	 * POSTs the body on a background thread; the listener gets the reply's body, or "" when the
	 * request fails.
	 */
	public void sendAsyncHttpRequestPost(final String url, final String body, final HttpResponseListener listener){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays "" on any IOException, including an HTTP error status where getInputStream
				// throws. A failure therefore reaches the listener as an empty body.
				String result = "";
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					OutputStream out = connection.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					result = new String(connection.getInputStream().readAllBytes(), "UTF-8");
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Called exactly once per request, on the worker thread rather than the main
				// thread.
				listener.onResponseCallback(result);
			}
		}).start();
	}
}
