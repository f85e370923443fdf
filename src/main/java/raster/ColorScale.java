package raster;

public class ColorScale {
	/*
	 * Scales the color channels of argbColor by alphaAmount / 256; the alpha
	 * channel is dropped.
	 *
	 * alphaAmount is 0-255.
	 * argbColor is a 8:8:8:8 color
	 */
	public static final int alphaScale( int argbColor, int alphaAmount ) {
		// Red and blue are scaled in one multiply. The mask after the shift drops the bits that
		// spill out of each channel.
		return (((argbColor & 0x00FF00FF) * alphaAmount) >>> 8) & 0x00FF00FF | (((argbColor & 0x0000FF00) * alphaAmount) >>> 8) & 0x0000FF00;
	}
}
