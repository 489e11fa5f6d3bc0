/*
 * Builds a Credits form of three items, the title, "Version " plus the version, and "(c) " plus
 * the year, on separate lines, with a Back command.
 */
package QMobileEngine;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

public class credits
{
	public Form creditsView(String title, String version, String year)
	{
		Form form = new Form("Credits");
		form.append(title + "\n");
		form.append("Version " + version + "\n");
		form.append("(c) " + year);
		form.addCommand(new Command("Back", Command.BACK, 1));
		return form;
	}
}
