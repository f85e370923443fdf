/*
 * Stores a copy of the given text lines and draws each one centred, one line height apart,
 * starting 5 pixels below the given y. getHeight reports the same span, so 3 lines with a line
 * height of 12 need 41 pixels.
 */
package course;

import ui.TextRenderer;

class TextBlock implements Panel {

	private String[] lines;

	public TextBlock(String[] lines) {
		this.lines = new String[lines.length];

		for (int i = 0; i < lines.length; i++) {
			this.lines[i] = new String(lines[i]);
		}
	}

	public final boolean draw(int y, int h)

	{
		// The same spacing that getHeight() counts.
		final int LINE_SEPARATION = lineHeight();
		final int FIRST_LINE_OFFSET = 5;

		for (int i = 0; i < lines.length; i++) {
			TextRenderer.drawCentered(i * LINE_SEPARATION + FIRST_LINE_OFFSET + y, lines[i]);
		}

		return false;
	}

	public final int getHeight() {
		return lines.length * lineHeight() + 5;
	}

	private int lineHeight() {
		return TextRenderer.getLineHeight();
	}

}
