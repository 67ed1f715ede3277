/*
 * Stand-in for the Alibaba (Baichuan) Android SDK, which is not served: the outcome of the SDK's
 * initialisation.
 */
package com.alibaba.sdk.android.callback;

public interface InitResultCallback extends FailureCallback {

	void onSuccess();
}
