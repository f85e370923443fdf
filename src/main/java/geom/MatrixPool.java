package geom;

/**
 * Matrices for the 4x4 row-major layout that M3G's Transform uses.
 */
public class MatrixPool {

	/**
	 * Gives a new identity matrix.
	 */
	public static final float[] obtain() {
		float[] m = new float[16];
		m[0] = m[5] = m[10] = m[15] = 1f;
		return m;
	}

	/**
	 * Gives the matrix's translation column, m[3], m[7] and m[11], as a direction.
	 */
	public static final Direction obtain(float[] m) {
		return new Direction(m[3], m[7], m[11]);
	}
}
