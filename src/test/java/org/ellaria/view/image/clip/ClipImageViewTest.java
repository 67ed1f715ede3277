/*
 * Lays out a 400 by 600 ClipImageView and gives it an 800 by 400 picture that is red on the left
 * half and blue on the right. It checks that clip() returns a square as wide as the view less
 * padding on both sides, still straddling the colour boundary.
 */
package org.ellaria.view.image.clip;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipImageViewTest {

	@Test
	public void clipReturnsTheFramedMiddleOfThePicture() {
		ClipImageView view = new ClipImageView(RuntimeEnvironment.getApplication());
		view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		// The view gets its size before clip, since the expected frame is derived from its 400 px
		// width.
		view.layout(0, 0, 400, 600);
		// Left half red, right half blue.
		Bitmap picture = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		canvas.drawRect(0, 0, 400, 400, paint);
		paint.setColor(Color.BLUE);
		canvas.drawRect(400, 0, 800, 400, paint);
		view.setImageBitmap(picture);

		Bitmap clipped = view.clip();

		// 20 dp of padding in pixels; at density 1 the frame is 400 − 40 = 360 px square.
		int padding = (int) (20 * view.getResources().getDisplayMetrics().density);
		assertEquals(400 - 2 * padding, clipped.getWidth());
		assertEquals(400 - 2 * padding, clipped.getHeight());
		// Five pixels in from each side at mid height: red on the left and blue on the right show
		// that the clip is centred on the picture's middle.
		assertEquals(Color.RED, clipped.getPixel(5, clipped.getHeight() / 2));
		assertEquals(Color.BLUE, clipped.getPixel(clipped.getWidth() - 5, clipped.getHeight() / 2));
	}
}
