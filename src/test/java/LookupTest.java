/*
 * Drives the dict MIDlet through MicroEmulator's headless phone against the dictionary server at
 * the dict.server setting. Each test starts a fresh MIDlet, opens the thesaurus from the main menu
 * and types words into the lookup form. It then polls the lookup panel's connection flags, done,
 * noMatch or failed, instead of sleeping a fixed time.
 */
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Jobs 7 to 10 against the local dictd: lookups, no match, Lookup Another and scrolling. */
public class LookupTest
{
	private dict midlet;

	private dictConnection lookup(String word, Phone.Condition answered) throws Exception
	{
		((dictForm) Phone.field(midlet, "lookupForm")).wordField.setString(word);
		Phone.press("Lookup");
		// The lookup panel must be current at once, before any answer arrives; waitUntil then
		// allows about five seconds for the answer.
		assertSame(midlet.lookupPanel, Phone.current());
		Phone.waitUntil(answered);
		return midlet.lookupPanel.connection;
	}

	private void startLookingUp() throws Exception
	{
		midlet = Phone.start();
		midlet.MainMenu();
		Phone.select(0);
	}

	private boolean found(String synonym)
	{
		dictConnection c = midlet.lookupPanel.connection;
		// The test is indexOf > 0, not >= 0, so the synonym must come after other text in the
		// single meaning rather than open it.
		return c.done && c.meanings.length == 1 && c.meanings[0] != null && c.meanings[0].indexOf(synonym) > 0;
	}

	@Test
	public void firstLookupShowsTheServedSynonyms() throws Exception
	{
		startLookingUp();
		dictConnection c = lookup("cat", () -> found("feline, kitty"));
		assertEquals(1, c.headwords.length);
		assertEquals("Moby Thesaurus (stub word list)", c.headwords[0]);
	}

	@Test
	public void unknownWordIsNoMatch() throws Exception
	{
		startLookingUp();
		lookup("zyzzyva", () -> midlet.lookupPanel.connection.noMatch);
	}

	@Test
	public void lookupAnotherReusesTheSocketAndReplacesTheEntries() throws Exception
	{
		startLookingUp();
		dictConnection first = lookup("cat", () -> found("feline"));
		Object socket = Phone.field(first, "soc");
		int height = first.contentHeight;
		Phone.press("Lookup Another");
		assertEquals("", ((dictForm) Phone.field(midlet, "lookupForm")).wordField.getString());
		dictConnection c = lookup("quick", () -> found("swift"));
		// The same socket object after Lookup Another shows that the second word went over the
		// first connection.
		assertSame(socket, Phone.field(c, "soc"));
		assertTrue(c.meanings[0].indexOf("feline") < 0);
		assertTrue(c.contentHeight + " after " + height, c.contentHeight <= height);
	}

	@Test(timeout = 60000)
	public void aClosedOrRefusedConnectionShowsTheFailure() throws Exception
	{
		String address = System.getProperty("dict.server");
		// Port 0 lets the system pick a free port, bound to loopback only. The thread accepts one
		// connection and closes it at once; after server.close, the second round finds nothing
		// listening and is refused.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> { try { server.accept().close(); } catch (IOException e) { } }).start();
		try
		{
			// First the server closes the connection at once, then nothing listens on its port.
			for (int i = 0; i < 2; i++)
			{
				System.setProperty("dict.server", "127.0.0.1:" + server.getLocalPort());
				startLookingUp();
				// getWord is then called on the failed connection, and any exception it throws
				// fails the test.
				lookup("cat", () -> midlet.lookupPanel.connection.failed).getWord("cat");
				server.close();
			}
		}
		finally
		{
			System.setProperty("dict.server", address);
		}
	}

	private int scrollWhileHeld(dictPanel panel, int gameAction) throws Exception
	{
		int key = panel.getKeyCode(gameAction);
		Phone.display().keyPressed(key);
		// Holding the key for 1.5 s lets scrolling reach its limit; the value must then stay put
		// for another 300 ms.
		Thread.sleep(1500);
		int stopped = (Integer) Phone.field(panel, "scrollY");
		Thread.sleep(300);
		assertEquals(stopped, Phone.field(panel, "scrollY"));
		Phone.display().keyReleased(key);
		return stopped;
	}

	@Test
	public void scrollingStopsNearTheEndAndAtTheTop() throws Exception
	{
		startLookingUp();
		lookup("happy", () -> found("jubilant"));
		dictPanel panel = midlet.lookupPanel;
		int contentHeight = (Integer) Phone.field(panel, "contentHeight");
		int bottom = scrollWhileHeld(panel, Canvas.DOWN);
		// scrollY goes negative when scrolling down. With a contentHeight of 400, the bottom must
		// lie between -386 and -430.
		assertTrue(bottom + " of " + contentHeight, -bottom > contentHeight - 15 && -bottom <= contentHeight + 30);
		assertEquals(0, scrollWhileHeld(panel, Canvas.UP));
	}

	@Test
	public void wrappedLinesFitTheWidth() throws Exception
	{
		Phone.start();
		// The first text separates words with '\r', which wrapedString treats as a space, so
		// joining its lines with spaces must give the text with each '\r' turned into ' '. The
		// long word has no spaces, so its pieces join with nothing.
		String[] words = {"feline,\rkitty, pussycat, grimalkin, tabby", "Supercalifragilisticexpialidocious"};
		String[] joints = {" ", ""};
		for (int w = 0; w < words.length; w++)
		{
			String[] lines = Str.split(new wrapedString(words[w], 60).returnString(), "\n");
			StringBuffer joined = new StringBuffer();
			for (int i = 0; i < lines.length; i++)
			{
				assertTrue(lines[i], Font.getDefaultFont().stringWidth(lines[i]) <= 60);
				joined.append(i == 0 ? "" : joints[w]).append(lines[i]);
			}
			assertTrue(lines.length > 2);
			assertEquals(words[w].replace('\r', ' '), joined.toString());
		}
	}
}
