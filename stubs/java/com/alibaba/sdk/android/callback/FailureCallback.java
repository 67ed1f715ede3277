/*
 * Stand-in for the Alibaba (Baichuan) Android SDK, which is not served: told why a call failed.
 */
package com.alibaba.sdk.android.callback;

public interface FailureCallback {

	void onFailure(int code, String message);
}
