/*
 * Shows lookup results on a GameCanvas and scrolls them with the game keys. The constructor loads
 * the arrow icons and starts two threads: the connection's reader and this class's run, which
 * polls keys every 25 ms and moves scrollY. paint redraws everything each time into an off-screen
 * image sized from the connection's contentHeight, choosing a failure, result, searching or
 * no-match message from the connection's flags. It then draws that image at scrollY, with the
 * arrow icons on top.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class dictPanel extends GameCanvas implements Runnable
{
	private int width, height;
	private int textX, textY;
	private int reserved=0;
	private String text;
	dictConnection connection;
	private StringBuffer textBuffer;
	private wrapedString wrapper;
	Str splitter;
	private Image upIcon;
	private Image downIcon;
	private Image upPressedIcon;
	private Image downPressedIcon;
	private boolean upPressed=false;
	private boolean downPressed = false;
	private int reserved2=0;
	/**
	 * Stays at 0 or below; the content image is drawn at this y, so -30 shows it from its row 30
	 * down.
	 */
	private int scrollY = 0;
	private String[] lines;
	/**
	 * Scroll limit for run; paint sets it to 25 plus 15 for each line drawn, separate from the
	 * connection's contentHeight that sizes the image.
	 */
	private int contentHeight = 0;
	dict owner;
	private Image buffer;
	private Graphics graphics;
	
	
	
	 public dictPanel(dict p)
	 {
		 // true suppresses key events for the game keys, which run reads through getKeyStates
		 // instead.
		 super(true);
		 
		 width = getWidth();
		 height = getHeight();
		 owner = p;
		 contentHeight = height*3;
		 
		 try 
		 {
			 
			 upIcon = Image.createImage("/up.png");
			 downIcon = Image.createImage("/down.png");
			 upPressedIcon = Image.createImage("/upP.png");
			 downPressedIcon = Image.createImage("/downP.png");
			 buffer = Image.createImage(getWidth(),1000);
		 }
		 catch (Exception e)
		 {
			 
			 System.out.println(e);
		 }
		 
		 connection = new dictConnection(this, width);
		 Thread c = new Thread(connection);
		 c.start();
		 textBuffer = new StringBuffer();
		 splitter = new Str();
		 
		 
		 
		 Thread d = new Thread(this);
		 d.start();
	 }
	 
	 public void updateMessage(String message)
	 {
		 wrapper = new wrapedString(message, width);
		 textBuffer.append(wrapper.returnString());
		 
		 repaint();
	 }
	 
	public void run()
	 {
		 while (true)
		 {
			int keys = getKeyStates();
			 if ((keys & GameCanvas.DOWN_PRESSED) != 0)
			 {
				
				 // With contentHeight 100, -90 goes to -105 and then to -120, where -(-105) is
				 // over 100 and scrolling down stops.
				 if (-(scrollY + 15) > contentHeight)
				 {
				 }
				 else
				 {
					 scrollY = scrollY - 15;
					 downPressed = true;
					 repaint();
				 }
				 
			 }
			 else
			 {
				 downPressed = false;
				 
			 }
			 
			 if ((keys & GameCanvas.UP_PRESSED) != 0)
			 {
				 // Up steps 15 toward 0 and clamps there instead of going positive.
				 if (scrollY + 15 > 0)
				 {
					 scrollY = 0;
					 upPressed = true;
					 repaint();
				 }
				 else
				 {
					 scrollY = scrollY + 15;
					 upPressed = true;
					 repaint();
				 }
			 }
			 else
			 {
				 upPressed = false;
			 }
			 
			 try
			 {
				 // At 15 pixels per 25 ms poll, a held key scrolls 600 pixels a second.
				 Thread.sleep(25);
			 }
			 catch (Exception e)
			 {
				System.out.println(e);
			 }
			 
		 }
		 
	 }
	 
	 public void paint(Graphics g )
	 {
		 // Recreated on every paint because contentHeight grows as the connection reads more
		 // lines.
		 buffer = Image.createImage(getWidth(), connection.contentHeight);
		 graphics = buffer.getGraphics();
		 graphics.setColor(0xFFFFFF);
		 graphics.fillRect(0, 0, width, buffer.getHeight());
		 graphics.setColor(0x420055);
		 
		 // failed draws the connection failure, done with a match draws the entries, not done
		 // draws the searching text, and noMatch draws the apology.
		 if (connection.failed == true)
		 {
			 graphics.drawString("Connection failed.", 0, 0, 0);
		 }
		 else if (connection.done == true && connection.noMatch == false)
		 {
			 buffer = Image.createImage(getWidth(), connection.contentHeight);
			 graphics = buffer.getGraphics();
			 graphics.setColor(0xFFFFFF);
			 graphics.fillRect(0, 0, width, buffer.getHeight());
			 graphics.setColor(0x420055);
			 
			 textX = 3;
			 textY = 0;
				 
			 graphics.setColor(0xFFFFFF);
			 graphics.fillRect(0, 0, width, height);
			 
			 text = textBuffer.toString();
			 
			 splitter.split(text, "\n");
			 
			
				 
				 graphics.setColor(0x000000);
				 graphics.setColor(0x420055);
				 // Entries start at y 25, below the Word line drawn at 0; each wrapped line takes
				 // 15 pixels.
				 textY = 25;
				 graphics.drawString("Word: " + owner.lookupWord, 3, 0, 0);
				 
				 contentHeight = 0;
				 contentHeight += 25;
				 
				 
				 int i = 0;
				 
				 
				 
				 // An exception stops the loop and leaves the entries drawn so far in the image.
				 try
				 {
					 while (i < connection.headwords.length)
					 {
						 // wrapedString wraps to the canvas width and the result is split on
						 // newlines, one drawString per line.
						 lines = splitter
						 .split(
								 new wrapedString(connection.headwords[i], width)
								 .returnString(), "\n");
						 graphics.setColor(0x043FFF);
						 for (int j = 0; j < lines.length; j++)
						 {
							 contentHeight+=15;
							 graphics.drawString(lines[j] + " ", textX, textY, 0);
							 textY += 15;
						 }
						 lines = splitter
						 .split(
								 new wrapedString(connection.meanings[i], width)
								 .returnString(), "\n");
						 
						 graphics.setColor(0x000000);
						 for (int j = 0; j < lines.length; j++)
						 {
							 contentHeight+=15;
							
							 graphics.drawString(lines[j] + " ", textX, textY, 0);
							 textY += 15;
						 }
						 
						 i++;
					 }
				 }
				 catch (Exception e)
				 {
					 System.out.println(e);
					 e.printStackTrace();
				 }
			 
		 
		 }
		 else if (connection.done == false && connection.noMatch == false)
		 {
			 graphics.drawString("Searching for words...", 0, 0, 0);
		 }
		 else if (connection.noMatch == true)
		 {
			 graphics.drawString("Sorry no words found.", 0, 0, 0);
		 }
		 
		 // Drawing at a negative scrollY shifts the content up; the arrows are drawn afterwards at
		 // fixed corners, so they stay on screen.
		 g.drawImage(buffer, 0, scrollY, 0);
		 if (upPressed == false)
		 {
			 g.drawImage(upIcon, getWidth() - 13, 1, 0);
		 }
		 else
		 {
			 g.drawImage(upPressedIcon, getWidth() - 13, 1, 0);
		 }
		 if (downPressed == false)
		 {
			 g.drawImage(downIcon, getWidth()-13, getHeight()-13, 0);
		 }
		 else
		 {
			 g.drawImage(downPressedIcon, getWidth()-13, getHeight()-13, 0);
		 }
		 
	 }
	 

}
