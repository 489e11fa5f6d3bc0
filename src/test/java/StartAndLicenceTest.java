import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import QMobileEngine.Activation;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Jobs 1 to 6 and 11: start, the licence check, Back, Exit, the main menu and credits. */
public class StartAndLicenceTest
{
	private dict midlet;
	private Activation activation;
	private Form welcome;

	private void start() throws Exception
	{
		long started = System.currentTimeMillis();
		midlet = Phone.start();
		assertTrue(System.currentTimeMillis() - started >= 1500);
		activation = (Activation) Phone.field(midlet, "activation");
		welcome = (Form) Phone.current();
	}

	private String answer()
	{
		return ((StringItem) welcome.get(2)).getText();
	}

	@Test
	public void startShowsTheWelcomeFormWithItsCodeFieldAndCommands() throws Exception
	{
		start();
		assertEquals("Q-Thesaurus", welcome.getTitle());
		assertSame(activation.cf2, welcome.get(1));
		assertEquals(3, Phone.labels(welcome).size());
		assertTrue(Phone.labels(welcome).containsAll(java.util.Arrays.asList("Submit Code", "Get Code", "Exit")));
	}

	@Test
	public void submitCodeIsRefusedTypedOrEmpty() throws Exception
	{
		start();
		String[] codes = {"QT-1234-5678", ""};
		for (int i = 0; i < codes.length; i++)
		{
			activation.cf2.setString(codes[i]);
			Phone.press("Submit Code");
			assertSame(welcome, Phone.current());
			assertTrue(answer(), answer().startsWith("refused"));
			assertFalse((Boolean) Phone.field(midlet, "activated"));
		}
	}

	@Test
	public void submitCodeWithoutALicenceServerIsRefused() throws Exception
	{
		start();
		String server = System.clearProperty("activation.server");
		try
		{
			Phone.press("Submit Code");
		}
		finally
		{
			System.setProperty("activation.server", server);
		}
		assertSame(welcome, Phone.current());
		assertTrue(answer(), answer().indexOf("activation.server is not set") > 0);
		assertFalse((Boolean) Phone.field(midlet, "activated"));
	}

	@Test
	public void getCodeShowsTheCodeFormThenSendsTheRequest() throws Exception
	{
		start();
		Phone.press("Get Code");
		Form codeForm = (Form) Phone.current();
		assertEquals("Get Code", codeForm.getTitle());
		assertEquals(java.util.Arrays.asList("Get Code", "Back"), Phone.labels(codeForm));
		((TextField) codeForm.get(1)).setString("ann@example.com");
		Phone.press("Get Code");
		assertSame(welcome, Phone.current());
		assertTrue(answer(), answer().startsWith("unpaid") && answer().indexOf("ann@example.com") > 0);
	}

	@Test
	public void backReturnsToTheWelcomeFormUntilActivated() throws Exception
	{
		start();
		Phone.press("Get Code");
		Phone.press("Back");
		assertSame(welcome, Phone.current());
		midlet.MainMenu();
		Phone.select(1);
		Phone.press("Back");
		assertSame(welcome, Phone.current());
	}

	@Test
	public void mainMenuListsThesaurusCreditsAndExit() throws Exception
	{
		start();
		midlet.MainMenu();
		List menu = (List) Phone.current();
		assertEquals("Q-Thesaurus", menu.getTitle());
		assertEquals(3, menu.size());
		assertEquals("Thesaurus", menu.getString(0));
		assertEquals("Credits", menu.getString(1));
		assertEquals("Exit", menu.getString(2));
		assertNotNull(menu.getImage(0));
		assertEquals("Q-Thesaurus", menu.getTicker().getString());
	}

	@Test
	public void creditsShowTitleVersionAndYear() throws Exception
	{
		start();
		midlet.MainMenu();
		Phone.select(1);
		Form credits = (Form) Phone.current();
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < credits.size(); i++)
		{
			text.append(((StringItem) credits.get(i)).getText());
		}
		assertTrue(text.toString(), text.toString().matches("(?s).*Q-Thesaurus.*1\\.0.*2008.*"));
		assertEquals(java.util.Arrays.asList("Back"), Phone.labels(credits));
	}

	@Test
	public void exitDestroysTheMidletFromWelcomeFormAndMainMenu() throws Exception
	{
		start();
		Phone.press("Exit");
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
		start();
		midlet.MainMenu();
		Phone.select(2);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
