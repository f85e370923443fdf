/*
 * Runs the game's menus as list screens plus one scrolling text screen, drawing and polling keys
 * in its own loop until a choice hands a setup table to the canvas or quits. Every screen change
 * goes through open, which rebuilds the item list, and choose walks the new-game path from mode to
 * hole to player count to names before startGame. The saved game and the three hi-score tables
 * each live as record 1 of their own record store; update ranks finished cards into the tables and
 * rewrites that store, and cancel stores the bytes of the stream start handed to the game.
 */
package app.menu;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import app.util.LongSorter;
import course.GolfMidlet;
import course.MainCanvas;
import course.PlayerCard;
import course.SoundManager;
import course.Strings;
import course.TitleAnimation;
import ui.Screen;
import ui.TextRenderer;

/**
 * The main menu. It runs on the canvas's loop thread from confirm() until a game starts or the
 * player quits, keeps the saved game and the hi-score tables in record stores, and ranks finished
 * games into those tables.
 */
public class MainMenu implements ActionHandler {
	private static final String SAVE_STORE = "SAVEGAME";
	private static final String SCORE_STORE = "HISCORES";
	private static final int TABLES = 3;
	private static final int PLACES = 5;
	private static final int NAME_LENGTH = 10;

	// Screens
	private static final int MAIN = 0;
	private static final int MODE = 1;
	private static final int HOLE = 2;
	private static final int PLAYERS = 3;
	private static final int NAMES = 4;
	private static final int TEXT = 5;

	private GolfMidlet midlet;
	private MainCanvas canvas;
	private Sprite selector;
	/**
	 * One table for each game mode a card can carry: 18 holes, front 9, back 9.
	 */
	private SaveSlot[][] tables = new SaveSlot[TABLES][PLACES];
	/**
	 * Made fresh by start for each game and passed under "saveout"; cancel stores whatever bytes
	 * it holds at that moment.
	 */
	private ByteArrayOutputStream saveOut;

	/**
	 * Cleared by start and by the quit item, which ends the loop in confirm.
	 */
	private boolean running;
	/**
	 * Set once a key acts and cleared only after a frame with no key down, so a held key moves the
	 * selection once rather than every 50 ms frame.
	 */
	private boolean inputConsumed;
	private int screen;
	/**
	 * Items of a list screen; an item's type is the string it shows, or the number it picks.
	 */
	private Vector items;
	private int selected;
	private String[] lines;
	private boolean centered;
	private int scroll;

	// The game being set up
	private String gameMode;
	private int startHole;
	private int playerCount;

	/**
	 * Every place starts empty before loadScores, so an absent score store leaves five empty
	 * places in each table.
	 */
	public MainMenu(GolfMidlet midlet) {
		this.midlet = midlet;
		for (int t = 0; t < TABLES; t++) {
			for (int p = 0; p < PLACES; p++) {
				tables[t][p] = new SaveSlot();
				tables[t][p].reset("");
			}
		}
		loadScores();
		canvas = new MainCanvas(this);
	}

	/**
	 * Runs the menu until a game is handed to the canvas or the player quits.
	 */
	public void confirm() {
		TitleAnimation.stop();
		if (selector == null) {
			selector = Screen.createSprite("/gamegui/scoreboard_selector.png");
		}
		// A key still held from the title or the game does nothing.
		inputConsumed = true;
		open(MAIN);
		running = true;
		// Each pass draws the current screen, shows it, waits 50 ms, then handles one frame of
		// input.
		while (running) {
			Screen.fillScreen(0);
			TextRenderer.setOutlineSize(1);
			if (screen == TEXT) {
				drawText();
			} else {
				drawItems();
			}
			Screen.flush();
			Screen.sleep(50L);
			handleInput();
			if (Screen.noKeysPressed()) {
				inputConsumed = false;
			}
			Screen.expirePendingEvent();
		}
	}

	/**
	 * Called by GameState.save once the game is written into the stream this menu handed out:
	 * those bytes become the saved game.
	 */
	public void cancel() {
		store(SAVE_STORE, saveOut.toByteArray());
	}

	/**
	 * Ranks a finished game's cards into the table of their mode, fewest strokes first, and gives
	 * each card that enters its place. Null, for a practice hole or a failed load, ranks nothing.
	 */
	public Vector update(Vector cards) {
		if (cards == null) {
			return null;
		}
		// Cards enter fewest strokes first, so a later card never pushes an earlier one down. The
		// low 16 bits carry the card's index, as in GameState.getSortedPlayers.
		long[] order = new long[cards.size()];
		for (int i = 0; i < order.length; i++) {
			// Strokes sit above the index, so sorting orders by strokes and then by index; e.g.
			// card 2 with 72 strokes gives 72 << 16 | 2 = 4718594.
			order[i] = (long) ((PlayerCard) cards.elementAt(i)).getTotalStrokes() << 16 | i;
		}
		LongSorter.sort(order);
		for (int i = 0; i < order.length; i++) {
			PlayerCard card = (PlayerCard) cards.elementAt((int) (order[i] & 0xFFFF));
			// The card's id picks its table; ids outside 0 to 2 rank nowhere.
			if (card.getId() < 0 || card.getId() >= TABLES) {
				continue;
			}
			SaveSlot[] table = tables[card.getId()];
			int strokes = card.getTotalStrokes();
			int place = 0;
			// A score of 0 marks an empty place.
			while (place < PLACES && table[place].score != 0 && table[place].score <= strokes) {
				place++;
			}
			// Worse than or equal to all five kept scores, so the card stays unranked.
			if (place == PLACES) {
				continue;
			}
			// Copies from the bottom up, dropping the fifth place, so no slot is overwritten
			// before it has moved down.
			for (int p = PLACES - 1; p > place; p--) {
				table[p].copyFrom(table[p - 1]);
			}
			SaveSlot slot = table[place];
			slot.name = card.getName();
			slot.score = strokes;
			// Card holes are numbered from 1 while the slot arrays start at 0.
			for (int hole = 0; hole < 18; hole++) {
				slot.values[hole] = card.getStrokes(hole + 1);
				slot.counts[hole] = card.getDiff(hole + 1);
			}
			// The rank is the 0-based place, e.g. 0 for first.
			card.setRank(place);
		}
		// Rewrites the store even when no card entered a table.
		saveScores();
		return cards;
	}

	private void open(int newScreen) {
		screen = newScreen;
		selected = 0;
		items = new Vector();
		switch (screen) {
		case MAIN:
			addItem(36);
			// The resume item appears only when the save store has a record.
			if (load(SAVE_STORE) != null) {
				addItem(37);
			}
			// Shows 38 while sound is on and 39 while off; chooseMain flips the setting.
			addItem(SoundManager.isEnabled() ? 38 : 39);
			addItem(40);
			addItem(51);
			addItem(41);
			addItem(43);
			break;
		case MODE:
			for (int i = 52; i <= 55; i++) {
				addItem(i);
			}
			break;
		case HOLE:
			for (int hole = 1; hole <= 18; hole++) {
				addItem(Strings.formatInt(47, hole), hole);
			}
			break;
		case PLAYERS:
			for (int count = 1; count <= 4; count++) {
				addItem(Strings.getString(55 + count), count);
			}
			break;
		case NAMES:
			for (int player = 1; player <= playerCount; player++) {
				// One name entry per player, then the start item; startGame reads names from the
				// first playerCount items, so this order matters.
				items.addElement(new NameEntryMenu(Strings.formatInt(33, player), NAME_LENGTH));
			}
			addItem(46);
			break;
		default:
			break;
		}
	}

	private void addItem(int stringIndex) {
		addItem(Strings.getString(stringIndex), stringIndex);
	}

	private void addItem(String title, int type) {
		TextMenuItem item = new TextMenuItem(title, "", type);
		// The hint 44 is left off the main screen, which has no screen to go back to.
		item.setLabels(Strings.getString(42), screen == MAIN ? null : Strings.getString(44));
		items.addElement(item);
	}

	private void showText(String[] textLines, boolean centerLines) {
		open(TEXT);
		lines = textLines;
		centered = centerLines;
		scroll = 0;
	}

	private void handleInput() {
		if (screen == TEXT) {
			// Scrolls a line a frame while held.
			if (Screen.isUpPressed() && scroll > 0) {
				scroll--;
			} else if (Screen.isDownPressed() && scroll < lines.length - visibleRows()) {
				scroll++;
			}
			if (Screen.consumeRightSoftKey()) {
				open(MAIN);
			}
			return;
		}
		MenuItem item = (MenuItem) items.elementAt(selected);
		// A name being edited takes every key, soft keys included, before back or list moves are
		// checked.
		if (item instanceof NameEntryMenu && ((NameEntryMenu) item).isAppend()) {
			editName((NameEntryMenu) item);
			return;
		}
		if (Screen.consumeRightSoftKey()) {
			back();
			return;
		}
		if (inputConsumed) {
			return;
		}
		if (Screen.isUpPressed()) {
			// Adding size - 1 before the modulo keeps the result non-negative, e.g. up from 0 of 7
			// items gives 6.
			selected = (selected + items.size() - 1) % items.size();
		} else if (Screen.isDownPressed()) {
			selected = (selected + 1) % items.size();
		} else if (Screen.isFireOrLeftSoftKey()) {
			choose(item);
		} else {
			return;
		}
		inputConsumed = true;
	}

	/**
	 * Left and right pick a character, fire adds it, down deletes; Ok keeps the name and Cancel
	 * restores it.
	 */
	private void editName(NameEntryMenu name) {
		// Ok and Cancel are read before inputConsumed, so they act even while another key is still
		// down.
		if (Screen.consumeLeftSoftKey()) {
			name.confirmEdit();
		} else if (Screen.consumeRightSoftKey()) {
			name.cancelEdit();
		} else if (inputConsumed) {
			return;
		} else if (Screen.isLeftPressed()) {
			name.previousChar();
		} else if (Screen.isRightPressed()) {
			name.nextChar();
		} else if (Screen.isDownPressed()) {
			name.backspace();
		} else if (Screen.isFirePressed()) {
			name.addChar();
		} else {
			return;
		}
		inputConsumed = true;
	}

	private void back() {
		switch (screen) {
		case MODE:
			open(MAIN);
			break;
		case HOLE:
			open(MODE);
			break;
		case PLAYERS:
			// Only the single-hole path went through the hole screen, so only it returns there.
			open(gameMode.equals("single") ? HOLE : MODE);
			break;
		case NAMES:
			open(PLAYERS);
			break;
		default:
			break;
		}
	}

	private void choose(MenuItem item) {
		int type = item.getType();
		switch (screen) {
		case MAIN:
			chooseMain(type);
			break;
		case MODE:
			// Item 52 plays 18 holes, 53 and 54 play nine, with 54 starting at hole 10, and 55
			// plays one hole picked on the next screen.
			gameMode = (type == 52) ? "18" : (type == 55) ? "single" : "9";
			startHole = (type == 54) ? 10 : 1;
			open(type == 55 ? HOLE : PLAYERS);
			break;
		case HOLE:
			startHole = type;
			open(PLAYERS);
			break;
		case PLAYERS:
			playerCount = type;
			open(NAMES);
			break;
		case NAMES:
			if (item instanceof NameEntryMenu) {
				((NameEntryMenu) item).setAppend(true);
			} else {
				startGame();
			}
			break;
		default:
			break;
		}
	}

	private void chooseMain(int type) {
		switch (type) {
		case 36:
			open(MODE);
			break;
		case 37:
			Hashtable table = new Hashtable();
			table.put("resumed", "true");
			// Resuming hands the stored game bytes to the canvas as a stream under "savein".
			table.put("savein", new ByteArrayInputStream(load(SAVE_STORE)));
			start(table);
			break;
		case 38:
		case 39:
			// stopAll acts only while sound is on, so it comes before disabling.
			SoundManager.stopAll();
			SoundManager.setEnabled(type == 39);
			SoundManager.saveSettings();
			// Reopening MAIN resets the selection to 0, so the cursor is put back on the sound
			// item.
			int at = selected;
			open(MAIN);
			selected = at;
			break;
		case 40:
			showText(scoreLines(), false);
			break;
		case 51:
			showText(wrap(Strings.getString(70)), false);
			break;
		case 41:
			showText(wrap(Strings.getString(71)), true);
			break;
		case 43:
			running = false;
			midlet.quit();
			break;
		default:
			break;
		}
	}

	private void startGame() {
		Hashtable table = new Hashtable();
		table.put("resumed", "false");
		table.put("coursenum", "1");
		table.put("starthole", "" + startHole);
		table.put("numplayers", "" + playerCount);
		for (int player = 1; player <= playerCount; player++) {
			table.put("playername" + player, ((MenuItem) items.elementAt(player - 1)).getTitle());
		}
		table.put("gamemode", gameMode);
		start(table);
	}

	private void start(Hashtable table) {
		saveOut = new ByteArrayOutputStream();
		table.put("saveout", saveOut);
		table.put("menumanager", this);
		// The loop in confirm ends after this frame and the canvas takes over with the table.
		running = false;
		canvas.setSaveData(table);
	}

	private int visibleRows() {
		// Rows that fit between 8 pixels of margin, less one for the soft key row; e.g. height 208
		// and line height 20 give 200 / 20 - 1 = 9.
		return (Screen.getHeight() - 8) / TextRenderer.getLineHeight() - 1;
	}

	private void drawItems() {
		int lineHeight = TextRenderer.getLineHeight();
		int rows = Math.min(items.size(), visibleRows());
		// Centres the selection, clamped so the window stays full; e.g. 18 items, 9 rows and
		// selected 15 give min(11, 9) = 9, showing items 9 to 17.
		int first = Math.max(0, Math.min(selected - rows / 2, items.size() - rows));
		int y = (Screen.getHeight() - rows * lineHeight) >> 1;
		for (int i = first; i < first + rows; i++) {
			MenuItem item = (MenuItem) items.elementAt(i);
			String text = item.getTitle();
			if (item instanceof NameEntryMenu && ((NameEntryMenu) item).isAppend()) {
				char pending = ((NameEntryMenu) item).currentChar();
				// A space as the pending character is shown as an underscore so the cursor stays
				// visible.
				text = text + (pending == ' ' ? '_' : pending);
			}
			TextRenderer.setTextColor(i == selected ? 0xFFFFFF : 0x888888);
			TextRenderer.drawCentered(y, text);
			if (i == selected) {
				// The subtraction binds before the shift, so x is 5 pixels plus the selector's
				// width left of the centred text's left edge.
				int x = (Screen.getWidth() - TextRenderer.measureWidth(text) >> 1) - selector.getWidth() - 5;
				selector.setPosition(x, y - 1);
				selector.paint(Screen.getGraphics());
			}
			y += lineHeight;
		}
		MenuItem item = (MenuItem) items.elementAt(selected);
		drawSoftKeys(item.getLabel(), item.getHint());
	}

	private void drawText() {
		int lineHeight = TextRenderer.getLineHeight();
		TextRenderer.setTextColor(0xFFFFFF);
		int y = 4;
		for (int i = scroll; i < lines.length && i < scroll + visibleRows(); i++) {
			if (centered) {
				TextRenderer.drawCentered(y, lines[i]);
			} else {
				TextRenderer.drawOutlinedText(4, y, lines[i]);
			}
			y += lineHeight;
		}
		drawSoftKeys(null, Strings.getString(44));
	}

	private void drawSoftKeys(String label, String hint) {
		int y = Screen.getHeight() - TextRenderer.getLineHeight() - 1;
		TextRenderer.setTextColor(0xFFFFFF);
		if (label != null) {
			TextRenderer.drawOutlinedText(2, y, label);
		}
		if (hint != null) {
			TextRenderer.drawRightAligned(Screen.getWidth() - 2, y, hint);
		}
	}

	/**
	 * Breaks the text at each "\n" and wraps it at spaces to the screen width; a word wider than
	 * the screen is cut.
	 */
	private String[] wrap(String text) {
		// Leaves 4 pixels of margin on each side.
		int width = Screen.getWidth() - 8;
		Vector result = new Vector();
		String line = "";
		int start = 0;
		// The loop ends once start passes the text's length; a text ending in a newline yields one
		// final empty line.
		while (start <= text.length()) {
			int space = text.indexOf(' ', start);
			int newline = text.indexOf('\n', start);
			int end = text.length();
			if (space >= 0) {
				end = space;
			}
			if (newline >= 0 && newline < end) {
				end = newline;
			}
			String word = text.substring(start, end);
			String joined = line.length() == 0 ? word : line + " " + word;
			// A non-empty line that cannot take the word is emitted and the word starts the next
			// one; an empty line is never emitted here.
			if (TextRenderer.measureWidth(joined) > width && line.length() > 0) {
				result.addElement(line);
				joined = word;
			}
			// A word still too wide alone is cut into pieces that each fit, every piece but the
			// last becoming its own line.
			while (TextRenderer.measureWidth(joined) > width) {
				String head = TextRenderer.truncateToWidth(joined, width);
				result.addElement(head);
				joined = joined.substring(head.length());
			}
			line = joined;
			// The line is emitted at each newline and at the text's end, even when empty.
			if (end == newline || end == text.length()) {
				result.addElement(line);
				line = "";
			}
			start = end + 1;
		}
		String[] wrapped = new String[result.size()];
		result.copyInto(wrapped);
		return wrapped;
	}

	private String[] scoreLines() {
		// Each table takes a title, five places and a blank line: 3 × 7 = 21 lines.
		String[] result = new String[TABLES * (PLACES + 2)];
		int at = 0;
		for (int t = 0; t < TABLES; t++) {
			result[at++] = Strings.getString(52 + t);
			for (int p = 0; p < PLACES; p++) {
				SaveSlot slot = tables[t][p];
				// A score of 0 marks an empty place, shown as "---".
				result[at++] = (p + 1) + ". " + (slot.score == 0 ? "---" : slot.name + "  " + slot.score);
			}
			result[at++] = "";
		}
		return result;
	}

	private void loadScores() {
		// Slots are read in the same table-then-place order saveScores writes them.
		byte[] data = load(SCORE_STORE);
		if (data == null) {
			return;
		}
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			for (int t = 0; t < TABLES; t++) {
				for (int p = 0; p < PLACES; p++) {
					tables[t][p].readFrom(in);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void saveScores() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			for (int t = 0; t < TABLES; t++) {
				for (int p = 0; p < PLACES; p++) {
					tables[t][p].writeTo(out);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		store(SCORE_STORE, bytes.toByteArray());
	}

	/**
	 * Keeps data as the store's one record.
	 */
	private static void store(String name, byte[] data) {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(name, true);
			// The first write adds the store's record, which gets id 1; later writes overwrite
			// record 1.
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} finally {
			close(store);
		}
	}

	/**
	 * The store's one record, or null when there is none.
	 */
	private static byte[] load(String name) {
		RecordStore store = null;
		try {
			// Opened without creating, so a missing store or one with no record throws a
			// RecordStoreException and gives null; the finally still closes any store that opened.
			store = RecordStore.openRecordStore(name, false);
			return store.getRecord(1);
		} catch (RecordStoreException e) {
			return null;
		} finally {
			close(store);
		}
	}

	/**
	 * Close failures are ignored, since the data has already been read or written by then.
	 */
	private static void close(RecordStore store) {
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (RecordStoreException ignored) {
			}
		}
	}
}
