/*
 * Items are minValue + index as decimal strings, so 5..10 gives six items, "5" to "10"; a max
 * below min gives a count of zero or less.
 */
package org.ellaria.view.time;

/**
 * Wheel items for the whole numbers from minValue to maxValue inclusive.
 */
public class NumericWheelAdapter implements WheelAdapter {

	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return Integer.toString(minValue + index);
		}
		return null;
	}
}
