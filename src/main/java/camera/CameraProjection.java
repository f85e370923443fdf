/*
 * Builds view transforms that look from an eye point toward a target, and maps world points to
 * screen pixels through an M3G Camera. The look-at path forms an orthonormal basis from the view
 * direction, inverts it as a rotation and adds the eye translation. Projection runs a point
 * through the inverse camera transform, the camera's projection and a perspective divide, then
 * scales it to the size held by Screen.
 */
package camera;

import geom.Direction;
import geom.MathUtil;
import geom.MatrixPool;
import geom.Point2i;
import geom.Vector3;
import ui.Screen;

import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Transform;

public class CameraProjection {
	public static final Transform lookAtTransform(Vector3 eye, Vector3 target) {
		// All six coordinates are negated here, and the translation step negates the eye again, so
		// the result is moved by the original eye position.
		return buildLookAtTransform(-eye.x, -eye.y, -eye.z, -target.x, -target.y, -target.z, true);
	}

	private static final Transform buildLookAtTransform(float eyeX, float eyeY, float eyeZ, float targetX, float targetY, float targetZ, boolean flag) {

		Direction forward = new Direction(targetX - eyeX, targetY - eyeY, targetZ - eyeZ);
		forward.normalize();
		Direction up = new Direction();

		// A vertical view direction needs a different reference axis
		if (forward.x == 0.0F && forward.z == 0.0F) {
			// A view straight along y would make the default up parallel to forward, so the x axis
			// is used instead, signed opposite to forward.y; for example forward (0,-1,0) gives up
			// (1,0,0).
			up.set(-forward.y, 0.0F, 0.0F);
		} else {
			up.set(0.0F, 1.0F, 0.0F);
		}

		up.normalize();

		Direction right = new Direction();
		right.cross(up, forward);
		right.normalize();
		up.cross(right, forward);
		up.normalize();
		up.scale(-1.0F);

		// The right, up and forward vectors fill the first three rows; elements 3, 7 and 11 to 15
		// are left as obtained.
		float[] matrix = MatrixPool.obtain();
		matrix[0] = right.x;
		matrix[1] = right.y;
		matrix[2] = right.z;
		matrix[4] = up.x;
		matrix[5] = up.y;
		matrix[6] = up.z;
		matrix[8] = forward.x;
		matrix[9] = forward.y;
		matrix[10] = forward.z;

		Transform rotation = new Transform();
		rotation.set(matrix);
		rotation.invert();

		Transform result = new Transform();
		result.setIdentity();
		// The result is the translation times the inverted rotation, so a point is rotated first
		// and then moved by the eye.
		result.postTranslate(-eyeX, -eyeY, -eyeZ);
		result.postMultiply(rotation);

		return result;
	}

	public static final Point2i projectPoint(Camera camera, Vector3 point) {
		Point2i screenPoint = new Point2i();
		projectPointInto(camera, point, screenPoint);

		return screenPoint;
	}

	public static final boolean projectPointInto(Camera camera, Vector3 point, Point2i out) {

		Transform view = new Transform();
		camera.getTransform(view);
		// The camera transform maps camera space to world space; inverting it maps world points
		// into camera space.
		view.invert();

		float[] coords = point.toArray();
		view.transform(coords);

		Transform projection = new Transform();
		camera.getProjection(projection);
		projection.transform(coords);
		float invW = 1.0F / coords[3];

		float ndcX = coords[0] * invW;
		float ndcY = coords[1] * invW;
		int screenWidth = Screen.getWidth();
		int screenHeight = Screen.getHeight();

		float halfWidth = screenWidth / 2;
		float halfHeight = screenHeight / 2;

		// With width 240, halfWidth is 120, so ndcX of -1, 0 and 1 gives 0, 120 and 240; y is
		// flipped, so ndcY 1 maps to row 0.
		int screenX = MathUtil.round(ndcX * halfWidth + halfWidth);
		int screenY = MathUtil.round(-ndcY * halfHeight + halfHeight);

		out.set(screenX, screenY);

		// The point is in front of the camera when w is positive
		return invW > 0.0F;
	}
}
