/*
 * Keeps the state of one round: the players, current course and hole, how many holes count, and
 * the wind. load builds it either from the launch Hashtable's string entries for a new game or,
 * when the resumed flag is set, by reading a saved byte stream with restore; save writes fields in
 * the same order restore reads them. Once enough holes are scored and a save is pending,
 * checkFinish builds a PlayerCard per player and hands them to the action handler, whose returned
 * cards getScoreFor later searches for ranks.
 */
package course;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import app.menu.ActionHandler;
import app.util.LongSorter;
import geom.Vector3;

public class GameState {

	private Vector players;
	private Vector sortedPlayers;
	private int courseNumber;
	private int hole;
	private ActionHandler actionHandler;
	private DataInputStream input;
	private DataOutputStream output;

	private boolean resumed = false;
	private int requiredHoles;
	// 0 all 18 holes, 1 nine from hole 1, 2 nine from hole 10, 3 single hole, 4 other
	private int mode;
	private boolean loadFailed;
	private CourseLoader courseLoader;
	private Vector playerCards;
	private boolean cardsSubmitted = false;
	private boolean savePending = false;
	private Hashtable data;
	private Vector3 windDirection;
	private int windStrength;

	public GameState(Hashtable data) {
		load(data);
	}

	private void load(Hashtable data) {
		this.data = data;
		resumed = readFlag("resumed");
		// The save stream is opened on both the new and the resumed path, so save can also run
		// after a resume.
		output = new DataOutputStream((ByteArrayOutputStream) data.get("saveout"));
		actionHandler = (ActionHandler) data.get("menumanager");
		if (!resumed) {
			courseNumber = readInt("coursenum");
			hole = readInt("starthole");
			int playerCount = readInt("numplayers");

			players = new Vector(playerCount);
			// Names are read from the keys playername1 to playernameN, numbered from 1.
			for (int i = 1; i <= playerCount; i++) {
				String name = readString("playername" + i);
				players.addElement(new Player(name));
			}

			String gameMode = readString("gamemode");

			// An unrecognised gamemode leaves -1, which falls through to mode 4. E.g. gamemode 9
			// with starthole 10 gives mode 2, but 9 starting from hole 5 gives mode 4.
			requiredHoles = -1;
			if (gameMode.equals("18")) {
				requiredHoles = 18;
			} else if (gameMode.equals("9")) {
				requiredHoles = 9;
			} else if (gameMode.equals("single")) {
				requiredHoles = 1;
			} else if (gameMode.equals("tutorial")) {
				requiredHoles = 1;
			}

			if (requiredHoles == 1)
				mode = 3;
			else if (hole == 1 && requiredHoles == 9)
				mode = 1;
			else if (hole == 10 && requiredHoles == 9)
				mode = 2;
			else if (requiredHoles == 18)
				mode = 0;
			else
				mode = 4;

		} else {
			// saved data in Hashtable
			input = new DataInputStream((ByteArrayInputStream) data.get("savein"));
			try {
				restore(input);
			} catch (IOException e) {
				loadFailed = true;
			}
		}

		// With the table cleared, readInt, readString and readFlag work only while load runs.
		this.data = null;
	}

	public final int getHole() {
		return hole;
	}

	public final int getCourseNumber() {
		return courseNumber;
	}

	public final void advanceHole() {
		hole++;
	}

	public final Player getPlayer(int i) {
		return (Player) players.elementAt(i - 1);
	}

	public final int getPlayerCount() {
		return players.size();
	}

	private int readInt(String name) {
		// Integer.parseInt throws NumberFormatException for a missing entry or non-numeric text.
		return Integer.parseInt((String) data.get(name));
	}

	private String readString(String name) {
		return (String) data.get(name);
	}

	private boolean readFlag(String name) {
		String s = readString(name);
		return s != null ? s.equals("true") : false;
	}

	public final void applyPosition(Vector3 position) {
		Enumeration playerEnum = players.elements();
		while (playerEnum.hasMoreElements()) {
			Player player = (Player) playerEnum.nextElement();
			player.setPosition(position);
			player.setRestPoint(position);
			player.setFinished(false);
		}
	}

	public final boolean isRoundComplete() {
		Enumeration playerEnum = players.elements();
		// Starts true, so with no players the round counts as complete; one player without a score
		// for the hole makes it false.
		boolean round = true;
		while (playerEnum.hasMoreElements()) {
			Player player = (Player) playerEnum.nextElement();
			round &= player.isScored(hole);
		}
		return round;
	}

	public final Vector getPlayers() {
		return players;
	}

	public final void save() throws IOException {
		if (output == null) {
			System.out.println("Outstream is null");
			return;
		}
		// Field order here must match restore exactly, since the stream carries no tags or
		// lengths.
		output.writeInt(courseNumber);
		output.writeInt(hole);
		output.writeInt(requiredHoles);
		output.writeInt(mode);

		output.writeBoolean(savePending);

		// the wind
		if (courseLoader != null) {
			Vector3 direction = new Vector3(courseLoader.getWindDirection());
			int strength = courseLoader.getWindStrength();
			// Each component is scaled by 1000 and truncated, e.g. 0.7071 is written as 707 and
			// read back as 0.707.
			output.writeInt((int) (direction.x * 1000));
			output.writeInt((int) (direction.y * 1000));
			output.writeInt((int) (direction.z * 1000));
			output.writeInt(strength);
		} else {
			// output values to the stream anyway to ensure that the stream
			// composition remains the same
			output.writeInt(0);
			output.writeInt(0);
			output.writeInt(0);
			output.writeInt(0);
		}

		int playerCount = players.size();
		output.writeInt(playerCount);
		for (int i = 0; i < playerCount; i++) {
			Player player = (Player) players.elementAt(i);
			player.writeState(output);
		}

		System.out.println("Save method ended");
		// The action handler is told only after a full write; the early return for a null stream
		// skips it.
		actionHandler.cancel();
	}

	private void restore(DataInputStream input) throws IOException {

		courseNumber = input.readInt();
		hole = input.readInt();
		requiredHoles = input.readInt();
		mode = input.readInt();

		savePending = input.readBoolean();

		// the wind
		windDirection = new Vector3(input.readInt() / 1000f,
				input.readInt() / 1000f, input.readInt() / 1000f);
		windStrength = input.readInt();

		int playerCount = input.readInt();
		players = new Vector(playerCount);
		boolean allHolesPlayed = true;
		for (int i = 0; i < playerCount; i++) {
			Player player = new Player("");
			player.readState(input);
			players.addElement(player);
			allHolesPlayed &= player.isScored(hole);
		}
		// If every player already has a score for the saved hole, play resumes at the next one,
		// capped at 18, so a completed hole 18 stays at 18.
		if (allHolesPlayed) {
			hole++;
		}
		System.out.println("currentHole " + hole);
		if (hole > 18) {
			hole = 18;
		}
	}

	public final boolean isResumed() {
		return resumed;
	}

	public final boolean isFinished() {
		return checkFinish(false);
	}

	public final boolean checkFinish(boolean game) {
		Player firstPlayer = ((Player) players.elementAt(0));
		// Only the first player's count of scored holes decides the finish, and at least one
		// player must exist.
		boolean finished = firstPlayer.countScored() >= requiredHoles;
		if (finished && savePending) {

			Vector cards = null;

			// A single-hole round passes null to the action handler instead of a card list.
			if (mode != 3) {
				cards = new Vector();
				Enumeration playerEnum = players.elements();
				while (playerEnum.hasMoreElements()) {
					Player player = (Player) playerEnum.nextElement();
					cards.addElement(new PlayerCard(player, mode, getCourseNumber()));
				}
			}

			// isFinished passes false, so cards are handed over only from a call with game true,
			// and cardsSubmitted limits that to once.
			if (game && !cardsSubmitted) {
				playerCards = actionHandler.update(cards);
				cardsSubmitted = true;
			}
		}
		return finished;
	}

	public final Vector getSortedPlayers() {

		// Built on the first call and then reused, so sort key changes after that are not
		// reflected.
		if (sortedPlayers == null) {
			long[] sorted = new long[players.size()];
			for (int i = 0; i < players.size(); i++) {
				int sortKey = ((Player) players.elementAt(i)).getSortKey();
				// The sort key goes in the upper bits and the player index in the low 16 bits, so
				// ties are decided by index; e.g. key -2 at index 1 packs to 998 << 16 | 1 =
				// 65404929. The 1000 offset keeps keys down to -1000 non-negative.
				sorted[i] = (1000 + sortKey) << 16 | i;
			}
			LongSorter.sort(sorted);
			sortedPlayers = new Vector();
			for (int i = 0; i < sorted.length; i++) {
				// The low 16 bits recover the index into players.
				int cur = (int) ((int) sorted[i] & 0xFFFF);
				sortedPlayers.addElement(players.elementAt(cur));
			}
		}

		return sortedPlayers;
	}

	public final boolean isSingleHole() {
		return mode == 3;
	}

	public final boolean hasLoadFailed() {
		// Every call made while the load has failed sends null to the action handler again.
		if (loadFailed)
			actionHandler.update(null);
		return loadFailed;
	}

	public final void setCourse(CourseLoader cl) {
		this.courseLoader = cl;
	}

	public final Vector3 getWindDirection() {
		return windDirection;
	}

	public final int getWindStrength() {
		return windStrength;
	}

	public final int getScoreFor(String name, int totalStrokes) {
		// Returns -1 until cards are submitted, and also when no card matches both name and total
		// strokes.
		if (playerCards == null)
			return -1;

		Enumeration pcards = playerCards.elements();
		while (pcards.hasMoreElements()) {
			PlayerCard card = (PlayerCard) pcards.nextElement();
			if (card.getName().equals(name) && card.getTotalStrokes() == totalStrokes)
				return card.getRank();
		}
		return -1;

	}

	public final void markSavePending() {
		savePending = true;
	}

	public final boolean isSavePending() {
		return savePending;
	}
}
