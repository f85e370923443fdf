package course;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.util.MIDletSystemProperties;
import org.microemu.device.DeviceFactory;

/**
 * Test support: the MIDlet started in MicroEmulator, as its README runs it, with keys sent to the
 * emulated phone. The MIDlet's classes live in the emulator's MIDlet class loader, so the tests
 * reach them by name.
 */
public class EmulatedPhone {
	public static final int LEFT_SOFT = -6;
	public static final int RIGHT_SOFT = -7;

	private static File home;

	private final Object midlet;

	private EmulatedPhone(Object midlet) {
		this.midlet = midlet;
	}

	/**
	 * Starts the MIDlet with the phone's locale; record stores live on for later starts in the
	 * same test run.
	 */
	public static EmulatedPhone start(String locale) throws Exception {
		if (home == null) {
			home = Files.createTempDirectory("phone").toFile();
			System.setProperty("user.home", home.getPath());
		}
		MIDletSystemProperties.setProperty("microedition.locale", locale);
		Object previous = MIDletBridge.getCurrentMIDlet();
		Headless.main(new String[] { "--rms", "file", "--appclasspath", "target/classes", "course.GolfMidlet" });
		long end = System.currentTimeMillis() + 10000;
		while (MIDletBridge.getCurrentMIDlet() == previous || MIDletBridge.getCurrentMIDlet() == null) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the MIDlet did not start");
			}
			Thread.sleep(20);
		}
		EmulatedPhone phone = new EmulatedPhone(MIDletBridge.getCurrentMIDlet());
		phone.waitFor("the canvas on the display", 10000, () -> {
			DisplayAccess display = MIDletBridge.getMIDletAccess((MIDlet) phone.midlet).getDisplayAccess();
			return display != null && display.getCurrent() != null;
		});
		return phone;
	}

	public static EmulatedPhone start() throws Exception {
		return start("en-US");
	}

	public Object midlet() {
		return midlet;
	}

	/** The main menu, the MIDlet's ActionHandler. */
	public Object menu() {
		return get(midlet, "screen");
	}

	public Object canvas() {
		return getStatic("course.GolfMidlet", "canvas");
	}

	/** The game being played, or null. */
	public Object game() {
		return get(canvas(), "session");
	}

	/** Leaves the title with fire and waits for the main menu. */
	public void toMenu() throws Exception {
		fire();
		waitFor("the main menu", 5000, () -> (Boolean) get(menu(), "running"));
	}

	/** The titles of the menu's current items. */
	public String[] items() {
		java.util.Vector items = (java.util.Vector) get(menu(), "items");
		String[] titles = new String[items.size()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = (String) call(items.elementAt(i), "getTitle");
		}
		return titles;
	}

	/** Moves down the menu to the item with that title and fires. */
	public void select(String title) throws Exception {
		for (int tries = 0; !title.equals(items()[(Integer) get(menu(), "selected")]); tries++) {
			if (tries > 20) {
				throw new AssertionError("no menu item " + title);
			}
			action(Canvas.DOWN);
		}
		fire();
	}

	/** From the main menu, starts a game through these choices, then Start Game. */
	public Object newGame(String... choices) throws Exception {
		select("New Game");
		for (String choice : choices) {
			select(choice);
		}
		select("Start Game");
		waitFor("the hole intro", 10000, () -> game() != null && state() == 10 && (Integer) call(game(), "getDepth") > 2);
		return game();
	}

	/** The game's state. */
	public int state() {
		return (Integer) call(game(), "getValue");
	}

	public void waitForState(int state, long millis) throws Exception {
		try {
			waitFor("game state " + state, millis, () -> game() != null && state() == state);
		} catch (AssertionError e) {
			throw new AssertionError(e.getMessage() + ", in state " + (game() == null ? "none" : "" + state()));
		}
	}

	/** The panel of the dialog on top, or null when none is showing. */
	public Object dialogPanel() {
		java.util.Vector entries = (java.util.Vector) get(get(game(), "dialogs"), "entries");
		return entries.isEmpty() ? null : call(entries.lastElement(), "getPanel");
	}

	/** Waits for a dialog that is drawn and takes a fresh press. */
	public Object waitForDialogPanel(long millis) throws Exception {
		try {
			waitFor("a dialog", millis, () -> dialogPanel() != null && (Boolean) get(get(game(), "dialogs"), "armed"));
		} catch (AssertionError e) {
			throw new AssertionError(e.getMessage() + ", in state " + state() + " with the ball at "
					+ call(get(game(), "physics"), "getPosition") + ", moving " + call(get(game(), "physics"), "isMoving"));
		}
		return dialogPanel();
	}

	/** The lines of the text dialog on top, or null when none is showing. */
	public String[] dialog() {
		Object panel = dialogPanel();
		return panel == null ? null : (String[]) get(panel, "lines");
	}

	public String[] waitForDialog(long millis) throws Exception {
		waitForDialogPanel(millis);
		return dialog();
	}

	private DisplayAccess display() {
		return MIDletBridge.getMIDletAccess((MIDlet) midlet).getDisplayAccess();
	}

	/** The phone's key for a game action. */
	private static int keyOf(int gameAction) {
		return DeviceFactory.getDevice().getInputMethod().getKeyCode(gameAction);
	}

	/** Presses and releases a key. */
	public void key(int keyCode) throws InterruptedException {
		DisplayAccess display = display();
		display.keyPressed(keyCode);
		Thread.sleep(120);
		display.keyReleased(keyCode);
		Thread.sleep(150);
	}

	/** Presses or releases the key of a game action. */
	public void hold(int gameAction, boolean down) {
		if (down) {
			display().keyPressed(keyOf(gameAction));
		} else {
			display().keyReleased(keyOf(gameAction));
		}
	}

	public void action(int gameAction) throws InterruptedException {
		key(keyOf(gameAction));
	}

	public void fire() throws InterruptedException {
		action(Canvas.FIRE);
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	public void waitFor(String what, long millis, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	public Class type(String name) {
		try {
			return Class.forName(name, true, midlet.getClass().getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public Object getStatic(String className, String field) {
		return read(type(className), null, field);
	}

	public void setStatic(String className, String field, Object value) {
		write(type(className), null, field, value);
	}

	public static Object get(Object target, String field) {
		return read(target.getClass(), target, field);
	}

	public static void set(Object target, String field, Object value) {
		write(target.getClass(), target, field, value);
	}

	/** Calls the method of that name and argument count, whatever its access. */
	public static Object call(Object target, String method, Object... args) {
		return invoke(target.getClass(), target, method, args);
	}

	public Object callStatic(String className, String method, Object... args) {
		return invoke(type(className), null, method, args);
	}

	/** Builds the MIDlet's class through its constructor of that argument count. */
	public Object create(String className, Object... args) {
		for (Constructor c : type(className).getDeclaredConstructors()) {
			if (c.getParameterCount() == args.length) {
				try {
					c.setAccessible(true);
					return c.newInstance(args);
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			}
		}
		throw new AssertionError("no constructor of " + className);
	}

	private static Field field(Class type, String name) {
		for (Class c = type; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new AssertionError("no field " + name + " in " + type);
	}

	private static Object read(Class type, Object target, String name) {
		try {
			return field(type, name).get(target);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	private static void write(Class type, Object target, String name, Object value) {
		try {
			field(type, name).set(target, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	private static Object invoke(Class type, Object target, String name, Object[] args) {
		for (Class c = type; c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					try {
						m.setAccessible(true);
						return m.invoke(target, args);
					} catch (java.lang.reflect.InvocationTargetException e) {
						throw new AssertionError(e.getCause());
					} catch (Exception e) {
						continue;
					}
				}
			}
		}
		throw new AssertionError("no method " + name + " in " + type);
	}
}
