package org.ellaria.app.callback;

/**
 * Callback for the result of an asynchronous request (an API call, a task).
 */
public interface ResultCallback {
	void onResult(Object result);
}
