/*
 * Callback pair that receives either a response body as text or an error signal.
 */
package com.briteza.android.bbs.utils;

public interface ResponseListener {
	public void onResult(String result);
	public void onError();
}
