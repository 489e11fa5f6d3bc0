/*
 * Starts dict, whose first screen here is the welcome form, and checks its commands, the licence
 * server's refusals, the code request, Back, the main menu, credits and Exit. Each test starts a
 * fresh MIDlet and captures the welcome form, so later screens can be compared with it by
 * identity.
 */
import static java.util.Arrays.asList;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import QMobileEngine.Activation;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
		midlet = Phone.start();
		activation = (Activation) Phone.field(midlet, "activation");
		welcome = (Form) Phone.current();
	}

	/** The welcome form stays, showing the licence server's answer, and the app is not activated. */
	private void assertRefused(String answer) throws Exception
	{
		assertSame(welcome, Phone.current());
		// Item 2 is Activation's answer item, after the welcome text and the code field, and it
		// shows every server reply.
		String shown = ((StringItem) welcome.get(2)).getText();
		assertTrue(shown, shown.indexOf(answer) >= 0);
		assertFalse((Boolean) Phone.field(midlet, "activated"));
	}

	@Test
	public void startShowsTheWelcomeForm() throws Exception
	{
		start();
		assertEquals("Q-Thesaurus", welcome.getTitle());
		assertSame(activation.cf2, welcome.get(1));
		assertEquals(asList("Submit Code", "Get Code", "Exit"), Phone.labels(welcome));
	}

	@Test
	public void submitCodeIsRefusedTypedEmptyOrWithoutAServer() throws Exception
	{
		start();
		activation.cf2.setString("QT-1234-5678");
		Phone.press("Submit Code");
		assertRefused("refused: ");
		// An empty code is also sent, and it is refused by the server, not by the app.
		activation.cf2.setString("");
		Phone.press("Submit Code");
		assertRefused("refused: ");
		// clearProperty returns the old value for the restore. With no setting, ServerRequest
		// throws and the form shows "No answer from the licence server: activation.server is not
		// set". The property is put back in finally, before the assertion, so later tests keep
		// their server.
		String server = System.clearProperty("activation.server");
		try
		{
			Phone.press("Submit Code");
		}
		finally
		{
			System.setProperty("activation.server", server);
		}
		assertRefused("activation.server is not set");
	}

	@Test
	public void getCodeShowsTheCodeFormThenSendsTheRequest() throws Exception
	{
		start();
		Phone.press("Get Code");
		Form codeForm = (Form) Phone.current();
		assertEquals(asList("Get Code", "Back"), Phone.labels(codeForm));
		((TextField) codeForm.get(1)).setString("ann@example.com");
		Phone.press("Get Code");
		// The reply lands in the welcome form's answer item, so this also checks that Get Code
		// leads back to the welcome form.
		assertRefused("unpaid: no payment has been received for Q-Thesaurus, so no code is sent to ann@example.com");
	}

	@Test
	public void backReturnsToTheWelcomeFormUntilActivated() throws Exception
	{
		start();
		Phone.press("Get Code");
		Phone.press("Back");
		assertSame(welcome, Phone.current());
		midlet.MainMenu();
		// Back from credits, opened at menu index 1, leads to the welcome form here, where the app
		// was never activated.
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
		assertEquals(asList("Thesaurus", "Credits", "Exit"), asList(menu.getString(0), menu.getString(1), menu.getString(2)));
		assertEquals(3, menu.size());
		assertEquals("Q-Thesaurus", menu.getTicker().getString());
	}

	@Test
	public void creditsShowTitleVersionAndYear() throws Exception
	{
		start();
		midlet.MainMenu();
		Phone.select(1);
		Form credits = (Form) Phone.current();
		assertEquals("Q-Thesaurus\nVersion 1.0\n(c) 2008", ((StringItem) credits.get(0)).getText()
				+ ((StringItem) credits.get(1)).getText() + ((StringItem) credits.get(2)).getText());
		assertEquals(asList("Back"), Phone.labels(credits));
	}

	@Test
	public void exitDestroysTheMidletFromWelcomeFormAndMainMenu() throws Exception
	{
		start();
		Phone.press("Exit");
		// After Exit, the emulator's current MIDlet is no longer this one.
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
		start();
		midlet.MainMenu();
		// Menu index 2 is Exit.
		Phone.select(2);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
