package org.ellaria.app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

/**
 * Starting screens, returning results and sending broadcasts with extras. An extra value keeps its
 * type (int, long, boolean, String, Serializable, Parcelable ...), so the receiver reads it with the
 * matching getXxxExtra.
 */
public class IntentHelper {

	/** Puts value under key with the putExtra that fits its runtime type. */
	private static void putExtra(Intent intent, String key, Object value) {
		if (value == null) {
			intent.putExtra(key, (String) null);
		} else if (value instanceof String) {
			intent.putExtra(key, (String) value);
		} else if (value instanceof Integer) {
			intent.putExtra(key, ((Integer) value).intValue());
		} else if (value instanceof Long) {
			intent.putExtra(key, ((Long) value).longValue());
		} else if (value instanceof Boolean) {
			intent.putExtra(key, ((Boolean) value).booleanValue());
		} else if (value instanceof Double) {
			intent.putExtra(key, ((Double) value).doubleValue());
		} else if (value instanceof Float) {
			intent.putExtra(key, ((Float) value).floatValue());
		} else if (value instanceof Short) {
			intent.putExtra(key, ((Short) value).shortValue());
		} else if (value instanceof Byte) {
			intent.putExtra(key, ((Byte) value).byteValue());
		} else if (value instanceof Character) {
			intent.putExtra(key, ((Character) value).charValue());
		} else if (value instanceof String[]) {
			intent.putExtra(key, (String[]) value);
		} else if (value instanceof Bundle) {
			intent.putExtra(key, (Bundle) value);
		} else if (value instanceof Parcelable) {
			intent.putExtra(key, (Parcelable) value);
		} else if (value instanceof Serializable) {
			intent.putExtra(key, (Serializable) value);
		} else if (value instanceof CharSequence) {
			intent.putExtra(key, (CharSequence) value);
		} else {
			intent.putExtra(key, value.toString());
		}
	}

	private static void putExtras(Intent intent, Map<String, Object> extras) {
		if (extras != null) {
			for (Map.Entry<String, Object> e : extras.entrySet()) {
				putExtra(intent, e.getKey(), e.getValue());
			}
		}
	}

	/** key1, value1, key2, value2 ... as String extras */
	private static void putPairs(Intent intent, String[] keyValues) {
		if (keyValues != null) {
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				intent.putExtra(keyValues[i], keyValues[i + 1]);
			}
		}
	}

	private static Intent intentFor(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	// ---- start a screen

	public static void startActivity(Context context, Class<?> cls) {
		context.startActivity(intentFor(context, cls));
	}

	public static void startActivity(Context context, Class<?> cls, Map<String, Object> extras) {
		Intent intent = intentFor(context, cls);
		putExtras(intent, extras);
		context.startActivity(intent);
	}

	public static void startActivity(Context context, Class<?> cls, String key, Object value) {
		Intent intent = intentFor(context, cls);
		putExtra(intent, key, value);
		context.startActivity(intent);
	}

	/** extras given as key1, value1, key2, value2 ... */
	public static void startActivity(Context context, Class<?> cls, String[] keyValues) {
		Intent intent = intentFor(context, cls);
		putPairs(intent, keyValues);
		context.startActivity(intent);
	}

	public static void startActivityWithExtra(Context context, Class<?> cls, String key,
			Object value) {
		startActivity(context, cls, key, value);
	}

	public static void startActivityWithObject(Context context, Class<?> cls, String key,
			Object value) {
		startActivity(context, cls, key, value);
	}

	public static void startActivityWithExtras(Context context, Class<?> cls,
			Map<String, Object> extras) {
		startActivity(context, cls, extras);
	}

	public static void start(Context context, Class<?> cls) {
		startActivity(context, cls);
	}

	public static void start(Context context, Class<?> cls, String key, Object value) {
		startActivity(context, cls, key, value);
	}

	// ---- start a screen for a result

	public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
		activity.startActivityForResult(new Intent(activity, cls), requestCode);
	}

	public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode,
			Map<String, Object> extras) {
		Intent intent = new Intent(activity, cls);
		putExtras(intent, extras);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode,
			String key, Object value) {
		Intent intent = new Intent(activity, cls);
		putExtra(intent, key, value);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startActivityForResultWithExtra(Activity activity, Class<?> cls,
			int requestCode, String key, Object value) {
		startActivityForResult(activity, cls, requestCode, key, value);
	}

	public static void startActivityForResultWithObject(Activity activity, Class<?> cls,
			int requestCode, String key, Object value) {
		startActivityForResult(activity, cls, requestCode, key, value);
	}

	public static void startActivityForResultWithObjectExtra(Activity activity, Class<?> cls,
			int requestCode, String key, Object value) {
		startActivityForResult(activity, cls, requestCode, key, value);
	}

	public static void startForResult(Activity activity, Class<?> cls, int requestCode) {
		startActivityForResult(activity, cls, requestCode);
	}

	/** Starts an image picker screen for a result, telling it through key which pick this is. */
	public static void pickImage(Activity activity, Class<?> cls, int requestCode, String key,
			int value) {
		startActivityForResult(activity, cls, requestCode, key, value);
	}

	// ---- results

	public static void setResultWithExtras(Activity activity, int resultCode, String... keyValues) {
		Intent intent = new Intent();
		putPairs(intent, keyValues);
		activity.setResult(resultCode, intent);
	}

	public static void setResult(Activity activity, int resultCode, String key, String value) {
		setResultWithExtras(activity, resultCode, key, value);
	}

	public static void setResultWithSerializable(Activity activity, int resultCode, String key,
			Object value) {
		Intent intent = new Intent();
		putExtra(intent, key, value);
		activity.setResult(resultCode, intent);
	}

	// ---- intents and bundles for later use

	public static Intent buildIntent(String key, String value) {
		Intent intent = new Intent();
		intent.putExtra(key, value);
		return intent;
	}

	public static Intent buildIntExtraIntent(String key, int value) {
		Intent intent = new Intent();
		intent.putExtra(key, value);
		return intent;
	}

	public static Intent buildLongExtraIntent(String key, long value) {
		Intent intent = new Intent();
		intent.putExtra(key, value);
		return intent;
	}

	public static Intent buildSerializableIntent(String key, Object value) {
		Intent intent = new Intent();
		putExtra(intent, key, value);
		return intent;
	}

	public static Bundle buildSerializableBundle(String key, Serializable value) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(key, value);
		return bundle;
	}

	// ---- broadcasts

	public static void sendBroadcast(Context context, String action, String... keyValues) {
		Intent intent = new Intent(action);
		putPairs(intent, keyValues);
		context.sendBroadcast(intent);
	}

	public static void sendBroadcastWithExtra(Context context, String action, String key,
			Object value) {
		Intent intent = new Intent(action);
		putExtra(intent, key, value);
		context.sendBroadcast(intent);
	}

	/** Tells the screen listening on action (a broadcast) the int value under key. */
	public static void notifyActivity(Context context, String action, String key, int value) {
		sendBroadcastWithExtra(context, action, key, value);
	}

	/** Opens the address in the browser. */
	public static void openUrl(Context context, String url) {
		if (url == null || url.length() == 0) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
