/*
 * Stand-in for the phone's M3G (JSR 184) VertexBuffer: positions and one set of texture coordinates
 * with their scale and bias.
 */
package javax.microedition.m3g;

public class VertexBuffer {
	private VertexArray positions;
	private VertexArray texCoords;
	private float texScale;
	private final float[] texBias = new float[3];

	public void setPositions(VertexArray positions, float scale, float[] bias) {
		this.positions = positions;
	}

	public void setTexCoords(int unit, VertexArray texCoords, float scale, float[] bias) {
		this.texCoords = texCoords;
		texScale = scale;
		for (int i = 0; i < texBias.length; i++) {
			// A null bias is zero, as in M3G.
			texBias[i] = (bias == null) ? 0f : bias[i];
		}
	}

	/** Fills scaleBias with the scale, then the bias, and returns the array. */
	public VertexArray getTexCoords(int unit, float[] scaleBias) {
		scaleBias[0] = texScale;
		System.arraycopy(texBias, 0, scaleBias, 1, texBias.length);
		return texCoords;
	}
}
