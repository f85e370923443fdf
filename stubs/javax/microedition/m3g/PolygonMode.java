/*
 * Stand-in for the phone's M3G (JSR 184) PolygonMode: keeps the settings it is given.
 */
package javax.microedition.m3g;

public class PolygonMode {
	public static final int CULL_NONE = 162;
	public static final int SHADE_SMOOTH = 165;
	public static final int WINDING_CW = 169;

	private int culling;
	private int winding;
	private int shading;
	private boolean perspectiveCorrection;

	public void setCulling(int mode) {
		culling = mode;
	}

	public void setWinding(int mode) {
		winding = mode;
	}

	public void setShading(int mode) {
		shading = mode;
	}

	public void setPerspectiveCorrectionEnable(boolean enable) {
		perspectiveCorrection = enable;
	}
}
