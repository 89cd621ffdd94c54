/*
 * Receives one result as a numeric code and a message.
 */
package com.talvolor.impl;

public interface ICallBack {
	void callResult(int code, String msg);
}
