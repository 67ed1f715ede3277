/*
 * Stand-in for the Tencent QQ connect SDK, which is not served: the outcome of a QQ call.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
