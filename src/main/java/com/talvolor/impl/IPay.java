/*
 * Pays by order JSON or by pay point, reporting through ICallBack, and handles lifecycle calls.
 */
package com.talvolor.impl;

import org.json.JSONObject;

public interface IPay {
	void pay(JSONObject payInfo, ICallBack callBack);

	void pay(String posinfo, ICallBack callBack);

	void onPause();

	void onResume();

	void onExit();

	void onMore();

	boolean isMusicEnabled();
}
