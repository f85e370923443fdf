package app.hole;

import javax.microedition.m3g.Transform;

/**
 * Keeps one transform matrix for all uses.
 * 
 * <p>
 * In cases where a transform matrix is only used temporarily, like with
 * select renderable objects on each frame, a single "dummy" matrix can
 * be used by clearing it then modifying it as needed.
 * </p>
 */
class SharedTransform {
	private static Transform transform = new Transform();

	/**
	 * Clears the transform matrix and returns the result.
	 * 
	 * @return The cleared transform object.
	 */
	public static final Transform getCleanTransform() {
		// Every call resets and returns the same instance. Finish with one result before calling
		// again.
		transform.setIdentity();
		return transform;
	}
}
