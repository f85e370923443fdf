/*
 * Drives NameEntryMenu without the emulator: each test builds it from a saved name and a length
 * limit, turns on append, edits the name, then ends with confirmEdit or cancelEdit and reads
 * getTitle.
 */
package app.menu;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The name editor's rules.
 */
public class NameEntryMenuTest {

	@Test
	public void anEmptiedNameFallsBackToTheSavedOne() {
		NameEntryMenu name = new NameEntryMenu("Ann", 10);
		name.setAppend(true);
		for (int i = 0; i < 3; i++) {
			// Three backspaces remove all three letters of "Ann", so confirmEdit gets an empty
			// name.
			name.backspace();
		}
		name.confirmEdit();
		assertEquals("Ann", name.getTitle());
	}

	@Test
	public void lettersAreAddedUpToTheLengthAndALeadingBlankIsRefused() {
		NameEntryMenu name = new NameEntryMenu("", 2);
		name.setAppend(true);
		name.addChar(); // a blank first
		assertEquals("", name.getTitle());
		name.nextChar();
		name.addChar();
		name.nextChar();
		name.nextChar();
		// With a limit of 2, this last addChar is refused and the title stays "Ab".
		name.addChar();
		name.nextChar();
		name.addChar();
		assertEquals("Ab", name.getTitle());
	}

	@Test
	public void cancelRestoresTheName() {
		NameEntryMenu name = new NameEntryMenu("Ann", 10);
		name.setAppend(true);
		name.nextChar();
		name.addChar();
		name.cancelEdit();
		assertEquals("Ann", name.getTitle());
	}
}
