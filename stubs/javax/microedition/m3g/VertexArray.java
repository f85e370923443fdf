/*
 * Stand-in for the phone's M3G (JSR 184) VertexArray of 16-bit components.
 */
package javax.microedition.m3g;

public class VertexArray {
	private final short[] values;
	private final int componentCount;

	public VertexArray(int numVertices, int numComponents, int componentSize) {
		values = new short[numVertices * numComponents];
		componentCount = numComponents;
	}

	public void set(int firstVertex, int numVertices, short[] source) {
		System.arraycopy(source, 0, values, firstVertex * componentCount, numVertices * componentCount);
	}
}
