/*
 * Starts the emulated phone and builds CourseLoader, HoleRenderer and TerrainMap by class name, so
 * all three come from the MIDlet's class loader. For each of the 18 holes of course 1, it checks
 * the par range and the terrain value at the objects the renderer stores under "flag" and "tee".
 */
package course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.Test;

/**
 * Course 1, read by the game's own readers in the emulator: every hole starts on fairway, has its
 * cup on green and a par of 3 to 5.
 */
public class CourseTest {

	@Test
	public void everyHoleStartsOnFairwayWithItsCupOnGreen() throws Exception {
		EmulatedPhone phone = EmulatedPhone.start();
		Object course = phone.create("course.CourseLoader", 1);
		for (int hole = 1; hole <= 18; hole++) {
			int par = (Integer) EmulatedPhone.call(course, "getHolePar", hole);
			assertTrue("par of hole " + hole, par >= 3 && par <= 5);
			Object renderer = phone.create("app.hole.HoleRenderer", 1, hole);
			Hashtable objects = (Hashtable) EmulatedPhone.call(renderer, "getObjectsByName");
			Object terrain = phone.create("game.TerrainMap", 1, hole);
			assertEquals("start lie of hole " + hole, 1, terrainAt(terrain, objects.get("flag")));
			assertEquals("cup lie of hole " + hole, 3, terrainAt(terrain, objects.get("tee")));
		}
	}

	/**
	 * Invokes the first public terrainAt whose first parameter accepts the position and returns
	 * its int; a null position matches none and ends in the "no terrainAt" error.
	 */
	private static int terrainAt(Object terrain, Object position) {
		for (java.lang.reflect.Method m : terrain.getClass().getMethods()) {
			if (m.getName().equals("terrainAt") && m.getParameterTypes()[0].isInstance(position)) {
				try {
					return (Integer) m.invoke(terrain, position);
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			}
		}
		throw new AssertionError("no terrainAt");
	}
}
