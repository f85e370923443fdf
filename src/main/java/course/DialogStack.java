package course;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import ui.Screen;
import ui.TextRenderer;

/**
 * Dialogs over the game. The newest is drawn and closes on a fresh fire or left soft key press,
 * once that key is up again, so the press does not reach what follows; a key still held from
 * before it opened does not close it.
 */
public class DialogStack {
	private Vector entries = new Vector();
	private boolean armed;
	private boolean pressed;

	public final void show(String[] lines) {
		show(new TextBlock(lines));
	}

	public final void show(Panel panel) {
		entries.addElement(new PanelEntry(panel));
		armed = false;
		pressed = false;
		// A soft key released before the dialog opened must not close it either.
		Screen.consumeLeftSoftKey();
	}

	public final boolean isShowing() {
		return !entries.isEmpty();
	}

	/**
	 * Draws the newest dialog with its top at y, as high as its panel, and closes it once a fresh
	 * press is released.
	 */
	public final void setTop(int y) {
		if (entries.isEmpty()) {
			return;
		}
		PanelEntry entry = (PanelEntry) entries.lastElement();
		Panel panel = entry.getPanel();
		int height = panel.getHeight();
		Graphics g = Screen.getGraphics();
		g.setColor(0);
		g.fillRect(2, y, Screen.getWidth() - 4, height);
		g.setColor(0xFFFFFF);
		g.drawRect(2, y, Screen.getWidth() - 5, height - 1);
		TextRenderer.setTextColor(0xFFFFFF);
		panel.draw(y, y + height);

		if (armed && Screen.isFireOrLeftSoftKey()) {
			pressed = true;
		}
		if (Screen.noKeysPressed()) {
			if (pressed) {
				entries.removeElement(entry);
				pressed = false;
			}
			armed = true;
		}
	}
}
