/*
 * Stand-in for the com.image.loader image loader (not served), whose with(..).load(..).into(..)
 * calls are Picasso's: hands the work to Picasso, which is on the classpath.
 */
package com.image.loader;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class PicLoader {

	public static Picasso with(Context context) {
		return Picasso.with(context);
	}
}
