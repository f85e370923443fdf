/*
 * Holds a mutable three-component float vector whose operations overwrite this object in place and
 * return nothing. difference, lerp, negate and set replace all three components with values
 * computed from their arguments. subtract, add and scale combine the arguments with the current
 * value.
 */
package geom;

public class Vector3 {
	public float x, y, z;
	
	
	public Vector3() {
		x = 0;
		y = 0;
		z = 0;
	}
	
	public Vector3(float[] values) {
		setFromArray(values);	
	}
	
	public Vector3(float nx, float ny, float nz) {
		set(nx, ny, nz);
	}
	
	public Vector3(Vector3 original) {
		copyFrom(original);
	}
	
	/**
	 * The array needs at least three elements; any beyond the third are ignored.
	 */
	public final void setFromArray(float[] values) {
		x = values[0];
		y = values[1];
		z = values[2];
	}
	
	public final void set(float nx, float ny, float nz) {
		x = nx;
		y = ny;
		z = nz;
	}
	
	public final void copyFrom(Vector3 original) {
		x = original.x;
		y = original.y;
		z = original.z;
	}
	
	public final void subtract(Vector3 other) {
		x -= other.x;
		y -= other.y;
		z -= other.z;
	}
	
	public final void difference(Vector3 a, Vector3 b) {
		x = a.x - b.x;
		y = a.y - b.y;
		z = a.z - b.z;

	}
	
	public final void add(Vector3 other) {
		x += other.x;
		y += other.y;
		z += other.z;
	}
	
	/**
	 * t = 0 gives a and t = 1 gives b. For a = (0,0,0), b = (2,4,6) and t = 0.5 the result is
	 * (1,2,3).
	 */
	public final void lerp(Vector3 a, Vector3 b, float t) {
		x = a.x + t * ( b.x - a.x );
		y = a.y + t * ( b.y - a.y );
		z = a.z + t * ( b.z - a.z );
	}
	
	public final void scale(float r) {
		x *= r;
		y *= r;
		z *= r;
	}
	
	public final void negate(Vector3 a) {
		x = -a.x;
		y = -a.y;
		z = -a.z;
	}
	
	public final String toString() {
		return new StringBuffer().append("(")
		.append(x).append(" ").append(y).append(" ").append(z).append(")")
		.toString();
	}
	
	public final float[] toArray() {
		// Returns four elements with a trailing 1; setFromArray reads only the first three, so the
		// result can be read back.
		return new float[] {x,y,z,1};
	}
}
