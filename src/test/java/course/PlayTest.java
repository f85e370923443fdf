package course;

import static course.EmulatedPhone.call;
import static course.EmulatedPhone.get;
import static course.EmulatedPhone.set;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Playing a round in the emulator, through the keys a player uses. Where a job needs the ball at
 * a given spot, the test puts the player there, as a previous shot would have.
 */
public class PlayTest {
	private EmulatedPhone phone;

	/** Starts a one-player game through these menu choices and leaves its intro for aiming. */
	private Object aiming(String... choices) throws Exception {
		phone = EmulatedPhone.start();
		phone.toMenu();
		Object game = phone.newGame(choices);
		phone.fire();
		phone.waitForState(1, 3000);
		return game;
	}

	/**
	 * The intro, the turn dialog, a shot and its result, then the farther player.
	 */
	@Test
	public void aTurnIntroducesThePlayerAndAShotReportsWhereItLies() throws Exception {
		EmulatedPhone phone = EmulatedPhone.start();
		phone.toMenu();
		Object game = phone.newGame("Practice Hole", "Hole 7", "2 Players");
		assertEquals(7, call(get(game, "gameState"), "getHole"));
		// The fire that leaves the intro is still held when the turn dialog opens: it stays.
		phone.hold(Canvas.FIRE, true);
		phone.waitFor("the turn dialog", 3000, () -> phone.dialog() != null);
		assertArrayEquals(new String[] { "Player 1", "", "Stroke 1", "Par 4" }, phone.dialog());
		Thread.sleep(300);
		phone.hold(Canvas.FIRE, false);
		phone.waitForDialog(1000);
		assertEquals(20, phone.state());
		phone.fire();
		phone.waitForState(1, 3000);

		Object aim = get(game, "aim");
		phone.action(Canvas.LEFT);
		assertTrue("left turns the aim", (Float) call(aim, "getAimAngle") > 0);
		Object clubs = get(game, "clubs");
		Object club = call(clubs, "getClub", 1);
		phone.action(Canvas.DOWN);
		assertNotEquals("down changes the club", club, call(clubs, "getClub", 1));

		phone.fire(); // from the top-down view to the player's view
		phone.fire(); // the power bar starts
		phone.waitForState(4, 2000);
		Thread.sleep(700);
		phone.fire(); // the power is locked
		Thread.sleep(400); // the tap that locked it is not taken as the release
		phone.fire(); // released on the effect pad
		String[] result = phone.waitForDialog(20000);
		assertEquals(6, phone.state());
		// A practice hole's result leaves the name out.
		assertEquals("Stroke 1 - Par 4", result[0]);
		assertTrue(result[2], result[2].endsWith(" Yards"));
		assertEquals(call(game, "getLieLabel"), result[3]);
		phone.fire();
		assertArrayEquals(new String[] { "Player 2", "", "Stroke 1", "Par 4" }, phone.waitForDialog(3000));
	}

	/**
	 * A putt into the pond costs a stroke and is replayed from where it was played.
	 */
	@Test
	public void waterCostsAStrokeAndTheShotIsReplayed() throws Exception {
		Object game = aiming("Practice Hole", "Hole 7", "1 Player");
		int[] cup = pixel(phone, call(get(game, "renderer"), "getTeePosition"));
		int[] pond = centreOf(game, 4);
		// Beyond the pond, seen from the cup, so that a putt at the cup rolls into it.
		float dx = pond[0] - cup[0], dy = pond[1] - cup[1];
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		int[] spot = { Math.round(pond[0] + dx / length * 9), Math.round(pond[1] + dy / length * 9) };
		Object player = place(phone, game, spot);
		putt(phone, game);
		assertArrayEquals(new String[] { "One stroke penalty", "Water hazard" }, phone.waitForDialog(10000));
		assertEquals(11, phone.state());
		phone.fire();
		phone.waitForState(1, 3000);
		assertEquals(2, call(player, "strokesAt", 7));
		assertArrayEquals(spot, pixel(phone, call(player, "getPosition")));
	}

	/**
	 * A putt away from the cup, over the edge of the course, is out of bounds.
	 */
	@Test
	public void outOfBoundsCostsAStroke() throws Exception {
		Object game = aiming("Practice Hole", "Hole 7", "1 Player");
		int[] cup = pixel(phone, call(get(game, "renderer"), "getTeePosition"));
		// Straight below the cup, 7 cells above the out-of-bounds band at the bottom edge.
		Object player = place(phone, game, new int[] { cup[0], 245 });
		set(get(game, "aim"), "aimAngle", 180f);
		putt(phone, game);
		assertArrayEquals(new String[] { "One stroke penalty", "Out of bounds" }, phone.waitForDialog(10000));
		assertEquals(12, phone.state());
		phone.fire();
		phone.waitForState(1, 3000);
		assertEquals(2, call(player, "strokesAt", 7));
	}

	/**
	 * A putt at the lip drops; the result is named and the score recorded. A practice
	 * hole then ends the game.
	 */
	@Test
	public void aBallAtTheLipDropsAndTheScoreIsRecorded() throws Exception {
		Object game = aiming("Practice Hole", "Hole 7", "1 Player");
		Object player = holeOut(phone, game, 7);
		assertArrayEquals(new String[] { "Hole in one!" }, phone.waitForDialog(10000));
		phone.fire();
		phone.waitForState(15, 3000);
		assertTrue((Boolean) call(player, "isScored", 7));
		assertEquals(1 - 4, call(player, "diffAt", 7));
	}

	/**
	 * Past par + 4 the hole is scored as the stroke limit; the scorecard follows,
	 * then the next hole.
	 */
	@Test
	public void theStrokeLimitScoresTheHoleAndTheScorecardLeadsToTheNext() throws Exception {
		Object game = aiming("Front 9", "1 Player");
		Object player = get(game, "currentPlayer");
		((int[]) get(player, "strokes"))[0] = 4 + 4;
		putt(phone, game);
		String[] result = phone.waitForDialog(15000);
		assertEquals("Stroke 9 - Par 4", result[1]);
		phone.fire();
		assertArrayEquals(new String[] { "Stroke limit exceeded" }, phone.waitForDialog(3000));
		assertTrue((Boolean) call(player, "isScored", 1));
		assertEquals(5, call(player, "diffAt", 1));
		phone.fire();
		phone.waitForState(8, 3000);
		assertEquals("course.ScoreTable", phone.waitForDialogPanel(3000).getClass().getName());
		phone.fire();
		phone.waitForState(10, 10000);
		assertEquals(2, call(get(game, "gameState"), "getHole"));
	}

	/**
	 * The last hole's scorecard leads to "Game over", the finished game enters its
	 * hi-score table and the ranking gets the medal of its place.
	 */
	@Test
	public void theLastHoleEndsTheGameWithAMedal() throws Exception {
		Object game = aiming("Front 9", "1 Player");
		Object player = get(game, "currentPlayer");
		// Holes 2 to 9 already played in par.
		int[] pars = { 4, 4, 3, 5, 4, 3, 4, 5, 4 };
		for (int hole = 2; hole <= 9; hole++) {
			((int[]) get(player, "strokes"))[hole - 1] = pars[hole - 1];
			call(player, "recordScore", hole, pars[hole - 1]);
		}
		holeOut(phone, game, 1);
		assertArrayEquals(new String[] { "Hole in one!" }, phone.waitForDialog(10000));
		phone.fire();
		phone.waitForState(8, 3000);
		phone.waitForDialogPanel(3000);
		phone.fire();
		phone.waitForState(15, 3000);
		Object state = get(game, "gameState");
		phone.waitFor("the cards", 3000, () -> get(state, "playerCards") != null);
		int total = (Integer) call(player, "getTotalStrokes");
		assertEquals(1 + 32, total);
		assertEquals("the first place's medal", 0, call(state, "getScoreFor", "Player 1", total));
		phone.fire();
		phone.waitFor("the main menu", 3000, () -> (Boolean) get(phone.menu(), "running"));
		phone.select("Hi-Scores");
		assertEquals("1. Player 1  33", ((String[]) get(phone.menu(), "lines"))[8]);
	}

	/**
	 * "Exit Game?" No carries on, Yes saves and returns to the menu; Continue
	 * Game brings back the hole, the players, their strokes and balls, and the wind.
	 */
	@Test
	public void anExitedGameContinuesWhereItWasLeft() throws Exception {
		EmulatedPhone phone = EmulatedPhone.start();
		phone.toMenu();
		Object game = phone.newGame("Back 9", "2 Players");
		phone.fire();
		phone.waitForDialog(3000);
		phone.fire();
		phone.waitForState(1, 3000);
		phone.key(EmulatedPhone.RIGHT_SOFT);
		phone.waitForState(18, 2000);
		phone.action(Canvas.DOWN);
		phone.fire();
		phone.waitForState(1, 2000);

		Object player = get(game, "currentPlayer");
		((int[]) get(player, "strokes"))[9] = 2;
		Object ball = place(phone, game, new int[] { 150, 150 });
		Object course = get(game, "course");
		Object wind = call(course, "getWindDirection");
		int windStrength = (Integer) call(course, "getWindStrength");
		phone.key(EmulatedPhone.RIGHT_SOFT);
		phone.waitForState(18, 2000);
		phone.fire();
		phone.waitFor("the main menu", 3000, () -> (Boolean) get(phone.menu(), "running"));

		phone.select("Continue Game");
		phone.waitForState(10, 10000);
		Object resumed = phone.game();
		Object state = get(resumed, "gameState");
		assertEquals(10, call(state, "getHole"));
		assertEquals(2, call(state, "getPlayerCount"));
		Object first = call(state, "getPlayer", 1);
		assertEquals("Player 1", call(first, "getName"));
		assertEquals(2, call(first, "strokesAt", 10));
		assertArrayEquals(new int[] { 150, 150 }, pixel(phone, call(first, "getPosition")));
		assertEquals("Player 2", call(call(state, "getPlayer", 2), "getName"));
		Object restored = call(get(resumed, "course"), "getWindDirection");
		assertEquals((Float) get(wind, "x"), (Float) get(restored, "x"), 0.002f);
		assertEquals((Float) get(wind, "z"), (Float) get(restored, "z"), 0.002f);
		assertEquals(windStrength, call(get(resumed, "course"), "getWindStrength"));
	}

	/**
	 * A save that cannot be read leaves the game and returns to the menu.
	 */
	@Test
	public void aSaveThatCannotBeReadReturnsToTheMenu() throws Exception {
		EmulatedPhone phone = EmulatedPhone.start();
		phone.callStatic("app.menu.MainMenu", "store", "SAVEGAME", new byte[] { 0, 0, 0, 1 });
		phone.toMenu();
		phone.select("Continue Game");
		Object canvas = phone.canvas();
		phone.waitFor("the menu again", 5000, () -> get(canvas, "saveData") != null && (Integer) get(canvas, "stage") == 2
				&& (Boolean) get(phone.menu(), "running"));
		assertTrue("no error screen", (Boolean) get(canvas, "running"));
	}

	/**
	 * When the phone hides the MIDlet mid-game, the game is saved and the menu returns.
	 */
	@Test
	public void hidingTheMidletSavesTheGame() throws Exception {
		aiming("18 Holes", "1 Player");
		call(phone.midlet(), "pauseApp");
		phone.waitFor("the main menu", 3000, () -> (Boolean) get(phone.menu(), "running"));
		assertEquals("Continue Game", phone.items()[1]);
	}

	/**
	 * An exception in the loop shows its text on a red screen, then the MIDlet ends.
	 */
	@Test
	public void anExceptionInTheLoopShowsTheErrorScreen() throws Exception {
		EmulatedPhone phone = EmulatedPhone.start();
		phone.toMenu();
		Object game = phone.newGame("Practice Hole", "Hole 1", "1 Player");
		call(game, "setValue", 99);
		phone.waitFor("the error screen", 3000, () -> !(Boolean) get(phone.canvas(), "running"));
		Thread.sleep(300);
		javax.microedition.lcdui.Image screen = (javax.microedition.lcdui.Image) get(phone.canvas(), "offscreenBuffer");
		int[] pixel = new int[1];
		screen.getRGB(pixel, 0, 1, screen.getWidth() - 1, screen.getHeight() - 1, 1, 1);
		assertEquals(0xFF0000, pixel[0] & 0xFFFFFF);
		phone.waitFor("the MIDlet's end", 20000, () -> javax.microedition.midlet.MIDlet.class.cast(org.microemu.MIDletBridge.getCurrentMIDlet()) != phone.midlet());
	}

	private static Object holeOut(EmulatedPhone phone, Object game, int hole) throws Exception {
		Object cup = call(get(game, "renderer"), "getTeePosition");
		// A full putt's first step, 0.04 to 0.2 as the frame takes 10 to 50 ms, ends within the
		// cup's 0.1.
		Object spot = phone.create("geom.Vector3", (Float) get(cup, "x") + 0.15f, 0f, get(cup, "z"));
		Object player = get(game, "currentPlayer");
		call(player, "setPosition", spot);
		call(player, "setRestPoint", spot);
		putt(phone, game);
		return player;
	}

	private static Object place(EmulatedPhone phone, Object game, int[] pixel) {
		Object spot = phone.create("geom.Vector3", pixel[0] * 800f / 256 - 400 + 1, 0f, pixel[1] * 800f / 256 - 400 + 1);
		Object player = get(game, "currentPlayer");
		call(player, "setPosition", spot);
		call(player, "setRestPoint", spot);
		call(get(game, "physics"), "setPosition", spot);
		return player;
	}

	private static int[] pixel(EmulatedPhone phone, Object position) {
		Object p = phone.callStatic("app.hole.CoordMapper", "toPixel", position);
		return new int[] { (Integer) get(p, "x"), (Integer) get(p, "y") };
	}

	/** The middle of the cells of that lie. */
	private static int[] centreOf(Object game, int lie) {
		Object terrain = get(game, "terrain");
		long sx = 0, sy = 0, n = 0;
		for (int y = 0; y < 256; y++) {
			for (int x = 0; x < 256; x++) {
				if ((Integer) call(terrain, "terrainAt", x, y) == lie) {
					sx += x;
					sy += y;
					n++;
				}
			}
		}
		return new int[] { (int) (sx / n), (int) (sy / n) };
	}

	/** Takes the putter and plays it at full power, from the aim as it stands. */
	private static void putt(EmulatedPhone phone, Object game) throws Exception {
		set(get(game, "clubs"), "chosen", 8);
		if ((Integer) call(get(game, "camera"), "getMode") == 1) {
			phone.fire(); // from the top-down view to the player's view
		}
		phone.fire();
		phone.waitForState(4, 2000);
		Object panel = get(game, "powerPanel");
		set(panel, "swingVelocity", 0f);
		set(panel, "powerLevel", 1f);
		Thread.sleep(400); // the tap that started the bar is not taken as the release
		phone.fire();
	}
}
