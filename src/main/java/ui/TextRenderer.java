/*
 * Draws text with the font and Graphics held by Screen, optionally with a one-pixel outline, and
 * places it centered, right-aligned or as a vertically centered stack of lines. Outline size and
 * both colors are static and apply to every later call; Screen.init must run first.
 */
package ui;

import javax.microedition.lcdui.Graphics;

public class TextRenderer {
	private static int outlineSize = 1;
	private static int outlineColor = 0;
	private static int textColor = 0;

	public static final void setOutlineSize(int size) {
		outlineSize = size;
	}

	public static final void setTextColor(int color) {
		textColor = color;
	}

	public static final void drawCenteredOffset(int y, String text,
			int offsetX, int offsetY) {

		int textWidth = measureWidth(text);
		// This is (screen width - text width) / 2, since minus binds tighter than shift.
		int x = Screen.getWidth() - textWidth >> 1;

		drawOutlinedText(x + offsetX, y + offsetY, text);
	}

	public static final void drawCentered(int y, String text) {
		drawCenteredOffset(y, text, 0, 0);
	}

	public static final void drawOutlinedText(int x, int y, String text) {
		Graphics g = Screen.getGraphics();

		// Size 2 draws the text eight times around the position as an outline
		if (outlineSize == 2) {

			// The outline copies go first in outlineColor, so the final copy in textColor draws
			// over them.
			g.setColor(outlineColor);

			Screen.drawString(text, x - 1, y - 1);
			Screen.drawString(text, x, y - 1);
			Screen.drawString(text, x + 1, y - 1);
			Screen.drawString(text, x - 1, y);
			Screen.drawString(text, x + 1, y);
			Screen.drawString(text, x - 1, y + 1);
			Screen.drawString(text, x, y + 1);
			Screen.drawString(text, x + 1, y + 1);
		}

		g.setColor(textColor);

		Screen.drawString(text, x, y);
	}

	public static final void drawLines(String[] lines) {
		int lineCount = lines.length;
		int spacing = 1;

		int lineHeight = getLineHeight();

		// For example, 3 lines of height 12 with spacing 1 form a 39-pixel block; on a 320-pixel
		// screen the first line starts at 140.
		int y = Screen.getHeight() - lineCount * (lineHeight + spacing) >> 1;

		for (int i = 0; i < lines.length; ++i) {
			drawCentered(y, lines[i]);
			y += lineHeight + spacing;
		}
	}

	public static final void drawRightAligned(int x, int y, String text) {
		int textWidth = measureWidth(text);
		drawOutlinedText(x - textWidth, y, text);
	}

	public static final String truncateToWidth(String text, int maxWidth) {
		while (measureWidth(text) > maxWidth) {
			// maxWidth must be zero or more: an empty string still exceeds a negative width, and
			// substring would then throw.
			text = text.substring(0, text.length() - 1);
		}

		return text;
	}

	public static final int measureWidth(String text) {
		return Screen.getGraphics().getFont().charsWidth(text.toCharArray(), 0, text.length());
	}

	public static final int getLineHeight() {
		return Screen.getGraphics().getFont().getHeight();
	}

	public static final int getCharWidth(char c) {
		return Screen.getGraphics().getFont().charWidth(c);
	}
}
