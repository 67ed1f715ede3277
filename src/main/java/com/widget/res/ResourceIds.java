package com.widget.res;

import com.galnebex.talverex.R;

/**
 * Resource ids of the SweetAlert dialog, its progress wheel and the image views, taken from the
 * app's R.
 */
public final class ResourceIds {

	private ResourceIds() {
	}

	public static final class Anim {
		public static final int error_frame_in = R.anim.error_frame_in;
		public static final int error_x_in = R.anim.error_x_in;
		public static final int success_bow_roate = R.anim.success_bow_roate;
		public static final int success_mask_layout = R.anim.success_mask_layout;
		public static final int modal_in = R.anim.modal_in;
		public static final int modal_out = R.anim.modal_out;
	}

	public static final class Color2 {
		public static final int success_stroke_color = R.color.success_stroke_color;
		public static final int white = R.color.white;
	}

	public static final class Dimen {
		public static final int common_circle_width = R.dimen.common_circle_width;
		public static final int progress_circle_radius = R.dimen.progress_circle_radius;
	}

	public static final class Drawable2 {
		public static final int blue_button_background = R.drawable.blue_button_background;
		public static final int red_button_background = R.drawable.red_button_background;
	}

	public static final class Ids {
		public static final int title_text = R.id.title_text;
		public static final int content_text = R.id.content_text;
		public static final int error_frame = R.id.error_frame;
		public static final int error_x = R.id.error_x;
		public static final int success_frame = R.id.success_frame;
		public static final int progress_dialog = R.id.progress_dialog;
		public static final int success_tick = R.id.success_tick;
		public static final int mask_left = R.id.mask_left;
		public static final int mask_right = R.id.mask_right;
		public static final int custom_image = R.id.custom_image;
		public static final int warning_frame = R.id.warning_frame;
		public static final int confirm_button = R.id.confirm_button;
		public static final int cancel_button = R.id.cancel_button;
		public static final int progressWheel = R.id.progressWheel;
	}

	public static final class Layout {
		public static final int alert_dialog = R.layout.alert_dialog;
	}

	public static final class Style {
		public static final int alert_dialog = R.style.alert_dialog;
	}

	public static final class Styleable {
		public static final int[] ProgressWheelImageload = R.styleable.ProgressWheelImageload;
	}
}
