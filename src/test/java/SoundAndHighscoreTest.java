/*
 * Checks that saving Off in the sound form is kept and leads back to a list. Also checks that a
 * changed player name goes with the score to the score server and comes back in its top five.
 */
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import QMobileEngine.Sound;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Jobs 12 to 15: the sound setting, the player's name and the score server. */
public class SoundAndHighscoreTest
{
	@Test
	public void saveKeepsTheSoundChoice() throws Exception
	{
		dict midlet = Phone.start();
		midlet.MainMenu();
		Sound sound = (Sound) Phone.field(midlet, "sound");
		dict.display.setCurrent(sound.soundForm);
		sound.cg.setSelectedIndex(1, true);
		Phone.press("Save");
		assertEquals(1, sound.getSoundStatus());
		assertTrue(Phone.current() instanceof List);
	}

	@Test
	public void playerNameThenSubmitScoreAndTopFive() throws Exception
	{
		dict midlet = Phone.start();
		midlet.MainMenu();
		Highscore highscore = (Highscore) Phone.field(midlet, "highscore");
		highscore.highscore();
		Phone.press("Change Player Name");
		assertSame(highscore.form1, Phone.current());
		assertTrue(highscore.needsName);
		((TextField) highscore.form1.get(0)).setString("Zoe Quill");
		Phone.press("Next");
		assertFalse(highscore.needsName);
		assertSame(highscore, Phone.current());
		Phone.press("Submit Score");
		// The score stays 0 because Highscore never changes it. The name arrives percent-encoded
		// and is echoed back decoded.
		assertEquals("Score saved: Zoe Quill 0", Phone.field(highscore, "message"));
		Phone.press("Retrieve Top Five");
		// The name and score must appear as a whole line, and not at the very start of the answer.
		assertTrue(((String) Phone.field(highscore, "message")).indexOf("\nZoe Quill 0\n") > 0);
	}
}
