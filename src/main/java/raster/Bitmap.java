package raster;

import javax.microedition.lcdui.Image;

/*
 * Instances of this class store simple 32-bit ARGB images.
 */
public class Bitmap {
	/** in 0xAARRGGBB format */
	int[] pixels;
	int width, height;

	public Bitmap( Image image ) {
		width = image.getWidth();
		height = image.getHeight();
		createRGBImage();
		// A scanlength of width packs rows back to back, so pixel (x, y) is at index y * width +
		// x.
		image.getRGB( pixels, 0, width, 0, 0, width, height );
	}

	public Bitmap( int width, int height ) {
		this.width = width;
		this.height = height;
		createRGBImage();
	}

	private void createRGBImage() {
		pixels = new int[width * height];
	}

	/* Returns the width of the image (integral)*/
	public final int getWidth() {
		return width;
	}

	public final int getImageHeight() {
		return height;
	}

	/* Returns this bitmap's internal pixel data in 0xAARRGGBB format starting
	 * at the top left hand corner and continuing across each row */
	public final int[] getPixels() {
		// This is the live array: writes to it change this bitmap.
		return pixels;
	}

	public final Image toImage() {
		// With processAlpha false, the resulting image is fully opaque.
		return createImage( false );
	}

	public final Image createImage( boolean createAlphaChannel ) {
		return Image.createRGBImage( getPixels(), width, height, createAlphaChannel );
	}

}
