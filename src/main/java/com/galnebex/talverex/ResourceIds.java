package com.galnebex.talverex;

/**
 * Styleable ids of the views in com.prinovik.activity.view, taken from R.
 */
public final class ResourceIds {

	private ResourceIds() {
	}

	public static final class Styleable {
		public static final int[] PanningView = R.styleable.PanningView;
	}
}
