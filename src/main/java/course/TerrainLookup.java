package course;

/**
 * Gives the lie code under a world point (0 rough, 1 fairway, 2 bunker, 3 green, 4 water, 7 out of
 * bounds), which sets the ball's bounce and roll.
 */
public interface TerrainLookup {
	int terrainAt(float x, float y, float z);
}
