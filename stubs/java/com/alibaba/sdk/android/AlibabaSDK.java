/*
 * Stand-in for the Alibaba (Baichuan) Android SDK, which is not served. Initialising it makes
 * its services (here the Qupai video service stand-in) available; until then getService answers
 * null.
 */
package com.alibaba.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.callback.InitResultCallback;
import com.duanqu.qupai.sdk.android.QupaiService;

import java.util.HashMap;
import java.util.Map;

public class AlibabaSDK {

	private static final Map<Class<?>, Object> SERVICES = new HashMap<Class<?>, Object>();

	public static void turnOnDebug() {
	}

	/** Initialises the SDK; the callback is told on the main thread. */
	public static void asyncInit(Context context, final InitResultCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				synchronized (SERVICES) {
					if (!SERVICES.containsKey(QupaiService.class)) {
						SERVICES.put(QupaiService.class, new QupaiService());
					}
				}
				// This stub always succeeds and never calls onFailure, which the SDK's callback
				// offers for a failed initialisation.
				if (callback != null) {
					callback.onSuccess();
				}
			}
		});
	}

	public static <T> T getService(Class<T> serviceClass) {
		synchronized (SERVICES) {
			return serviceClass.cast(SERVICES.get(serviceClass));
		}
	}
}
