/*
 * Stand-in for the phone's M3G (JSR 184) World: the scene root with its camera and background.
 */
package javax.microedition.m3g;

public class World extends Group {
	private Camera activeCamera;
	private Background background;

	public void setActiveCamera(Camera camera) {
		activeCamera = camera;
	}

	public void setBackground(Background background) {
		this.background = background;
	}
}
