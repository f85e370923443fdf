package course;

import static course.EmulatedPhone.call;
import static course.EmulatedPhone.get;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The main menu's jobs in the emulator, through its keys.
 */
public class MenuTest {

	/**
	 * Up and down move, fire selects, the right soft key goes back, Quit ends the MIDlet.
	 */
	@Test
	public void theMenuMovesSelectsGoesBackAndQuits() throws Exception {
		EmulatedPhone phone = EmulatedPhone.start();
		phone.toMenu();
		Object menu = phone.menu();
		phone.action(Canvas.UP);
		assertEquals("up from the top wraps to Quit", 5, get(menu, "selected"));
		phone.action(Canvas.DOWN);
		phone.fire();
		assertArrayEquals(new String[] { "18 Holes", "Front 9", "Back 9", "Practice Hole" }, phone.items());
		phone.key(EmulatedPhone.RIGHT_SOFT);
		assertEquals("New Game", phone.items()[0]);
		phone.select("Quit");
		phone.waitFor("the MIDlet's end", 3000, () -> MIDletBridge.getCurrentMIDlet() != phone.midlet());
		assertFalse((Boolean) get(menu, "running"));
	}

	/**
	 * The sound setting toggles and is there at the next start.
	 */
	@Test
	public void theSoundSettingIsKeptForTheNextStart() throws Exception {
		EmulatedPhone phone = EmulatedPhone.start();
		phone.toMenu();
		phone.select("Sound Enabled");
		assertEquals("Sound Disabled", phone.items()[1]);
		assertFalse((Boolean) phone.callStatic("course.SoundManager", "isEnabled"));
		call(phone.midlet(), "destroyApp", true);

		EmulatedPhone again = EmulatedPhone.start();
		again.toMenu();
		assertEquals("Sound Disabled", again.items()[1]);
		again.select("Sound Disabled");
		assertEquals("Sound Enabled", again.items()[1]);
	}

	/**
	 * The instructions and the credits show their whole text, wrapped to the screen, and
	 * scroll to the end.
	 */
	@Test
	public void theTextsAreWrappedAndScrolledToTheEnd() throws Exception {
		EmulatedPhone phone = EmulatedPhone.start();
		phone.toMenu();
		Object menu = phone.menu();
		phone.select("Instructions");
		String[] lines = (String[]) get(menu, "lines");
		String text = LocalizedStrings.english[70];
		assertEquals(text.replace(" ", ""), String.join("", lines).replace(" ", ""));
		int width = (Integer) phone.callStatic("ui.Screen", "getWidth");
		for (String line : lines) {
			assertTrue(line, (Integer) phone.callStatic("ui.TextRenderer", "measureWidth", line) <= width);
		}
		int last = lines.length - (Integer) call(menu, "visibleRows");
		assertTrue("the text is longer than the screen", last > 0);
		phone.hold(Canvas.DOWN, true);
		phone.waitFor("the end of the text", 5000, () -> (Integer) get(menu, "scroll") == last);
		Thread.sleep(200);
		phone.hold(Canvas.DOWN, false);
		assertEquals("scrolling stops at the last line", last, get(menu, "scroll"));

		phone.key(EmulatedPhone.RIGHT_SOFT);
		phone.select("Credits");
		lines = (String[]) get(menu, "lines");
		// The credits break at each new line.
		assertArrayEquals(LocalizedStrings.english[71].split("\n", -1), lines);
	}

	/**
	 * A new game with its mode, its players and a name from the name editor.
	 */
	@Test
	public void aNewGameStartsWithItsModeAndNamedPlayers() throws Exception {
		EmulatedPhone phone = EmulatedPhone.start();
		phone.toMenu();
		phone.select("New Game");
		phone.select("Back 9");
		phone.select("3 Players");
		phone.fire(); // edit Player 1
		for (int i = 0; i < 8; i++) {
			phone.action(Canvas.DOWN); // deletes "Player 1"
		}
		phone.action(Canvas.RIGHT); // A
		phone.fire();
		phone.action(Canvas.RIGHT); // a, lower case after the first letter
		phone.action(Canvas.RIGHT); // b
		phone.key(EmulatedPhone.LEFT_SOFT); // Ok takes the pending letter
		assertEquals("Ab", phone.items()[0]);
		phone.select("Start Game");
		phone.waitForState(10, 10000);
		Object state = get(phone.game(), "gameState");
		assertEquals(10, call(state, "getHole"));
		assertEquals(2, get(state, "mode"));
		assertEquals(9, get(state, "requiredHoles"));
		assertEquals(3, call(state, "getPlayerCount"));
		assertEquals("Ab", call(call(state, "getPlayer", 1), "getName"));
		assertEquals("Player 3", call(call(state, "getPlayer", 3), "getName"));
	}

	/**
	 * Finished games enter the table of their mode, fewest strokes first, five places,
	 * and are there at the next start; a practice hole's null ranks nothing.
	 */
	@Test
	public void finishedGamesAreRankedIntoTheirTable() throws Exception {
		EmulatedPhone phone = EmulatedPhone.start();
		phone.toMenu();
		Object menu = phone.menu();
		assertNull(call(menu, "update", (Object) null));
		Vector cards = new Vector();
		int[] totals = { 80, 75, 90, 85, 70, 95 };
		for (int i = 0; i < totals.length; i++) {
			cards.addElement(card(phone, "P" + i, totals[i], 0));
		}
		assertEquals(cards, call(menu, "update", cards));
		int[] ranks = { 2, 1, 4, 3, 0, -1 };
		for (int i = 0; i < totals.length; i++) {
			assertEquals("rank of " + totals[i], ranks[i], call(cards.elementAt(i), "getRank"));
		}
		// A worse card does not enter the full table; a tie goes after the score it ties.
		Vector more = new Vector();
		more.addElement(card(phone, "Late", 91, 0));
		more.addElement(card(phone, "Tie", 75, 0));
		more.addElement(card(phone, "Front", 99, 1));
		call(menu, "update", more);
		assertEquals(-1, call(more.elementAt(0), "getRank"));
		assertEquals(2, call(more.elementAt(1), "getRank"));
		assertEquals(0, call(more.elementAt(2), "getRank"));
		call(phone.midlet(), "destroyApp", true);

		EmulatedPhone again = EmulatedPhone.start();
		again.toMenu();
		again.select("Hi-Scores");
		String[] lines = (String[]) get(again.menu(), "lines");
		assertArrayEquals(new String[] { "18 Holes", "1. P4  70", "2. P1  75", "3. Tie  75", "4. P0  80", "5. P3  85", "",
				"Front 9", "1. Front  99", "2. ---" }, java.util.Arrays.copyOf(lines, 10));
	}

	/**
	 * The phone's locale picks the language, whose texts name the sound setting and take their
	 * numbers.
	 */
	@Test
	public void thePhonesLocalePicksTheLanguage() throws Exception {
		EmulatedPhone phone = EmulatedPhone.start("de-DE");
		phone.toMenu();
		assertEquals("Neues Spiel", phone.items()[0]);
		phone.select("Audio an");
		assertEquals("Audio aus", phone.items()[1]);
		phone.select("Audio aus");
		assertEquals("Schlag 2", phone.callStatic("course.Strings", "formatInt", 15, 2));
		assertEquals("3 m/s", phone.callStatic("course.Strings", "formatInt", 11, 3));
	}

	/** A finished game's card: total strokes on hole 1 of a game of that mode. */
	private static Object card(EmulatedPhone phone, String name, int strokes, int mode) {
		Object player = phone.create("course.Player", name);
		((int[]) get(player, "strokes"))[0] = strokes;
		return phone.create("course.PlayerCard", player, mode, 1);
	}
}
