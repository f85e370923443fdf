package course;

import ui.Screen;

/**
 * The clubs, longest first: name, reach in world units, the aim arrow's loft in degrees, the launch
 * lift and the shot type (1 woods, 2 long irons, 3 short irons, 4 the sand wedge, 5 the putter).
 * The driver is played only from the start point and the green only with the putter.
 */
public class ClubTable {
	private static final int DRIVER = 0;
	private static final int WEDGE = 7;
	private static final int PUTTER = 8;

	private Club[] clubs = {
			new Club("1W", 230f, 10f, 0.35f, 1, null),
			new Club("3W", 205f, 13f, 0.4f, 1, null),
			new Club("3I", 180f, 20f, 0.5f, 2, null),
			new Club("5I", 160f, 26f, 0.6f, 2, null),
			new Club("7I", 140f, 32f, 0.7f, 3, null),
			new Club("9I", 115f, 40f, 0.85f, 3, null),
			new Club("PW", 95f, 46f, 1.0f, 3, null),
			new Club("SW", 70f, 56f, 1.2f, 4, null),
			new Club("PUTT", 50f, 0f, 0f, 5, null) };
	private int chosen = DRIVER;
	private boolean upHeld = true;
	private boolean downHeld = true;

	/**
	 * Picks the club for a new turn: the putter on the green, the wedge in a bunker, else the
	 * shortest club that reaches the cup (rough takes 30% off the reach), or the longest allowed.
	 */
	public final void update(float distanceToCup, boolean onGreen, boolean inBunker, boolean inRough, boolean onTee) {
		if (onGreen) {
			chosen = PUTTER;
		} else if (inBunker) {
			chosen = WEDGE;
		} else {
			chosen = onTee ? DRIVER : DRIVER + 1;
			for (int i = PUTTER - 1; i > chosen; i--) {
				float reach = clubs[i].getReach() * (inRough ? 0.7f : 1f);
				if (reach >= distanceToCup) {
					chosen = i;
					break;
				}
			}
		}
	}

	/**
	 * Runs every aiming frame: up or 2 takes the next longer club, down or 8 the next shorter,
	 * one step a press, among the clubs allowed on the lie.
	 */
	public final void update(int lie, boolean onTee) {
		boolean up = Screen.isUpPressed();
		boolean down = Screen.isDownPressed();
		if (up && !upHeld) {
			step(-1, lie, onTee);
		} else if (down && !downHeld) {
			step(1, lie, onTee);
		}
		upHeld = up;
		downHeld = down;
	}

	private void step(int direction, int lie, boolean onTee) {
		for (int i = chosen + direction; i >= 0 && i < clubs.length; i += direction) {
			if (isAllowed(i, lie, onTee)) {
				chosen = i;
				return;
			}
		}
	}

	private boolean isAllowed(int club, int lie, boolean onTee) {
		if (lie == 3) {
			return club == PUTTER;
		}
		return club != DRIVER || onTee;
	}

	public final Club getClub(int lie) {
		return clubs[chosen];
	}
}
