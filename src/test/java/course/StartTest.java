package course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/**
 * JOBS 1: the title, then the main menu on a key.
 */
public class StartTest {

	@Test
	public void aKeyLeavesTheTitleForTheMainMenu() throws Exception {
		EmulatedPhone phone = EmulatedPhone.start();
		phone.waitFor("the title", 3000, () -> (Boolean) phone.getStatic("course.TitleAnimation", "running"));
		assertTrue("the title song was registered", ((java.util.Hashtable) phone.getStatic("course.SoundManager", "soundPaths")).containsKey("titlesong"));
		phone.fire();
		Object menu = phone.menu();
		phone.waitFor("the main menu", 3000, () -> (Boolean) EmulatedPhone.get(menu, "running"));
		assertTrue("the title is stopped", !(Boolean) phone.getStatic("course.TitleAnimation", "running"));
		Vector items = (Vector) EmulatedPhone.get(menu, "items");
		String[] expected = { "New Game", "Sound Enabled", "Hi-Scores", "Instructions", "Credits", "Quit" };
		assertEquals(expected.length, items.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], EmulatedPhone.call(items.elementAt(i), "getTitle"));
		}
	}
}
