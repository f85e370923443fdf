package startup;

import course.GolfMidlet;

/**
 * Starts the main loop of the canvas that GolfMidlet holds.
 */
public class Startup {
	public static final void init() {
		GolfMidlet.canvas.startLoop();
	}
}
