/*
 * Runs BitmapCreate under Robolectric with native graphics, so layers are really drawn and their
 * pixels can be read back. Solid colour bands show the size of the result and which layer lies on
 * top.
 */
package com.obdelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapCreateTest {

	/**
	 * A new ARGB_8888 bitmap starts fully transparent, so only rows top to bottom - 1 are coloured
	 * and lower layers show through elsewhere.
	 */
	private Bitmap layer(int w, int h, int colour, int top, int bottom) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		for (int y = top; y < bottom; y++) {
			for (int x = 0; x < w; x++) {
				bitmap.setPixel(x, y, colour);
			}
		}
		return bitmap;
	}

	@Test
	public void compositeIsSizedToBodyWithLaterLayersOnTop() {
		Bitmap body = layer(10, 20, Color.YELLOW, 0, 20);
		// The bra is 12 by 24, larger than the body, yet the result is expected to be 10 by 20.
		Bitmap bra = layer(12, 24, Color.RED, 2, 10);
		Bitmap knickers = layer(10, 20, Color.BLUE, 8, 14);
		Bitmap composite = new BitmapCreate(body, bra, knickers).bodyBitmapCreate();

		assertEquals(10, composite.getWidth());
		assertEquals(20, composite.getHeight());
		assertEquals(Color.YELLOW, composite.getPixel(5, 0));
		assertEquals(Color.RED, composite.getPixel(5, 5));
		assertEquals(Color.BLUE, composite.getPixel(5, 9));
		assertEquals(Color.YELLOW, composite.getPixel(5, 19));
	}

	@Test
	public void noBodyGivesNoPicture() {
		assertNull(new BitmapCreate(null, layer(2, 2, Color.RED, 0, 2), null).bodyBitmapCreate());
	}
}
