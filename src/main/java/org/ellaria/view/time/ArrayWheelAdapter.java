/*
 * Serves items from an array held by reference; a null array counts as empty, and an index out of
 * range gives null.
 */
package org.ellaria.view.time;

/**
 * Wheel items taken from an array.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public T getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return items[index];
		}
		return null;
	}
}
