/*
 * Drives an emulated phone from launch through reflection: the title must be running with its song
 * registered, one fire must stop it and open the main menu with six items in order, and a title
 * restarted right after a stop must leave a single running thread.
 */
package course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * The title, then the main menu on a key.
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
		// Checked only once the menu is running, so the same fire both opened the menu and stopped
		// the title.
		assertTrue("the title is stopped", !(Boolean) phone.getStatic("course.TitleAnimation", "running"));
		Vector items = (Vector) EmulatedPhone.get(menu, "items");
		String[] expected = { "New Game", "Sound Enabled", "Hi-Scores", "Instructions", "Credits", "Quit" };
		assertEquals(expected.length, items.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], EmulatedPhone.call(items.elementAt(i), "getTitle"));
		}

		// A title started again right after its stop runs on one thread.
		phone.callStatic("course.TitleAnimation", "start");
		phone.callStatic("course.TitleAnimation", "stop");
		phone.callStatic("course.TitleAnimation", "start");
		Thread.sleep(300);
		// Counts every live thread with TitleAnimation.run on its stack; a loop left over from the
		// first start would make this 2.
		long titleThreads = Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().equals("course.TitleAnimation") && frame.getMethodName().equals("run"))).count();
		// Stopped before the assertion, so a failed count does not leave the title running.
		phone.callStatic("course.TitleAnimation", "stop");
		assertEquals(1, titleThreads);
	}
}
