/*
 * Checks which club a fresh ClubTable puts first after update, given the distance to the cup and
 * the green, bunker, rough and tee flags, and that the putter is the only club whose reach changes
 * with that distance.
 */
package course;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The club a new turn starts with, for the distance to the cup and the lie.
 */
public class ClubTableTest {

	/**
	 * Each call builds a new table, so no earlier update can change the pick; club 0 is the club a
	 * turn starts with.
	 */
	private static String pick(float distance, boolean green, boolean bunker, boolean rough, boolean tee) {
		ClubTable clubs = new ClubTable();
		clubs.update(distance, green, bunker, rough, tee);
		return clubs.getClub(0).getName();
	}

	@Test
	public void theLieDecidesBeforeTheDistance() {
		assertEquals("PUTT", pick(300f, true, false, false, false));
		assertEquals("SW", pick(300f, false, true, false, false));
	}

	@Test
	public void theShortestClubThatReachesIsTaken() {
		assertEquals("5I", pick(150f, false, false, false, false));
		assertEquals("9I", pick(100f, false, false, false, true));
		assertEquals("SW", pick(20f, false, false, false, false));
	}

	@Test
	public void theDriverIsOnlyForTheStartAndRoughShortensTheReach() {
		assertEquals("1W", pick(400f, false, false, false, true));
		assertEquals("3W", pick(400f, false, false, false, false));
		// 5I reaches 160, but 112 from the rough.
		assertEquals("3W", pick(150f, false, false, true, false));
		assertEquals("7I", pick(90f, false, false, true, false));
	}

	@Test
	public void onlyThePutterReachFollowsTheDistance() {
		ClubTable clubs = new ClubTable();
		clubs.update(12f, true, false, false, false);
		// After a green update at 12, the putter at index 3 reports a reach of 25 for that
		// distance.
		assertEquals(25f, clubs.getClub(3).getReachFor(12f), 0f);
		clubs.update(150f, false, false, false, false);
		// After a fairway update, club 1 reports 160 even when asked about 12, so its reach
		// ignores the argument.
		assertEquals(160f, clubs.getClub(1).getReachFor(12f), 0f);
	}
}
