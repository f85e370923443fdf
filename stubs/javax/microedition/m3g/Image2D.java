/*
 * Stand-in for the phone's M3G (JSR 184) Image2D: keeps the lcdui image it is made from.
 */
package javax.microedition.m3g;

public class Image2D {
	public static final int RGBA = 100;

	private final int format;
	private final Object image;

	public Image2D(int format, Object image) {
		this.format = format;
		this.image = image;
	}
}
