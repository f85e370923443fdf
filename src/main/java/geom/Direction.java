/*
 * Adds cross product, dot product, length and in-place normalization to the inherited x, y, z
 * vector.
 */
package geom;

public class Direction extends Vector3{

	public Direction() {}
	
	public Direction(float[] values) {
		super(values);
	}
	
	public Direction(float nx, float ny, float nz) {
		super(nx, ny, nz);
	}
	
	public Direction(Vector3 original) {
		super(original);
	}
	
	public Direction(Direction original) {
		super(original);
	}
	
	/**
	 * Stores a × b in this one component at a time, so this must not be a or b.
	 */
	public final void cross(Direction a, Direction b) {
		x = a.y * b.z - b.y * a.z;
		y = a.z * b.x - b.z * a.x;
		z = a.x * b.y - b.x * a.y;
	}
	
	public final float dot(Vector3 other) {
		return x * other.x + y * other.y + z * other.z;
	}
	
	public final float length() {
		return (float) (Math.sqrt(x * x + y * y + z * z));
	}
	
	public final void normalize() {
		float r = length();
		// Zero length leaves the vector unchanged; otherwise (3,0,4) has length 5 and becomes
		// (0.6,0,0.8).
		if(r == 0) {
			return;
		}
		r = 1 / r;
		x *= r;
		y *= r;
		z *= r;
	}
	
}
