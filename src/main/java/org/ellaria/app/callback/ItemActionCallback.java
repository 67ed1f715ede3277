package org.ellaria.app.callback;

import android.view.View;

import java.util.HashMap;

/**
 * Callback for an action on an item (a list row, a popup or dialog button, a follow request).
 * Callers report the action through one of the methods below; an implementation overrides the one
 * it listens to. Every report that is not overridden is handed on to onAction, and onAction on to
 * onResult, so an implementation of either still receives the other kinds of report.
 */
public interface ItemActionCallback {

	default void onResult(Object result) {
	}

	default void onAction(Object item) {
		onResult(item);
	}

	default void onItemAction(Object item) {
		onAction(item);
	}

	default void onItemDeleted(Object item) {
		onAction(item);
	}

	default void onEvent(HashMap<String, Object> event) {
		onAction(event);
	}

	default void onReply(String text) {
		onAction(text);
	}

	/** An action on the row view at the given list position. */
	default void onAction(View view, int position) {
		onAction(position);
	}
}
