package raster;

import geom.ArgbAccumulator;

public class BitmapScaler{
	/**
	 * One source pixel spans 128 fixed-point units. shift and mask must stay consistent with one.
	 */
	private static int one = 128;
	private static int shift = 7; // == log2(one)
	private static int mask = one - 1;

	/*
	 * Scale the input image and force every pixel opaque (alpha == 0xFF).
	 */
	public static final Bitmap makeOpaque( Bitmap original, int width,int height ) {
		// turn into an opaque image
		Bitmap opaqueBitmap = scaleBitmap( original, width,  height);
		for ( int i = 0; i < opaqueBitmap.pixels.length; i++ ) {
			// Setting the top byte makes alpha 0xFF and leaves the colour channels unchanged.
			opaqueBitmap.pixels[i] |= 0xFF000000;
		}
		return opaqueBitmap;
	}


	/*
	 * Scales the image to newWidth x newHeight by averaging the covered source
	 * pixels, first horizontally into a temporary bitmap, then vertically.
	 * If the target is larger in either direction, the image is first
	 * enlarged bilinearly.
	 */
	public static final Bitmap scaleBitmap( Bitmap originalBitmap, int newWidth, int newHeight ) {
		// Averaging can only shrink, so any enlarged axis is first resized bilinearly to at least
		// the target size.
		if ( newWidth > originalBitmap.getWidth() || newHeight > originalBitmap.getImageHeight() ) {
			// we need to resize the original. we're resizing it to either
			// the new width/height or the original's width/height, whichever
			// is larger
			originalBitmap = BitmapTransform.resize( originalBitmap, Math.max( newWidth, originalBitmap.getWidth() ), Math.max( newHeight, originalBitmap.getImageHeight() ) );

			if ( originalBitmap.getWidth() <= newWidth && originalBitmap.getImageHeight() <= newHeight )
				// whatever we resized it to worked
				return originalBitmap;
		}

		int x, y;
		ArgbAccumulator sum = new ArgbAccumulator();
		// The horizontal pass keeps the source height; the vertical pass below then reduces the
		// rows.
		Bitmap tmpBitmap = new Bitmap( newWidth, originalBitmap.getImageHeight() );
		// source pixels per destination pixel; positions are fixed point with one == 128
		float fpRatio = ( float ) originalBitmap.getWidth() / tmpBitmap.getWidth();
		// iterate through all of the resulting pixels
		for ( y = 0; y < tmpBitmap.getImageHeight(); y++ ) {
			for ( x = 0; x < tmpBitmap.getWidth(); x++ ) {
				sum.set( 0, 0, 0, 0 );

				// left edge of this pixel in the source
				int curFp = ( int ) ( ( x * fpRatio ) * one );
				// weight of the partly covered leftmost source pixel
				int dropped = one - ( curFp & mask );
				// The whole source pixel the left edge falls in.
				int fp_trunc = curFp >> shift;
				int A = y * originalBitmap.getWidth() + fp_trunc;
				accumulate( sum, originalBitmap.pixels[A], dropped );

				// right edge of this pixel in the source
				int endFp = ( int ) ( ( ( x + 1 ) * fpRatio ) * one );
				// weight of the partly covered rightmost source pixel
				int justDropped = endFp & mask;
				int B = y * originalBitmap.getWidth() + ( endFp >> shift );
				// A zero weight skips reading B, which lies past the row end when the right edge
				// lands exactly on the source width.
				if ( justDropped != 0 ) {
					accumulate( sum, originalBitmap.pixels[B], justDropped );
				}

				// the fully covered pixels in between
				while ( ++A < B ) {
					accumulate( sum, originalBitmap.pixels[A], one );
				}

				// endFp - curFp is the covered span in 1/128 pixel units and serves as the
				// divisor.
				tmpBitmap.pixels[y * newWidth + x] = toArgb( sum, endFp - curFp );
			}
		}

		// turn our horizontally smooth image into something nice and vertical
		Bitmap finalBitmap = new Bitmap( newWidth, newHeight );
		float fpRatio2 = ( float ) tmpBitmap.getImageHeight() / finalBitmap.getImageHeight();

		// iterate through all of the resulting pixels
		for ( y = 0; y < finalBitmap.getImageHeight(); y++ ) {
			for ( x = 0; x < finalBitmap.getWidth(); x++ ) {
				sum.set( 0, 0, 0, 0 );

				// upper edge of this pixel in the source
				int curFp = ( int ) ( ( y * fpRatio2 ) * one );
				int dropped = one - ( curFp & mask );
				int fp_trunc = curFp >> shift;
				// Indexes step by whole rows, because this pass walks down column x.
				int A = fp_trunc * tmpBitmap.getWidth() + x;
				accumulate( sum, tmpBitmap.pixels[A], dropped );

				// lower edge of this pixel in the source
				int endFp = ( int ) ( ( ( y + 1 ) * fpRatio2 ) * one );
				int justDropped = endFp & mask;
				int B = ( endFp >> shift ) * tmpBitmap.getWidth() + x;
				if ( justDropped != 0 ) {
					accumulate( sum, tmpBitmap.pixels[B], justDropped );
				}

				// the fully covered pixels in between
				for ( A += tmpBitmap.getWidth(); A < B; A += tmpBitmap.getWidth() ) {
					accumulate( sum, tmpBitmap.pixels[A], one );
				}

				finalBitmap.pixels[y * finalBitmap.getWidth() + x] = toArgb( sum, endFp - curFp );
			}
		}
		return finalBitmap;
	}

	private static final void accumulate( ArgbAccumulator a, int rgb, int scale ) {
		// w holds alpha, x red, y green and z blue, each multiplied by its weight.
		a.w += ( ( ( rgb >>> 24 ) & 0xFF ) * scale );
		a.x += ( ( ( rgb >>> 16 ) & 0xFF ) * scale );
		a.y += ( ( ( rgb >>> 8 ) & 0xFF ) * scale );
		a.z += ( ( rgb & 0xFF ) * scale );
	}

	/* Divides the accumulated channels by the total weight and packs them as ARGB */
	private static final int toArgb(  ArgbAccumulator a, int scale ) {
		if ( scale != 0 ) {
			// Multiplying by 65536 / scale divides by scale and shifts left 16. Red then lands in
			// bits 16-23, and green and blue are shifted back into place.
			final int SCALE = 65536 / scale;
			a.x *= SCALE;
			a.y = ( a.y * SCALE ) >> 8;
			a.z = ( a.z * SCALE ) >> 16;
			a.w = ( ( ( a.w * SCALE ) >> 16 ) << 24 );
		}
		return ( ( a.w & 0xFF000000 ) | ( a.x & 0x00FF0000 ) | ( a.y & 0x0000FF00 ) | ( a.z & 0x000000FF ) );
	}


}
