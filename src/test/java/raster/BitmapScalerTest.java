package raster;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The minimap's halving on small screens: each source pixel counts whole.
 */
public class BitmapScalerTest {

	@Test
	public void aWhiteImageShrunkStaysWhiteAndOpaque() {
		Bitmap white = new Bitmap(4, 4);
		java.util.Arrays.fill(white.pixels, 0xFFFFFFFF);
		Bitmap small = BitmapScaler.scaleBitmap(white, 2, 2);
		for (int i = 0; i < small.pixels.length; i++) {
			assertEquals("pixel " + i, Integer.toHexString(0xFFFFFFFF), Integer.toHexString(small.pixels[i]));
		}
	}
}
