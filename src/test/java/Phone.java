import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Starts dict in MicroEmulator's headless phone, as org.microemu.app.Headless does, and presses
 * the commands of the current screen through the emulator's display.
 */
class Phone
{
	static dict midlet;

	static dict start()
	{
		Headless.main(new String[] {"--appclassloader", "system", "dict"});
		midlet = (dict) MIDletBridge.getCurrentMIDlet();
		return midlet;
	}

	static DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/**
	 * The current screen, once the screen changes asked for so far have been carried out.
	 */
	static Displayable current() throws Exception
	{
		final CountDownLatch shown = new CountDownLatch(1);
		Display.getDisplay(midlet).callSerially(new Runnable()
		{
			public void run()
			{
				shown.countDown();
			}
		});
		assertTrue(shown.await(5, TimeUnit.SECONDS));
		return display().getCurrent();
	}

	static Vector commands(Displayable screen) throws Exception
	{
		Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
		getCommands.setAccessible(true);
		return (Vector) getCommands.invoke(screen);
	}

	static java.util.List labels(Displayable screen) throws Exception
	{
		java.util.List labels = new java.util.ArrayList();
		for (Object c : commands(screen))
		{
			labels.add(((Command) c).getLabel());
		}
		return labels;
	}

	/**
	 * Presses the current screen's command with that label, as the phone's soft key does.
	 */
	static void press(String label) throws Exception
	{
		Displayable screen = current();
		for (Object c : commands(screen))
		{
			if (((Command) c).getLabel().equals(label))
			{
				display().commandAction((Command) c, screen);
				return;
			}
		}
		fail("no " + label + " on " + screen.getTitle());
	}

	static void select(int index) throws Exception
	{
		List menu = (List) current();
		menu.setSelectedIndex(index, true);
		display().commandAction(List.SELECT_COMMAND, menu);
	}

	static Object field(Object owner, String name) throws Exception
	{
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
		for (int i = 0; i < 200 && !condition.holds(); i++)
		{
			Thread.sleep(25);
		}
		assertTrue(condition.holds());
	}
}
