/*
 * Stand-in for the phone's M3G (JSR 184) Mesh: one submesh, its vertices and its appearance.
 */
package javax.microedition.m3g;

public class Mesh extends Node {
	private final VertexBuffer vertices;
	private final Appearance[] appearances = new Appearance[1];

	public Mesh(VertexBuffer vertices, IndexBuffer submesh, Appearance appearance) {
		this.vertices = vertices;
		appearances[0] = appearance;
	}

	public VertexBuffer getVertexBuffer() {
		return vertices;
	}

	public Appearance getAppearance(int index) {
		return appearances[index];
	}

	public void setAppearance(int index, Appearance appearance) {
		appearances[index] = appearance;
	}
}
