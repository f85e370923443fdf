package app.hole;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

import ui.Screen;

/**
 * Builds the quads the hole is made of. Id 1 lies flat on the ground in x-z, centred on the
 * origin; id 2 stands upright in x-y on the ground. Both have unit side; callers set layer, modes
 * and scale.
 */
class MeshLoader {

	static final Mesh loadMesh(int id) {
		return loadMesh(id, null);
	}

	/**
	 * With a texture path, the appearance holds a Texture2D of that PNG.
	 */
	static final Mesh loadMesh(int id, String texture) {
		// Corners in the order top-left, bottom-left, bottom-right, top-right, the order
		// AnimatedMesh gives its texture coordinates. Halved by the position scale below.
		short[] corners = (id == 1)
				? new short[] { -1, 0, -1, -1, 0, 1, 1, 0, 1, 1, 0, -1 }
				: new short[] { -1, 2, 0, -1, 0, 0, 1, 0, 0, 1, 2, 0 };
		VertexArray positions = new VertexArray(4, 3, 2);
		positions.set(0, 4, corners);

		short[] coords = new short[] { 0, 1, 0, 0, 1, 0, 1, 1 };
		VertexArray texCoords = new VertexArray(4, 2, 2);
		texCoords.set(0, 4, coords);

		VertexBuffer vertices = new VertexBuffer();
		vertices.setPositions(positions, 0.5f, null);
		vertices.setTexCoords(0, texCoords, 1.0f, null);

		Appearance appearance = new Appearance();
		if (texture != null) {
			appearance.setTexture(0, new Texture2D(new Image2D(Image2D.RGBA, Screen.loadImage(texture))));
		}
		// One strip of two triangles: top-left, bottom-left, top-right, bottom-right.
		return new Mesh(vertices, new TriangleStripArray(new int[] { 0, 1, 3, 2 }, new int[] { 4 }), appearance);
	}
}
