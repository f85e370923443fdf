package app.hole;

import geom.Point2i;
import geom.Vector3;

/**
 * Provides methods for converting between {@link Vector3} game
 * coordinates and {@link Point2i} screen coordinates.
 */
public class CoordMapper {
	/**
	 * Default map side in pixels. The world spans -400 to 400 on x and z, so 800 world units cover
	 * this many pixels.
	 */
	private static float mapScale = 256;
	
	/**
	 * Only static helpers; no instances.
	 */
	private CoordMapper() {
	}

	/**
	 * Converts screen coordinates to the game world's coordinates.
	 * 
	 * @param sp
	 *            The screen point for conversion.
	 * @return The corresponding point in the game world.
	 */
	public static final Vector3 toWorld(final Point2i sp) {
		return toWorld(sp, mapScale);
	}
	
	/**
	 * Converts screen coordinates to the game world's coordinates.
	 * 
	 * @param sp
	 *            The screen point for conversion.
	 * @param size
	 *            The map size the screen point refers to.
	 * @return The corresponding point in the game world.
	 */
	public static final Vector3 toWorld(final Point2i sp, final float size) {
		// At size 256, pixel 128 gives 128/256*800-400 = 0, the world centre. The result always
		// has y = 0.
		return new Vector3(sp.x/size*800-400, 0, sp.y/size*800-400);
	}


	/**
	 * Converts a position in the game world's coordinates to screen
	 * coordinates.
	 * 
	 * @param pos
	 *            The world point for conversion.
	 * @return The corresponding point on the screen.
	 */
	public static final Point2i toPixel(final Vector3 pos) {
		// The int cast truncates toward zero. For example, x = 0 gives 400/800*256 = 128, and any
		// x just below -400 still lands on pixel 0.
		return new Point2i((int) ((pos.x + 400) / 800 * mapScale),
				(int) ((pos.z + 400) / 800 * mapScale));
	}

	/**
	 * Converts a position in the game world's coordinates to screen
	 * coordinates.
	 * 
	 * @param pos
	 *            The world point for conversion.
	 * @param mapSize
	 *            The map size the screen point refers to.
	 * @return The corresponding point on the screen.
	 */
	public static final Point2i toPixel(final Vector3 pos, float mapSize) {
		return new Point2i((int) ((pos.x + 400) / 800 * mapSize),
				(int) ((pos.z + 400) / 800 * mapSize));
	}
}
