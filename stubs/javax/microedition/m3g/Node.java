/*
 * Stand-in for the phone's M3G (JSR 184) Node, with the Transformable members the game calls: the
 * node keeps its generic transform, translation, orientation, scale and rendering flag.
 */
package javax.microedition.m3g;

public abstract class Node {
	private final Transform transform = new Transform();
	private final float[] translation = new float[3];
	private final float[] orientation = new float[4];
	private final float[] scale = { 1f, 1f, 1f };
	private boolean renderingEnabled = true;

	public void setTransform(Transform t) {
		transform.set(t);
	}

	public void getTransform(Transform t) {
		t.set(transform);
	}

	public void setTranslation(float tx, float ty, float tz) {
		translation[0] = tx;
		translation[1] = ty;
		translation[2] = tz;
	}

	public void getTranslation(float[] xyz) {
		System.arraycopy(translation, 0, xyz, 0, 3);
	}

	public void setOrientation(float angle, float ax, float ay, float az) {
		orientation[0] = angle;
		orientation[1] = ax;
		orientation[2] = ay;
		orientation[3] = az;
	}

	public void setScale(float sx, float sy, float sz) {
		scale[0] = sx;
		scale[1] = sy;
		scale[2] = sz;
	}

	public void setRenderingEnable(boolean enable) {
		renderingEnabled = enable;
	}

	public boolean isRenderingEnabled() {
		return renderingEnabled;
	}
}
