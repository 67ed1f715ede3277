/*
 * Supplies a wheel's item count and its items by index.
 */
package org.ellaria.view.time;

/**
 * Items shown by a {@link WheelView}.
 */
public interface WheelAdapter {

	int getItemsCount();

	/** The item at index, or null outside 0..count-1. The wheel shows its toString(). */
	Object getItem(int index);
}
