/*
 * Stand-in for the phone's M3G (JSR 184) Background: keeps its colour and clear flags.
 */
package javax.microedition.m3g;

public class Background {
	private int color;
	private boolean colorClear = true;
	private boolean depthClear = true;

	public void setColor(int argb) {
		color = argb;
	}

	public void setColorClearEnable(boolean enable) {
		colorClear = enable;
	}

	public void setDepthClearEnable(boolean enable) {
		depthClear = enable;
	}
}
