/*
 * Runs the title screen on its own thread. start loads the sprites and launches a loop that
 * repaints the background, the logo and contest art with their reflections, and a loader strip,
 * then flushes the screen and sleeps 100 ms before the next frame. All state is static, so only
 * one animation exists at a time. stop clears the flag and joins the thread, which drops its
 * sprite references and requests a collection once the loop ends.
 */
package course;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import ui.Screen;

public class TitleAnimation implements Runnable {

	private static boolean running = false;
	private static Thread thread = null;
	private static Sprite background = null;
	private static Sprite logo = null;
	private static Sprite contest = null;
	private static Sprite logoReflection = null;
	private static Sprite contestReflection = null;
	private static Sprite loader = null;
	private static long nextFrameTime = 0;
	private static String pendingMessage = "";

	private TitleAnimation() {
	}

	public static final void start() {
			
		// A second start while the loop is still running is ignored, which keeps the thread count
		// at one.
		if (running) {
			return;
		}

		loadSprites();

		TitleAnimation animation = new TitleAnimation();
		thread = new Thread(animation);
		running = true;
		thread.start();
	}

	public static final void setPendingMessage(String message) {
		pendingMessage = message;
	}

	/**
	 * Clears the flag and waits for the thread to end its current frame and sleep and release the
	 * sprites, so a start() right after it cannot find the old thread still looping.
	 */
	public static final void stop() {
		running = false;
		try {
			thread.join();
		} catch (InterruptedException e) {
		}
	}

	private static void paintFrame() {

		// Reloads any sprite that is null, so a frame never paints through a released reference,
		// and re-centres the background before the offsets below are taken from it.
		loadSprites();

		Screen.fillScreen(14145495);

		final Graphics g = Screen.getGraphics();

		background.paint(g);

		int logoX;
		int logoY;
		int contestX;
		int contestY;

		{
			// All offsets are percentages of the background width, the vertical ones included. A
			// 200-pixel-wide background puts the logo at x+36, y+76 and the contest art at x+114,
			// y+94.
			logoX = background.getX() + 18 * background.getWidth() / 100;
			logoY = background.getY() + 38 * background.getWidth() / 100;
			contestX = background.getX() + 57 * background.getWidth() / 100;
			contestY = background.getY() + 47 * background.getWidth() / 100;
		}

		logo.setPosition(logoX, logoY);
		logo.paint(g);
		contest.setPosition(contestX, contestY);
		contest.paint(g);
		logoReflection.setPosition(logoX, background.getY() + 72 * background.getWidth() / 100);
		logoReflection.paint(g);
		contestReflection.setPosition(contestX, background.getY() + 68 * background.getWidth() / 100);
		contestReflection.paint(g);

		// The loader advances at most once per 100 ms and is painted only on frames where it
		// advances.
		long now = System.currentTimeMillis();
		if (nextFrameTime < now) {
			nextFrameTime = now + 100L;
			loader.setPosition(Screen.getWidth() / 2 - loader.getWidth() / 2, background.getY() + 70 * background.getWidth() / 100);
			loader.paint(g);
			loader.nextFrame();
		}

	}

	public final void run() {
		try {
			System.currentTimeMillis();

			while (running) {
				Runtime.getRuntime().freeMemory();

				paintFrame();
				Screen.flush();

				Screen.sleep(100L);
			}

			// Reached only after stop clears the flag, so the drawing thread itself drops the
			// sprites once it no longer paints.
			releaseSprites();

		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	private static void releaseSprites() {
		background = null;
		logo = null;
		contest = null;
		loader = null;
		logoReflection = null;
		contestReflection = null;
		Screen.requestGc();
	}

	private static void loadSprites() {
		if (background == null) {
			background = Screen.createSprite("/title/movie_bg.png");
		}
		if (logo == null) {
			logo = Screen.createSprite("/title/golf.png");
		}
		if (logoReflection == null) {
			logoReflection = Screen.createSprite("/title/golf_reflection.png");
		}
		if (contest == null) {
			contest = Screen.createSprite("/title/pro_contest_small.png");
		}

		if (contestReflection == null) {
			contestReflection = Screen.createSprite("/title/pro_contest_small_reflection.png");
		}

		if (loader == null) {
			Image loaderImage = Screen.loadImage("/menu/loader.png");
			// frames are 25 pixels wide
			loader = new Sprite(loaderImage, 25, loaderImage.getHeight());
		}

		Screen.centerSprite(background);
	}
}
