/*
 * Holds a mutable pair of int coordinates that toString prints as "(x y)".
 */
package geom;

public class Point2i {
	
	public int x, y;

	
	public Point2i() {
		x = 0;
		y = 0;
	}
	
	public Point2i(int nx, int ny) {
		set(nx,ny);
	}
	
	public final void set(int nx, int ny) {
		x = nx;
		y = ny;
	}
	
	public final String toString() {
		return new StringBuffer().append("(")
		.append(x).append(" ").append(y).append(")")
		.toString();
	}
}
