package app.hole;

import javax.microedition.lcdui.Graphics;

import geom.MathUtil;
import geom.Vector3;
import ui.Screen;

/**
 * The top-down view of the cup, shown when the ball is on the green or the putter is chosen: the
 * cup in the middle, the ball and the player at their offsets from it, turned so that the line
 * from the player to the cup points up, the aim line while aiming, and arrows along the green's
 * tilt.
 */
public class HoleOverlay {
	private static final int SIZE = 72;
	private static final int LEFT = 4;
	/**
	 * Below the wind flag and its text.
	 */
	private static final int GAP = 32;

	private float cos;
	private float sin;

	/**
	 * @param aimAngle degrees the aim is turned left of the line to the cup
	 * @param indicatorPhase 0 to 1, the marker's place along the aim line
	 * @param greenTilt the direction the green falls, in degrees about the vertical
	 * @param heading degrees the line from the player to the cup is turned left of -z
	 */
	public final void draw(float distanceToCup, float clubReach, float aimAngle, float indicatorPhase, boolean aiming,
			Vector3 ballPosition, Vector3 playerPosition, Vector3 cupPosition, float greenTilt, float heading,
			boolean holed, int top) {
		Graphics g = Screen.getGraphics();
		int y = top + GAP;
		int centerX = LEFT + SIZE / 2;
		int centerY = y + SIZE / 2;
		// The farther of the player and the aim's end sets the scale, with at least 5 units shown.
		float range = Math.max(5f, Math.max(distanceToCup, aiming ? clubReach : 0f));
		float scale = (SIZE / 2 - 4) / range;
		double turn = Math.toRadians(heading);
		cos = (float) Math.cos(turn);
		sin = (float) Math.sin(turn);

		g.setColor(0x2E7D32);
		g.fillRect(LEFT, y, SIZE, SIZE);
		g.setClip(LEFT, y, SIZE, SIZE);

		// Tilt arrows, three abreast across the view.
		double tilt = Math.toRadians(greenTilt);
		int[] fall = toScreen((float) -Math.sin(tilt), (float) -Math.cos(tilt), SIZE / 6f);
		g.setColor(0x8BC34A);
		for (int i = -1; i <= 1; i++) {
			int x = centerX - i * 2 * fall[1];
			int y2 = centerY + i * 2 * fall[0];
			drawArrow(g, x - fall[0], y2 - fall[1], x + fall[0], y2 + fall[1]);
		}

		int[] player = toScreen(playerPosition.x - cupPosition.x, playerPosition.z - cupPosition.z, scale);
		if (aiming) {
			// The aim turns the line to the cup, which points up, by aimAngle to the left.
			double aim = Math.toRadians(aimAngle);
			float dx = (float) -Math.sin(aim) * clubReach * scale;
			float dy = (float) -Math.cos(aim) * clubReach * scale;
			g.setColor(0xFFFFFF);
			g.drawLine(centerX + player[0], centerY + player[1], centerX + player[0] + (int) dx,
					centerY + player[1] + (int) dy);
			g.fillRect(centerX + player[0] + (int) (dx * indicatorPhase) - 1,
					centerY + player[1] + (int) (dy * indicatorPhase) - 1, 3, 3);
		}

		g.setColor(holed ? 0xFFFFFF : 0);
		g.fillArc(centerX - 3, centerY - 3, 7, 7, 0, 360);

		g.setColor(0xFFEB3B);
		g.fillRect(centerX + player[0] - 2, centerY + player[1] - 2, 5, 5);

		if (!holed) {
			int[] ball = toScreen(ballPosition.x - cupPosition.x, ballPosition.z - cupPosition.z, scale);
			g.setColor(0xFFFFFF);
			g.fillArc(centerX + ball[0] - 2, centerY + ball[1] - 2, 4, 4, 0, 360);
		}

		Screen.resetClip();
		g.setColor(0xFFFFFF);
		g.drawRect(LEFT, y, SIZE - 1, SIZE - 1);
	}

	/**
	 * A world offset (x, z) as a screen offset, turned by the heading so that it points up when
	 * it is the line from the player to the cup.
	 */
	private int[] toScreen(float x, float z, float factor) {
		// Top-down with -z up: screen right is +x and screen up is -z.
		float right = x * cos - z * sin;
		float up = -x * sin - z * cos;
		return new int[] { MathUtil.round(right * factor), MathUtil.round(-up * factor) };
	}

	private void drawArrow(Graphics g, int x1, int y1, int x2, int y2) {
		g.drawLine(x1, y1, x2, y2);
		int dx = x2 - x1;
		int dy = y2 - y1;
		// The head: two strokes back from the tip, a quarter of the length, turned 45 degrees.
		g.drawLine(x2, y2, x2 - (dx - dy) / 4, y2 - (dy + dx) / 4);
		g.drawLine(x2, y2, x2 - (dx + dy) / 4, y2 - (dy - dx) / 4);
	}
}
