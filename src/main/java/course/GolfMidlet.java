/*
 * Serves as the MIDlet entry point: the constructor records free memory after a collection,
 * registers itself in MainCanvas.midlet, turns the backlight on where the Nokia UI classes exist
 * and picks the text language from the device locale. startApp builds the main menu only once,
 * pausing or destroying hides the shared game canvas, and destroying then ends the MIDlet.
 */
package course;

import app.menu.ActionHandler;
import app.menu.MainMenu;
import app.util.RandomSource;
import com.nokia.mid.ui.DeviceControl;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class GolfMidlet extends MIDlet {

	ActionHandler screen;
	public long freeMemoryAtStart;

	public static MainCanvas canvas;

	public GolfMidlet() {
		Runtime.getRuntime().gc();
		freeMemoryAtStart = Runtime.getRuntime().freeMemory();

		// Set MIDlet instance
		MainCanvas.midlet = this;
		try {
			// Probing for the class first keeps the DeviceControl call from running on devices
			// where the Nokia UI API is absent.
			Class.forName("com.nokia.mid.ui.DeviceControl");
			DeviceControl.setLights(0, 100); // lights on 100%
		} catch (ClassNotFoundException e1) {
			RandomSource.log("Skip light setting - no Nokia UI API found");
		}
		
		
		String localeLanguage = System.getProperty("microedition.locale");
		if (localeLanguage != null) {
			String languageCode = localeLanguage.substring(0, 2);
			System.out.println("Language code: " + languageCode);
			String[] comparer = LocalizedStrings.languageCodes;
			Hashtable comparerHashtable = new Hashtable();
			for (int i = 0; i < comparer.length; i++) {
				comparerHashtable.put(comparer[i], new Integer(i));
			}
			// Unlisted languages leave Strings.languageCode unchanged.
			if (comparerHashtable.containsKey(languageCode)) {
				Strings.languageCode = languageCode;
			}
		}
		
	}

	public final void startApp() {
		if (screen == null) {
			screen = new MainMenu(this);
		}
	}

	protected final void pauseApp() {
		hideGame();
	}

	public final void destroyApp(boolean unconditional) {

		hideGame();
		quit();
	}

	public final void quit() {
		notifyDestroyed();
	}

	public final void hideGame() {
		if (canvas != null) {
			canvas.hideNotify();
		}
	}
}
