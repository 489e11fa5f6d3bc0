/*
 * Paints the whole canvas white and draws "Loading..." centred horizontally, with its top edge at
 * half the height.
 */
package QMobileEngine;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The screen shown while the MIDlet starts.
 */
public class SplashScreen extends Canvas
{
	protected void paint(Graphics g)
	{
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0x420055);
		g.drawString("Loading...", getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
	}
}
