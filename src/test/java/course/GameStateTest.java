/*
 * Builds GameState objects from a Hashtable of string settings, a byte stream and a stub
 * ActionHandler. The tests read a save back through a second GameState and check the hole a save
 * resumes on. They also check the order from getSortedPlayers and the cards handed to update. The
 * stub and the fields beside it record what GameState sends to the menu, so the tests can count
 * saves and hand-offs.
 */
package course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

import app.menu.ActionHandler;
import geom.Vector3;

/**
 * The game's state: the save that Continue Game restores, the final order and the cards handed
 * to the menu.
 */
public class GameStateTest {
	/**
	 * Holds every argument update received, in order; a null is stored as the string "null" so it
	 * can be compared later.
	 */
	private Vector handed = new Vector();
	/**
	 * Counts cancel calls; the round-trip test expects one save() to make exactly one.
	 */
	private int saves;
	/** Where the last game set up here saves to. */
	private ByteArrayOutputStream out;

	private ActionHandler menu = new ActionHandler() {
		public void confirm() {
		}

		public void cancel() {
			saves++;
		}

		public Vector update(Vector cards) {
			handed.addElement(cards == null ? "null" : (Object) cards);
			return cards;
		}
	};

	/**
	 * Names go in as playername1 onward, 1-based like getPlayer. Each call replaces out, so
	 * restore must get the out of the game that was just saved.
	 */
	private GameState newGame(String mode, int startHole, String... names) {
		Hashtable table = new Hashtable();
		table.put("resumed", "false");
		table.put("coursenum", "1");
		table.put("starthole", "" + startHole);
		table.put("numplayers", "" + names.length);
		for (int i = 0; i < names.length; i++) {
			table.put("playername" + (i + 1), names[i]);
		}
		table.put("gamemode", mode);
		out = new ByteArrayOutputStream();
		table.put("saveout", out);
		table.put("menumanager", menu);
		return new GameState(table);
	}

	/**
	 * Only the bytes describe the game here: hole, players, strokes, position and wind must all
	 * come from savein.
	 */
	private GameState restore(ByteArrayOutputStream bytes) {
		Hashtable table = new Hashtable();
		table.put("resumed", "true");
		table.put("savein", new ByteArrayInputStream(bytes.toByteArray()));
		table.put("saveout", new ByteArrayOutputStream());
		table.put("menumanager", menu);
		return new GameState(table);
	}

	@Test
	public void theSavedBytesRestoreTheSameGame() throws Exception {
		GameState game = newGame("9", 10, "Ann", "Bo");
		CourseLoader course = new CourseLoader(1);
		game.setCourse(course);
		// Two strokes on hole 10 and a position with fractional parts show that both survive the
		// bytes.
		game.getPlayer(1).addStroke(10);
		game.getPlayer(1).addStroke(10);
		game.getPlayer(1).setPosition(new Vector3(12.5f, 0f, -40.25f));
		game.getPlayer(2).addStroke(10);
		game.save();
		assertEquals(1, saves);

		GameState resumed = restore(out);
		assertTrue(resumed.isResumed());
		assertEquals(10, resumed.getHole());
		assertEquals(2, resumed.getPlayerCount());
		assertEquals("Ann", resumed.getPlayer(1).getName());
		assertEquals(2, resumed.getPlayer(1).strokesAt(10));
		assertEquals(-40.25f, resumed.getPlayer(1).getPosition().z, 0.001f);
		assertEquals("Bo", resumed.getPlayer(2).getName());
		assertEquals(course.getWindStrength(), resumed.getWindStrength());
		assertEquals(course.getWindDirection().x, resumed.getWindDirection().x, 0.001f);
		assertEquals(course.getWindDirection().z, resumed.getWindDirection().z, 0.001f);
	}

	@Test
	public void aSaveAfterEveryoneHoledOutResumesOnTheNextHole() throws Exception {
		GameState game = newGame("18", 1, "Ann");
		// A single player with a stroke and a recorded score on hole 1 has holed out, so the save
		// points at hole 2.
		game.getPlayer(1).addStroke(1);
		game.getPlayer(1).recordScore(1, 4);
		game.save();
		assertEquals(2, restore(out).getHole());
	}

	@Test
	public void theFinalOrderPutsTheLowestScoreFirst() {
		GameState game = newGame("18", 1, "Ann", "Bo", "Cy");
		// Totals of 6, 3 and 4 against par 4 give the order player 2, player 3, player 1.
		int[] strokes = { 6, 3, 4 };
		for (int p = 1; p <= 3; p++) {
			for (int s = 0; s < strokes[p - 1]; s++) {
				game.getPlayer(p).addStroke(1);
			}
			game.getPlayer(p).recordScore(1, 4);
		}
		Vector order = game.getSortedPlayers();
		assertSame(game.getPlayer(2), order.elementAt(0));
		assertSame(game.getPlayer(3), order.elementAt(1));
		assertSame(game.getPlayer(1), order.elementAt(2));
	}

	@Test
	public void theCardsGoToTheMenuOnceAndAPracticeHoleHandsNone() {
		GameState game = newGame("9", 1, "Ann");
		for (int hole = 1; hole <= 9; hole++) {
			game.getPlayer(1).addStroke(hole);
			game.getPlayer(1).recordScore(hole, 4);
		}
		game.markSavePending();
		assertTrue(game.checkFinish(true));
		// This second checkFinish must not hand the cards on again, so handed keeps one entry.
		game.checkFinish(true);
		assertEquals(1, handed.size());
		PlayerCard card = (PlayerCard) ((Vector) handed.elementAt(0)).elementAt(0);
		assertEquals("the front 9's table", 1, card.getId());
		assertEquals(9, card.getTotalStrokes());

		// A practice hole at hole 7 still calls update, but with null instead of cards.
		GameState practice = newGame("single", 7, "Bo");
		practice.getPlayer(1).addStroke(7);
		practice.getPlayer(1).recordScore(7, 4);
		practice.markSavePending();
		practice.checkFinish(true);
		assertEquals("null", handed.elementAt(1));
	}
}
