/*
 * Test helper that boots dict in MicroEmulator's headless phone and keeps the MIDlet in a static
 * field, so current, press and select act on the one started last. Screen reads first wait for
 * queued display changes. Presses and selections go through the emulator's DisplayAccess, as the
 * soft keys do. waitUntil polls a condition.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/** Starts dict in MicroEmulator's headless phone, as org.microemu.app.Headless does, and works its screens. */
class Phone
{
	static dict midlet;

	static dict start()
	{
		Headless.main(new String[] {"--appclassloader", "system", "dict"});
		return midlet = (dict) MIDletBridge.getCurrentMIDlet();
	}

	static DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** The current screen, once the screen changes asked for so far are done. */
	static Displayable current() throws Exception
	{
		CountDownLatch shown = new CountDownLatch(1);
		// callSerially runs after the events already queued, so when the latch opens, earlier
		// setCurrent calls have been handled. If nothing runs within 5 s, the test fails.
		Display.getDisplay(midlet).callSerially(shown::countDown);
		assertTrue(shown.await(5, TimeUnit.SECONDS));
		return display().getCurrent();
	}

	static List<Command> commands(Displayable screen) throws Exception
	{
		// getCommands is not public, so it is called by reflection, and its Vector is copied into
		// a list.
		Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
		getCommands.setAccessible(true);
		return new ArrayList<Command>((Vector) getCommands.invoke(screen));
	}

	static List<String> labels(Displayable screen) throws Exception
	{
		List<String> labels = new ArrayList<String>();
		for (Command c : commands(screen))
		{
			labels.add(c.getLabel());
		}
		return labels;
	}

	/** Presses the current screen's command with that label, as the phone's soft key does. */
	static void press(String label) throws Exception
	{
		Displayable screen = current();
		// An unknown label gives index -1, so get throws and the test fails.
		display().commandAction(commands(screen).get(labels(screen).indexOf(label)), screen);
	}

	static void select(int index) throws Exception
	{
		javax.microedition.lcdui.List menu = (javax.microedition.lcdui.List) current();
		menu.setSelectedIndex(index, true);
		display().commandAction(javax.microedition.lcdui.List.SELECT_COMMAND, menu);
	}

	static Object field(Object owner, String name) throws Exception
	{
		// getDeclaredField looks only at the object's own class, so a field declared in a
		// superclass throws NoSuchFieldException.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	interface Condition
	{
		boolean holds() throws Exception;
	}

	static void waitUntil(Condition condition) throws Exception
	{
		// Up to 200 checks 25 ms apart, about 5 s in all, followed by one last check that must
		// hold.
		for (int i = 0; i < 200 && !condition.holds(); i++)
		{
			Thread.sleep(25);
		}
		assertTrue(condition.holds());
	}
}
