/*
 * Stand-in for the phone's M3G (JSR 184) Camera: setPerspective and getProjection give the real
 * perspective matrix that M3G defines.
 */
package javax.microedition.m3g;

public class Camera extends Node {
	public static final int PERSPECTIVE = 49;

	private final Transform projection = new Transform();

	public void setPerspective(float fovy, float aspectRatio, float near, float far) {
		float h = (float) Math.tan(Math.toRadians(fovy) / 2.0);
		projection.set(new float[] {
				1f / (aspectRatio * h), 0f, 0f, 0f,
				0f, 1f / h, 0f, 0f,
				0f, 0f, -(near + far) / (far - near), -2f * near * far / (far - near),
				0f, 0f, -1f, 0f });
	}

	public int getProjection(Transform transform) {
		transform.set(projection);
		return PERSPECTIVE;
	}
}
