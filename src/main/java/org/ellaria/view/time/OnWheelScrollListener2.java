/*
 * WheelView calls it right after the changed listeners, with the same indexes.
 */
package org.ellaria.view.time;

/**
 * Told when scrolling moves a wheel to another item.
 */
public interface OnWheelScrollListener2 {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
