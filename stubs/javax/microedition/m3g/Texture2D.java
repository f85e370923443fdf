/*
 * Stand-in for the phone's M3G (JSR 184) Texture2D: keeps its image and filtering.
 */
package javax.microedition.m3g;

public class Texture2D {
	public static final int FILTER_NEAREST = 210;

	private final Image2D image;
	private int levelFilter;
	private int imageFilter;

	public Texture2D(Image2D image) {
		this.image = image;
	}

	public void setFiltering(int levelFilter, int imageFilter) {
		this.levelFilter = levelFilter;
		this.imageFilter = imageFilter;
	}
}
