package course;

/**
 * A player's ball and card, followed by the camera.
 */
public class Player extends Ball implements Track {

	public Player(String name) {
		super(name);
	}

	/**
	 * The sum of the scored holes' diffs; the final ranking puts the lowest first.
	 */
	public final int getSortKey() {
		return getTotalDiff();
	}
}
