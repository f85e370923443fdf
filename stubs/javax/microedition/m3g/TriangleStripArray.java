/*
 * Stand-in for the phone's M3G (JSR 184) TriangleStripArray with explicit indices.
 */
package javax.microedition.m3g;

public class TriangleStripArray extends IndexBuffer {
	private final int[] indices;
	private final int[] stripLengths;

	public TriangleStripArray(int[] indices, int[] stripLengths) {
		this.indices = indices;
		this.stripLengths = stripLengths;
	}
}
