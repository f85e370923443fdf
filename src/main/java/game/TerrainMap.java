/*
 * Loads one hole's terrain codes as a flat square byte table and answers queries by world vector,
 * three world coordinates or pixel point, each one reduced to the integer pixel lookup.
 */
package game;

import app.hole.CoordMapper;
import course.TerrainLookup;
import course.CourseLoader;
import geom.Point2i;
import geom.Vector3;
import ui.Screen;

import java.io.IOException;

/**
 * Per-hole lookup of the terrain type beneath any world position, backed by
 * a 256x256 byte table loaded from the hole's terrain.bin.
 */
public class TerrainMap implements TerrainLookup {
    /**
     * Returned for any pixel outside the table.
     */
    private static final int TERRAIN_INVALID = 7;

    private byte[] terrainData;
    /**
     * Side length of the table; the load reads size * size bytes, and the lookup uses it for
     * bounds and as the row stride.
     */
    private int size = 256;

    public TerrainMap(int course, int hole) {
        String file = CourseLoader.buildHolePath(course, hole);
        file = file + "terrain.bin";
        try {
            this.terrainData = Screen.readResourceBytes(file, this.size * this.size);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final int terrainAt(Vector3 worldPos) {
        Point2i p = CoordMapper.toPixel(worldPos);
        return terrainAt(p);
    }

    public final int terrainAt(float x, float y, float z) {
        Vector3 worldPos = new Vector3(x, y, z);
        return terrainAt(worldPos);
    }

    public final int terrainAt(Point2i pixelPos) {
        return terrainAt(pixelPos.x, pixelPos.y);
    }

    public final int terrainAt(int x, int y) {
        if ((x < 0) || (x >= this.size) || (y < 0) || (y >= this.size)) {
            return TERRAIN_INVALID;
        }
        // Rows are stored one after another, so pixel (3, 2) reads index 2 * 256 + 3 = 515.
        return this.terrainData[(y * this.size + x)];
    }
}
