/*
 * Holds the game canvas, its Graphics, the screen size and the text font as static state shared by
 * other classes. It wraps drawing, sprite and image loading, key polling, clipping and resource
 * reads. init must run before the methods that use the canvas or Graphics it stores. Key events go
 * through one pending slot: setPendingEvent stores a code and a time, consumeEvent takes the code
 * on a match, expirePendingEvent drops it after 200 ms, and Integer.MAX_VALUE means the slot is
 * empty.
 */
package ui;

import geom.Point2i;
import raster.Placeholder;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public class Screen {
	private static GameCanvas canvas;
	private static int width;
	private static int height;
	private static Graphics graphics;
	private static Font font;
	private static Placeholder placeholder;
	/**
	 * Integer.MAX_VALUE marks the slot as empty.
	 */
	private static int pendingEvent = Integer.MAX_VALUE;
	private static long eventTime;
	/**
	 * Together with clipSize, records the rectangle last passed to setClipRect.
	 */
	private static Point2i flushOffset = new Point2i();
	private static Point2i clipSize = new Point2i();
	private static int gcCount = 0;

	public static final void init(GameCanvas gameCanvas, Graphics g) {
		canvas = gameCanvas;
		width = gameCanvas.getWidth();
		height = gameCanvas.getHeight();
		graphics = g;
		// TextRenderer measures and draws text with this font through getGraphics.
		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		graphics.setFont(font);

		placeholder = new Placeholder();
	}

	public static final int getHeight() {
		return height;
	}

	public static final int getWidth() {
		return width;
	}

	public static final Graphics getGraphics() {
		return graphics;
	}

	public static final void drawImage(Image image, int x, int y) {
		// x and y give the top-left corner.
		graphics.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public static final void drawString(String text, int x, int y) {
		graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public static final Sprite createSprite(String path) {
		return createSpriteByMode(path, false);
	}

	public static final Sprite createSpriteByMode(String path, boolean any) {
		// loadAnyImage calls loadImage, so both modes load the same way.
		return new Sprite(any ? loadAnyImage(path) : loadImage(path));
	}

	public static final Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (Exception e) {
			System.err.println("Failed to load image: " + path);
			e.printStackTrace();

			return null;
		}
	}

	public static final void centerHorizontally(Sprite sprite) {
		// Minus binds tighter than shift, so this is (width - spriteWidth) / 2; for example, 240
		// and 40 give 100.
		sprite.setPosition(width - sprite.getWidth() >> 1, sprite.getY());
	}

	public static final void centerVertically(Sprite sprite) {
		sprite.setPosition(sprite.getX(), height - sprite.getHeight() >> 1);
	}

	public static final void centerSprite(Sprite sprite) {
		centerHorizontally(sprite);
		centerVertically(sprite);
	}

	public static final int getKeyStates() {
		return canvas.getKeyStates();
	}

	/**
	 * Each check makes its own getKeyStates call, and GameCanvas keeps a press latched only until
	 * the next call, so testing two keys in a row reads two separate snapshots.
	 */
	public static final boolean isUpPressed() {
		return (getKeyStates() & GameCanvas.UP_PRESSED) != 0;
	}

	public static final boolean isDownPressed() {
		return (getKeyStates() & GameCanvas.DOWN_PRESSED) != 0;
	}

	public static final boolean isLeftPressed() {
		return (getKeyStates() & GameCanvas.LEFT_PRESSED) != 0;
	}

	public static final boolean isRightPressed() {
		return (getKeyStates() & GameCanvas.RIGHT_PRESSED) != 0;
	}

	public static final boolean isFirePressed() {
		return (getKeyStates() & GameCanvas.FIRE_PRESSED) != 0;
	}

	public static final boolean isGameAPressed() {
		return (getKeyStates() & GameCanvas.GAME_A_PRESSED) != 0;
	}

	public static final boolean isGameCPressed() {
		return (getKeyStates() & GameCanvas.GAME_C_PRESSED) != 0;
	}

	public static final boolean isGameDPressed() {
		return (getKeyStates() & GameCanvas.GAME_D_PRESSED) != 0;
	}

	public static final boolean noKeysPressed() {
		return getKeyStates() == 0;
	}

	public static final void fillScreen(int color) {
		graphics.setColor(color);
		graphics.fillRect(0, 0, getWidth(), getHeight());
	}

	public static final void flush() {
		canvas.flushGraphics();
	}

	public static final void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}

	public static final void printHeapUsage() {
		System.out.println("HEAP " + Runtime.getRuntime().freeMemory());
	}

	public static final byte[] readResourceBytes(String path, int length) throws IOException {
		// The path is resolved through Object's class, so a path without a leading slash is
		// relative to that class's package.
		InputStream stream = new Object().getClass().getResourceAsStream(path);
		byte[] data = new byte[length];

		// This is a single read: if the stream returns fewer than length bytes at once, the method
		// throws even when more bytes remain.
		int read = stream.read(data);
		stream.close();
		if (read != length) {
			throw new IOException("Failed to read exact num of bytes");
		} else {
			return data;
		}
	}

	public static final Image loadAnyImage(String path) {
		return loadImage(path);
	}

	public static final void setPendingEvent(int keyCode) {
		pendingEvent = keyCode;
		eventTime = System.currentTimeMillis();
	}

	// Drops a pending key event older than 200 ms
	public static final void expirePendingEvent() {
		long now = System.currentTimeMillis();

		if (now - eventTime > 200L) {
			pendingEvent = Integer.MAX_VALUE;
		}
	}

	public static final boolean consumeEvent(int keyCode) {
		if (pendingEvent == keyCode) {
			pendingEvent = Integer.MAX_VALUE;

			return true;
		} else {
			return false;
		}
	}

	/**
	 * True once a key has been released; that pending event is consumed.
	 */
	public static final boolean isSplashDone() {
		boolean released = pendingEvent != Integer.MAX_VALUE;
		pendingEvent = Integer.MAX_VALUE;
		return released;
	}

	public static final boolean consumeLeftSoftKey() {
		return consumeEvent(-6);
	}

	public static final boolean consumeRightSoftKey() {
		return consumeEvent(-7);
	}

	public static final void ignoreEvent(int keyCode) {
		if (keyCode == -6) {
		} else {
			if (keyCode == -7) {
			}
		}
	}

	public static final void onEvent(int keyCode) {
	}

	public static final void setClipRect(int x, int y, int w, int h) {
		graphics.setClip(x, y, w, h);
		flushOffset.set(x, y);
		clipSize.set(w, h);
	}

	public static final void resetClip() {
		// Uses width and height, so after setSize the clip covers the new size.
		setClipRect(0, 0, getWidth(), getHeight());
	}

	public static final boolean resourceExists(String path) {
		InputStream stream = new Object().getClass().getResourceAsStream(path);
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
		// Close errors are ignored; the result only reports whether the resource was found.
		return stream != null;
	}

	/**
	 * Changes the size used by centering, clipping, text layout and projection, but not the canvas
	 * itself.
	 */
	public static final void setSize(int newWidth, int newHeight) {
		width = newWidth;
		height = newHeight;
	}

	public static final void requestGc() {
		System.gc();
	}

	public static final boolean isFireOrLeftSoftKey() {
		// Short-circuit: while fire is down, a pending left soft key event is not consumed.
		return isFirePressed() || consumeLeftSoftKey();
	}
}
