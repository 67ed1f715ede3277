/*
 * Records analytics events with Umeng's MobclickAgent, either the event id alone or with one
 * key/value attribute. trackEvent and logEvent route to onEvent.
 */
package com.prinovik.android.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the app's events (registration steps, sign-in ways) with the analytics SDK.
 */
public class StatUtils {

	public static void onEvent(Context context, String eventId) {
		// Counts the event with no attributes.
		MobclickAgent.onEvent(context, eventId);
	}

	/** An event with one attribute, such as "type" = "qq". */
	public static void onEvent(Context context, String eventId, String key, String value) {
		// A new map per call holding the single pair; for example, key type with value qq.
		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put(key, value);
		MobclickAgent.onEvent(context, eventId, attributes);
	}

	/**
	 * Same as the one-argument onEvent.
	 */
	public static void trackEvent(Context context, String eventId) {
		onEvent(context, eventId);
	}

	public static void logEvent(Context context, String eventId) {
		onEvent(context, eventId);
	}

	/**
	 * Same as the attribute form of onEvent.
	 */
	public static void logEvent(Context context, String eventId, String key, String value) {
		onEvent(context, eventId, key, value);
	}
}
