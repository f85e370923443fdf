package app.hole;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

import geom.Vector3;

/**
 * Animates a mesh by scrolling its texture.
 */
class AnimatedMesh {
	private Mesh mesh;
	private int frameCount;
	private long durationMillis;
	private long startMillis;

	/**
	 * Creates a new animated mesh from a source file.
	 * 
	 * @param file
	 *            The file name of the mesh to read, including path,
	 *            according to M3G loading resource rules.
	 * @param frames
	 *            Number of frames the texture uses; in actuality,
	 *            determined by a measure of tiling in the UV texture
	 *            coordinates set.
	 * @param duration
	 *            Total duration of the animation in milliseconds.
	 * @param s
	 *            The mesh's scale along each axis.
	 * @param blend
	 *            The appearance's rendering layer.
	 * @param meshId
	 *            The ID of the animated mesh as given by the static
	 *            source mesh store.
	 */
	public AnimatedMesh(final String file, final int frames,
			final long duration, final Vector3 s, final int blend,
			final int meshId) {
		// frames must be non-zero; the integer division below throws on 0.
		frameCount = frames;
		durationMillis = duration;

		mesh = MeshLoader.loadMesh(meshId, file);
		Appearance app = mesh.getAppearance(0);
		app.setPolygonMode(HoleRenderer.pMode);
		app.setLayer(blend);
		app.setCompositingMode(HoleRenderer.cMode);
		app.getTexture(0).setFiltering(Texture2D.FILTER_NEAREST, Texture2D.FILTER_NEAREST);
		final float size = 0.6f;
		mesh.setScale(s.x, s.y, s.z);

		// make texture coordinates
		final short frameOffset = (short) (1000 / frameCount);
		short[] coords = new short[] { 0, 1000, // top-left
				0, 0, // bottom-left
				frameOffset, 0, // bottom-right
				frameOffset, 1000 // top-right
		};
		VertexBuffer vb = mesh.getVertexBuffer();
		// Four vertices of two shorts each. M3G needs the mesh's vertex buffer to hold the same
		// vertex count.
		VertexArray vaTexUV = new VertexArray(coords.length / 2, 2, 2);
		vaTexUV.set(0, coords.length / 2, coords);
		vb.setTexCoords(0, vaTexUV, 1.0f / 1000, new float[] { 0.0f, 0.0f,
				0.0f });
		// first frame
		scrollTexture(0);

		// consider itself invisible for now
		mesh.setRenderingEnable(false);
	}

	/**
	 * Marks the mesh as visible, including the start time for
	 * animation.
	 * 
	 * @param pos
	 *            The position at which the sprite will be centered.
	 * @param rotation
	 *            The rotation around the Y-axis.
	 */
	public final void show(final Vector3 pos, final float rotation) {
		mesh.setOrientation(rotation, 0.0f, 1.0f, 0.0f);
		mesh.setTranslation(pos.x, pos.y, pos.z);
		// animate measures elapsed time from this moment.
		startMillis = System.currentTimeMillis();
		mesh.setRenderingEnable(true);
	}

	public final Mesh getMesh() {
		return mesh;
	}

	/**
	 * Scrolls the texture based on the current clock and start time.
	 */
	public final void animate() {
		if (!mesh.isRenderingEnabled())
			return;

		// decide what frame is showing
		final long elapsedMillis = System.currentTimeMillis() - startMillis;
		// Hides itself once finished; animate does nothing until show is called again.
		if (elapsedMillis > durationMillis) {
			mesh.setRenderingEnable(false);
			return;
		}

		// With 1000 ms and 4 frames, 600 ms elapsed gives 2.4, so frame 2.
		final int frame = (int) ((elapsedMillis / (float) durationMillis) * (float) frameCount);

		scrollTexture(frame);
	}

	private void scrollTexture(int frame) {
		// filling structures for texture coordinates
		float[] scale = new float[4];
		// M3G adds the bias after scaling, so it is in texture units. Frame 2 of 4 shifts the
		// texture by 0.5.
		float scroll = 1.0f / frameCount;
		VertexBuffer vb = mesh.getVertexBuffer();
		// Reuses the current array, keeping the 1/1000 scale and changing only the x bias.
		vb
				.setTexCoords(0, vb.getTexCoords(0, scale), 1.0f / 1000, new float[] {
						frame * scroll, 0.0f, 0.0f });
	}

	public final boolean isVisible() {
		return mesh.isRenderingEnabled();
	}
}
