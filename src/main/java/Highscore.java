/*
 * A canvas that shows the app title, the player's name with the held score, and the last answer
 * from the score server, wrapped to the screen width. highscoreNameChange fills the name form with
 * the current name and shows it. highscoreSubmitName copies the typed text back into playerName.
 * submitScore and getTopFive both go through ask, which keeps the reply, or the failure text, in
 * message and repaints so paint shows it.
 */
import java.io.IOException;

import QMobileEngine.ServerRequest;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

/**
 * The highscore screen. Scores go to, and the top five come from, the score server at the
 * highscore.server setting. This program has no game, so the score is the one this screen holds.
 */
public class Highscore extends Canvas
{
	public boolean needsName = false;
	public Form form1;
	private TextField nameField;
	private String appTitle;
	private Display display;
	private String playerName = "Player";
	private int score = 0;
	private String message = "";

	public Highscore(String appTitle, Display display)
	{
		this.appTitle = appTitle;
		this.display = display;
		form1 = new Form("Player Name");
		nameField = new TextField("Name:", playerName, 20, TextField.ANY);
		form1.append(nameField);
		form1.addCommand(new Command("Next", Command.OK, 1));
	}

	public void highscoreNameChange()
	{
		// Resets the field to the last submitted name, so text typed but never confirmed with Next
		// is dropped.
		nameField.setString(playerName);
		display.setCurrent(form1);
	}

	public void highscoreSubmitName()
	{
		playerName = nameField.getString();
	}

	public void highscore()
	{
		display.setCurrent(this);
	}

	public void submitScore()
	{
		ask("/submit", new String[] {"app", "name", "score"}, new String[] {appTitle, playerName, String.valueOf(score)});
	}

	public void getTopFive()
	{
		ask("/topfive", new String[] {"app"}, new String[] {appTitle});
	}

	private void ask(String path, String[] names, String[] values)
	{
		try
		{
			message = ServerRequest.get("highscore.server", path, names, values);
		}
		catch (IOException e)
		{
			message = "No answer from the score server: " + e.getMessage();
		}
		repaint();
	}

	protected void paint(Graphics g)
	{
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0x420055);
		g.drawString(appTitle + " High Scores", 3, 0, 0);
		g.drawString(playerName + ": " + score, 3, 15, 0);
		// Wraps to the width minus 6 because text starts at x = 3, which leaves 3 pixels on each
		// side. Each piece is drawn 15 pixels lower than the one before, starting at y = 35, so
		// the third line of an answer lands at y = 65.
		String[] lines = Str.split(new wrapedString(message, getWidth() - 6).returnString(), "\n");
		for (int i = 0; i < lines.length; i++)
		{
			g.drawString(lines[i], 3, 35 + 15 * i, 0);
		}
	}
}
