/*
 * Stand-in for the phone's M3G (JSR 184) Appearance: keeps its layer, modes and texture.
 */
package javax.microedition.m3g;

public class Appearance {
	private int layer;
	private PolygonMode polygonMode;
	private CompositingMode compositingMode;
	private final Texture2D[] textures = new Texture2D[1];

	/**
	 * Stores any layer; M3G throws IllegalArgumentException outside -63 to 63.
	 */
	public void setLayer(int layer) {
		this.layer = layer;
	}

	public void setPolygonMode(PolygonMode polygonMode) {
		this.polygonMode = polygonMode;
	}

	public void setCompositingMode(CompositingMode compositingMode) {
		this.compositingMode = compositingMode;
	}

	public void setTexture(int unit, Texture2D texture) {
		textures[unit] = texture;
	}

	public Texture2D getTexture(int unit) {
		return textures[unit];
	}
}
