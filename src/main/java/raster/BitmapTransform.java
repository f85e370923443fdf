package raster;

public class BitmapTransform {
	/* Returns a copy of original scaled to the new size, or original itself if it is too small to sample */
	public static final Bitmap resize( Bitmap original, int newWidth, int newHeight ) {
		// The original is returned unchanged when it is narrower or shorter than 2 pixels.
		if ( isValid( original ) ) {
			Bitmap newBitmap = new Bitmap( newWidth, newHeight );
			copy( original, newBitmap );
			return newBitmap;
		}
		return original;
	}

	/*
	 * Scales the whole of original onto the whole of newBitmap.
	 */
	public static final boolean copy( Bitmap original, Bitmap newBitmap ) {
		return blit( original, newBitmap, 0, 0, newBitmap.width, newBitmap.height, false );
	}

	/*
	 * Bilinearly scales the whole source image into the newWidth x newHeight
	 * area of newBitmap at (xto, yto). With useAlpha the result is blended
	 * over the pixels already there.
	 */
	public static final boolean blit( Bitmap original, Bitmap newBitmap, int xto, int yto, int newWidth, int newHeight, boolean useAlpha ) {
		if ( !isValid( original ) || !isValid( newBitmap ) )
			return false;
		// how far the source position moves per destination pixel; x is 16.16 fixed point
		float ystep = ( float ) ( original.height - 1.001 ) / newHeight;
		// Horizontal step in 16.16 fixed point. A source 101 wide drawn 100 wide gives about
		// 65535.
		int xincbf = ( int ) ( ( float ) ( original.width - 1.001 ) / newWidth * 65536f );
		float sy = 0.0f;
		int[] sauce = original.pixels;
		int[] delicious = newBitmap.pixels;
		int oldIWidth = original.width;

		for ( int y = 0; y < newHeight; y++ ) {
			int rowOffset = ( int ) sy * oldIWidth;
			// Nothing clips the destination, so the target area must lie inside newBitmap.
			int d = ( y + yto ) * newBitmap.width + xto;
			// vertical weights, 0-255
			int ya = ( int ) ( sy * 256f ) & 255;
			int co = 255 - ya;

			int curSx = 0;
			for ( int x = 0; x < newWidth; x++ ) {
				int s = rowOffset + ( curSx >> 16 );
				// the four neighbouring source pixels
				int o1 = sauce[s];
				int o2 = sauce[s + 1];
				int o3 = sauce[s + oldIWidth];
				int o4 = sauce[s + oldIWidth + 1];
				// horizontal weights, 0-255
				int xa = ( curSx >> 8 ) & 255;
				int xc = 255 - xa;

				// red/blue and alpha/green are interpolated as pairs, two channels per multiply
				int c = ( ( ( ( o1 & 0x00FF00FF ) * xc >> 8 & 0x00FF00FF ) + ( ( o2 & 0x00FF00FF ) * xa >> 8 & 0x00FF00FF ) ) * co >> 8 & 0x00FF00FF )
						+ ( ( ( ( o1 >> 8 & 0x00FF00FF ) * xc >> 8 & 0x00FF00FF ) + ( ( o2 >> 8 & 0x00FF00FF ) * xa >> 8 & 0x00FF00FF ) ) * co & ~0x00FF00FF )
						+ ( ( ( ( o3 & 0x00FF00FF ) * xc >> 8 & 0x00FF00FF ) + ( ( o4 & 0x00FF00FF ) * xa >> 8 & 0x00FF00FF ) ) * ya >> 8 & 0x00FF00FF )
						+ ( ( ( ( o3 >> 8 & 0x00FF00FF ) * xc >> 8 & 0x00FF00FF ) + ( ( o4 >> 8 & 0x00FF00FF ) * xa >> 8 & 0x00FF00FF ) ) * ya & ~0x00FF00FF );

				// Alpha 0 leaves the destination unchanged and 255 overwrites it. Anything else is
				// blended, and the result is made opaque.
				if ( useAlpha ) {
					int alpha = c >>> 24;
					if ( alpha != 0 ) {
						if ( alpha == 255 ) {
							delicious[d] = c;
						} else {
							delicious[d] = ColorScale.alphaScale( c, alpha ) + ColorScale.alphaScale( delicious[d], 255 - alpha ) | 0xFF000000;
						}
					}
				} else {
					delicious[d] = c;
				}
				d++;
				curSx += xincbf;
			}
			sy += ystep;
		}

		return true;
	}

	private static boolean isValid( Bitmap img ) {
		// Bilinear sampling reads the right and lower neighbours, so both sizes must be at least
		// 2.
		return ( img == null || img.width <= 1 || img.height <= 1 ) ? false : true;
	}
}
