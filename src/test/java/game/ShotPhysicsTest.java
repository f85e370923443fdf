/*
 * Runs ShotPhysics outside the game: each test builds a ball with an index of four empty tree
 * groups and a lie function, launches it from the origin toward -z, then steps it in 40 ms frames
 * until update returns false and checks where it ended.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

import course.TerrainLookup;
import geom.Direction;
import geom.Vector3;
import physics.ShotPhysics;

/**
 * The ball's flight and roll as GameScreen launches it, over lies given cell by cell, with the cup
 * 3 units ahead of the ball.
 */
public class ShotPhysicsTest {
	private static final Direction NONE = new Direction();

	@Test
	public void aPuttThatReachesTheCupSlowlyDrops() throws Exception {
		// Reach 5 on lie 3 everywhere: the ball must drop and end within 0.15 of the cup.
		ShotPhysics ball = putt(5f, (x, y, z) -> 3);
		assertTrue(ball.isHoled());
		assertEquals(0f, distanceToCup(ball), 0.15f);
	}

	@Test
	public void aPuttTooFastRollsOverTheCup() throws Exception {
		// Reach 40 runs past the cup at -3 and must rest beyond -10, at least 7 units farther on.
		ShotPhysics ball = putt(40f, (x, y, z) -> 3);
		assertFalse(ball.isHoled());
		assertTrue("it stops beyond the cup", ball.getPosition().z < -10f);
	}

	@Test
	public void aBallOnWaterOrOutOfBoundsFlagsTheHazard() throws Exception {
		// The lie turns at z = -5, two units past the cup, so each reach-40 roll crosses into 4 or
		// 7 and only that flag is set.
		ShotPhysics water = putt(40f, (x, y, z) -> z < -5f ? 4 : 1);
		assertTrue(water.isInWater());
		assertFalse(water.isOutOfBounds());
		ShotPhysics out = putt(40f, (x, y, z) -> z < -5f ? 7 : 1);
		assertTrue(out.isOutOfBounds());
		assertFalse(out.isInWater());
	}

	@Test
	public void aFullShotFliesAboutItsClubsReachAndComesToRest() throws Exception {
		// Lift 0.7 without the rolling flag: some frame must be above 10 units, and the ball must
		// stop 120 to 200 out.
		ShotPhysics ball = shot(140f, 0.7f, false, (x, y, z) -> 1);
		boolean flew = false;
		while (step(ball)) {
			flew |= ball.getPosition().y > 10f;
		}
		assertTrue("the ball rose", flew);
		float carried = -ball.getPosition().z;
		assertTrue("stopped at " + carried, carried > 120f && carried < 200f);
		assertFalse(ball.isHoled() || ball.isInWater() || ball.isOutOfBounds());
	}

	private static ShotPhysics putt(float reach, TerrainLookup lies) throws Exception {
		ShotPhysics ball = shot(reach, 0f, true, lies);
		while (step(ball)) {
		}
		return ball;
	}

	/** Launched from the origin toward -z, at full power, with no wind or slope. */
	private static ShotPhysics shot(float reach, float lift, boolean rolling, TerrainLookup lies) {
		Hashtable objects = new Hashtable();
		objects.put("tee", new Vector3(0f, 0f, -3f));
		objects.put("flag", new Vector3());
		for (int i = 0; i < 4; i++) {
			objects.put("tree" + i, new Vector());
		}
		ProximityIndex trees = new ProximityIndex(objects);
		trees.filter(new Vector3());
		ShotPhysics ball = new ShotPhysics(trees, lies);
		ball.launch(new Direction(), new Direction(0f, 0f, -1f), reach, 0f, 1f, lift, 0, NONE, NONE, rolling);
		return ball;
	}

	/** One 40 ms frame of play. */
	private static boolean step(ShotPhysics ball) throws Exception {
		// Backdating lastUpdateMillis by 40 ms makes each update see one 40 ms frame, however fast
		// the test runs.
		Field last = ShotPhysics.class.getDeclaredField("lastUpdateMillis");
		last.setAccessible(true);
		last.setLong(ball, System.currentTimeMillis() - 40);
		return ball.update();
	}

	private static float distanceToCup(ShotPhysics ball) {
		Direction d = new Direction(ball.getPosition());
		d.subtract(new Vector3(0f, 0f, -3f));
		return d.length();
	}
}
