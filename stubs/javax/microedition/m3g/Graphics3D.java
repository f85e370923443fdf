/*
 * Stand-in for the phone's M3G (JSR 184) renderer. It is not rebuilt here: render draws nothing,
 * so the 3D view stays as the 2D layers beneath it were drawn.
 */
package javax.microedition.m3g;

public class Graphics3D {
	private static final Graphics3D instance = new Graphics3D();

	private Object target;

	public static Graphics3D getInstance() {
		return instance;
	}

	public void bindTarget(Object target) {
		this.target = target;
	}

	public void render(World world) {
	}

	public void releaseTarget() {
		target = null;
	}
}
