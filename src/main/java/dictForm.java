/*
 * Holds the word-entry screen, a form with a 50-character text field and Lookup and Back commands;
 * dict reads lookupCommand and returnLookupWord and sets the form's listener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class dictForm {
	
	Form form;
	TextField wordField;
	Command lookupCommand = new Command("Lookup", Command.ITEM,1);
	private Command backCommand = new Command("Back", Command.ITEM, 2);
	
	
	public dictForm(dict p)
	{
		
		form = new Form("Q-Thesaurus");
		wordField = new TextField("Enter Word:", "", 50, 0);
		form.append(wordField);
		form.addCommand(lookupCommand);
		form.addCommand(backCommand);
	}
	
	public String returnLookupWord()
	{
		return wordField.getString();
	}

}
