/*
 * Runs the thesaurus MIDlet. The constructor builds the shared Display, the commands, the lookup
 * form and the menu icons. startApp shows a splash for 1.5 seconds, sets up activation and sound,
 * then shows either the activation form or the main menu before it builds the highscore screen.
 * Every screen sends its commands to commandAction, which matches them by label or by object and
 * switches screens. A lookup stores the typed word in lookupWord, creates the result panel on
 * first use, and starts a thread that asks the panel's connection for that word.
 */
import QMobileEngine.Activation;
import QMobileEngine.Sound;
import QMobileEngine.SplashScreen;
import QMobileEngine.credits;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public class dict extends MIDlet implements CommandListener {
	private String appTitle = "Q-Thesaurus";
	/**
	 * Static and set once in the constructor; every screen change in this class goes through it.
	 */
	static Display display;
	private Form welcomeForm;
	private Activation activation;
	/**
	 * Holds the result of needActivating; while it is false, Back returns to the activation form
	 * instead of the main menu.
	 */
	private boolean activated = false;
	private Command backCommand, backCommandAlt;
	private Command lookupAnotherCommand;
	private List mainMenu;
	private Ticker ticker;
	dictPanel lookupPanel;
	private Image thesaurusIcon;
	private Image creditsIcon;
	private Image exitIcon;
	private Highscore highscore;
	private Sound sound;
	private dictForm lookupForm;
	/**
	 * Written on the event thread before each lookup thread starts; the thread passes it to
	 * getWord, and the panel paints it as the Word line.
	 */
	String lookupWord;
	
	
	public dict() {
		display = Display.getDisplay(this);
		
		backCommand = new Command("Back", Command.ITEM, 2);
		backCommandAlt = new Command("Back", Command.ITEM, 2);
		lookupAnotherCommand = new Command("Lookup Another", Command.ITEM,1);
		
		lookupForm = new dictForm(this);
		lookupForm.form.setCommandListener(this);
		
		// A failed load leaves that icon and the ones after it null; List.append accepts a null
		// image, so the menu then shows text only.
		try
		{
			thesaurusIcon = Image.createImage("/Q-Dictionary.png");
			creditsIcon = Image.createImage("/credits.png");
			exitIcon = Image.createImage("/off.png");
		}
		catch (Exception e) {
		}
		}
	
	

/**
 * The branches are separate ifs, not else-ifs, so a command runs every branch it matches; a Back
 * from any screen, including the lookup form, lands in the Back branch.
 */
public void commandAction(Command c, Displayable d) {
	
	String label = c.getLabel();
		
	
	
	if (label == "Retrieve Top Five")
	{
		highscore.getTopFive();
	}
	
	if (label == "Submit Score")
	{
		highscore.submitScore();
	}
	// Submits the name first, then clears needsName before highscore rebuilds the screen and
	// repaint draws it.
	if (label == "Next")
	{
		highscore.highscoreSubmitName();
		highscore.needsName = false;
		highscore.highscore();
		
		highscore.repaint();
	}
	
	if (label == "Change Player Name")
	{
		highscore.needsName = true;
		highscore.highscoreNameChange();
		
		// set the Commandlistener
		highscore.form1.setCommandListener(this);
	
	}
	
	if (label == "Exit")
	{
		destroyApp(true);
	}
	
	if(label == "Back")
	{
		if (activated == false)
		{
			display.setCurrent(welcomeForm);
		}
		else
		{
		MainMenu();
		}
		
		
		
	}
	
	if (label == "Submit Code")
	{
		// activated becomes true only after a code is accepted, which switches later Back presses
		// to the menu.
		if(activation.submitCode())
		{
			MainMenu();
			activated = true;
		}
	}
	

	if (label == "Get Code")
	{
		// getCodeStatus makes Get Code a two-press action: the first press shows the code form,
		// and the second sends the code and returns to the welcome form.
		if (activation.getCodeStatus == false)
		{
			Form codeForm = activation.getCodeForm();
			codeForm.setCommandListener(this);
			display.setCurrent(codeForm);
			activation.getCodeStatus = true;
			
		}
		else
		{
			activation.sendCode();
			activation.getCodeStatus = false;
			display.setCurrent(welcomeForm);
			
		}
	}
	if (c == sound.Save) //if save is selected from sound screen
	{
		int i = sound.cg.getSelectedIndex();
		
			sound.setSound(i);
			MainMenu();
		
	}
	
	if (c == lookupAnotherCommand) //if lookup another is selected from form
	{
		lookupForm.wordField.setString("");
		display.setCurrent(lookupForm.form);
		
		
		
	}
	if(c == lookupForm.lookupCommand) //if lookup a word is selected
	{
		
		if (lookupPanel == null)//if panel has not been lanched previously , create it
		{
			
			// The panel constructor starts the connection and key-polling threads, so this runs
			// once, and later lookups reuse the same panel and connection.
			lookupPanel = new dictPanel(this);
			
			lookupPanel.addCommand(lookupAnotherCommand);
			lookupPanel.setCommandListener(this);
			lookupPanel.addCommand(backCommand);
			lookupPanel.setCommandListener(this);
			
			display.setCurrent(lookupPanel);
			
			lookupWord = lookupForm.returnLookupWord();
			// getWord waits in a sleep loop for the socket and then writes to it, so it runs on
			// its own thread to keep the event thread free.
			Thread w = new Thread(new Runnable()
			{
				public void run()
				{
					lookupPanel.connection.getWord(lookupWord);
				}
			}
			
			);
			w.start();
			
		}
		else // panel has been run previously
		{
			lookupWord = lookupForm.returnLookupWord();
			
			Thread e = new Thread(new Runnable()
			{
				public void run()
				{
					lookupPanel.connection.getWord(lookupWord);
				}
			}
			
			);
			e.start();
			
			sound.getSoundStatus();
			display.setCurrent(lookupPanel);
			
		}
		
		
			
	}
	
	
	
	
	if (d.equals(mainMenu) && c == List.SELECT_COMMAND)
		 {
		 		
		 		int which = mainMenu.getSelectedIndex();
		 		
		 		if(which==0)
		 		{
		 			display.setCurrent(lookupForm.form);
		 			if (lookupPanel == null)
		 			{
		 			return;
		 			}
		 		
		 		}
		 		else if(which==1)
		 		{
		 			credits creditsScreen = new credits();
		 			Form creditsForm = creditsScreen.creditsView(appTitle,"1.0","2008");
		 			creditsForm.setCommandListener(this);
		 			display.setCurrent(creditsForm);
		 			
		 		}
		 		else if (which==2)
		 		{
		 			
		 			destroyApp(true);
		 			
		 		}
		 	   	 
		 	 }
	
	
	
	}
	
	
		
	
/**
 * Builds a new List on each call and stores it in mainMenu, so the SELECT check in commandAction
 * matches only the latest menu.
 */
public void MainMenu()
	{
		ticker = new Ticker("Q-Thesaurus");
		mainMenu = new List("Q-Thesaurus", List.IMPLICIT);
		mainMenu.append("Thesaurus",thesaurusIcon );
		mainMenu.append("Credits", creditsIcon);
		mainMenu.append("Exit", exitIcon);
		mainMenu.setTicker(ticker);
		mainMenu.setCommandListener(this);
		display.setCurrent(mainMenu);
		
	}
	
	public void startApp() 
	{
		
		
		
		
		SplashScreen loader = new SplashScreen();
		try
		{
			display.setCurrent(loader);
			Thread.sleep(1500);
		}
		catch (Exception e)
		{
			System.out.println(e);
		}
		
		activation = new Activation(appTitle);//initialise activation class
		activation.initRecordStore();//initialise record store
		
		sound = new Sound(appTitle);
		sound.soundForm.setCommandListener(this);
		
		activated = activation.needActivating();
		
		if (activated == false)
		{
			welcomeForm = activation.activationForm();
			welcomeForm.setCommandListener(this);
			display.setCurrent(welcomeForm);
			
			try
			{
				// If the property is null, startsWith throws and the empty catch skips the focus
				// step.
				String platform = System.getProperty("microedition.platform");
				// focus the code field except on Nokia devices
				if(!platform.startsWith("Nokia"))
				{
					display.setCurrentItem(activation.cf2);
				}

			}
			catch (Exception e )
			{
				
			}
		}
		else
		{
			MainMenu();
		
		}
		
		// The highscore screen shares backCommand, so its Back goes through the same branch as the
		// panel's.
		highscore = new Highscore(appTitle ,display); //create the highscore screen
		Command getTopFive = new Command("Retrieve Top Five",Command.ITEM, 0);
		Command submitScore = new Command("Submit Score", Command.ITEM, 0);
		Command changePlayer = new Command("Change Player Name",Command.ITEM,0);
		highscore.addCommand(submitScore);
		highscore.addCommand(getTopFive);
		highscore.addCommand(changePlayer);
		highscore.addCommand(backCommand);
		highscore.setCommandListener(this);
			
		
		
		
		
		
		
	}

				

	public void pauseApp() 
	{
		
	}
	

	/**
	 * Reached from the Exit command and from the third menu entry; notifyDestroyed ends the
	 * MIDlet.
	 */
	public void destroyApp(boolean unconditional) 
	{
		notifyDestroyed();
	}
	
}
