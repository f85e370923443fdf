/*
 * Stand-in for the phone's M3G (JSR 184) CompositingMode: keeps the settings it is given.
 */
package javax.microedition.m3g;

public class CompositingMode {
	public static final int ALPHA = 64;

	private int blending;
	private float alphaThreshold;
	/**
	 * All four write and test flags start false; M3G starts them enabled.
	 */
	private boolean alphaWrite;
	private boolean colorWrite;
	private boolean depthTest;
	private boolean depthWrite;

	public void setBlending(int mode) {
		blending = mode;
	}

	public void setAlphaThreshold(float threshold) {
		alphaThreshold = threshold;
	}

	public void setAlphaWriteEnable(boolean enable) {
		alphaWrite = enable;
	}

	public void setColorWriteEnable(boolean enable) {
		colorWrite = enable;
	}

	public void setDepthTestEnable(boolean enable) {
		depthTest = enable;
	}

	public void setDepthWriteEnable(boolean enable) {
		depthWrite = enable;
	}
}
