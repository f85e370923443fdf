package app.hole;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Mesh;

import geom.Vector3;

/**
 * Places the hole's trees as upright quads on one appearance layer.
 */
class TreeLayer {
	/**
	 * A tree is as wide as the 8-unit collision radius either side and 15 units tall, the height
	 * ProximityIndex gives it.
	 */
	private static final float WIDTH = 16f;
	private static final float HEIGHT = 15f;

	private int layer;

	TreeLayer(int courseId, int hole, int layer) {
		this.layer = layer;
	}

	/**
	 * Adds a tree of art type 0 to 3 at pos to group.
	 */
	final void addTree(int type, Vector3 pos, Group group) {
		Mesh tree = MeshLoader.loadMesh(2, "/courses/common/objects/tree" + type + ".png");
		Appearance a = tree.getAppearance(0);
		a.setPolygonMode(HoleRenderer.pMode);
		a.setCompositingMode(HoleRenderer.cMode);
		a.setLayer(layer);
		tree.setScale(WIDTH, HEIGHT, 1f);
		tree.setTranslation(pos.x, pos.y, pos.z);
		group.addChild(tree);
	}
}
