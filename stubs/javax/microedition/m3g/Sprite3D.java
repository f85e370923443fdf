/*
 * Stand-in for the phone's M3G (JSR 184) Sprite3D: a node holding its image and appearance.
 */
package javax.microedition.m3g;

public class Sprite3D extends Node {
	private final Image2D image;
	private final Appearance appearance;

	public Sprite3D(boolean scaled, Image2D image, Appearance appearance) {
		this.image = image;
		this.appearance = appearance;
	}
}
