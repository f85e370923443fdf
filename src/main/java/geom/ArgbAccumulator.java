package geom;

/**
 * Channel sums for averaging pixels: w alpha, x red, y green, z blue.
 */
public class ArgbAccumulator {
	public int w, x, y, z;

	public final void set(int nw, int nx, int ny, int nz) {
		w = nw;
		x = nx;
		y = ny;
		z = nz;
	}
}
