/*
 * Runs the licence check against the server named by the activation.server setting and records
 * success in a per-app record store. initRecordStore must run first; until it does, needActivating
 * gives false and an accepted submit cannot be stored. The welcome form's answer item shows every
 * reply, from submitCode and from sendCode alike. getCodeForm must have been built before sendCode
 * reads its e-mail field.
 */
package QMobileEngine;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The licence check. The licence server at the activation.server setting answers each code;
 * only an answer that starts with "accepted" activates the app, and the accepted code is then
 * kept in the record store.
 */
public class Activation
{
	public TextField cf2;
	public boolean getCodeStatus = false;
	private String appTitle;
	private RecordStore store;
	/**
	 * One item shared by both requests. MIDP lets an item belong to only one form, so
	 * activationForm can append it only once; a second call throws IllegalStateException.
	 */
	private StringItem answer = new StringItem("", "");
	private TextField emailField;

	public Activation(String appTitle)
	{
		this.appTitle = appTitle;
	}

	public void initRecordStore()
	{
		try
		{
			store = RecordStore.openRecordStore(appTitle + " activation", true);
		}
		catch (RecordStoreException e)
		{
			System.out.println(e);
		}
	}

	/**
	 * True when the store holds an activation that the licence server accepted.
	 */
	public boolean needActivating()
	{
		try
		{
			// Only the number of records counts; their content is never read. A store that never
			// opened lands in the catch and gives false.
			return store.getNumRecords() > 0;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public Form activationForm()
	{
		Form form = new Form(appTitle);
		form.append("Welcome to " + appTitle + ". Enter your activation code, or choose Get Code to ask for one.");
		cf2 = new TextField("Code:", "", 32, TextField.ANY);
		form.append(cf2);
		form.append(answer);
		form.addCommand(new Command("Submit Code", Command.SCREEN, 1));
		form.addCommand(new Command("Get Code", Command.SCREEN, 2));
		form.addCommand(new Command("Exit", Command.EXIT, 3));
		return form;
	}

	public boolean submitCode()
	{
		String code = cf2.getString();
		String reply = ask("/activate", new String[] {"app", "code"}, new String[] {appTitle, code});
		answer.setText(reply);
		if (!reply.startsWith("accepted"))
		{
			return false;
		}
		try
		{
			// The bytes are in the platform's default encoding, and each accepted submit adds
			// another record.
			byte[] record = code.getBytes();
			store.addRecord(record, 0, record.length);
			return true;
		}
		catch (Exception e)
		{
			// Covers a store that failed to open or could not be written: the error replaces the
			// server's reply, and the method returns false so the app stays unactivated.
			answer.setText(e.toString());
			return false;
		}
	}

	public Form getCodeForm()
	{
		Form form = new Form("Get Code");
		form.append("Your code is sent to this address once the licence is paid for.");
		emailField = new TextField("E-mail:", "", 64, TextField.EMAILADDR);
		form.append(emailField);
		form.addCommand(new Command("Get Code", Command.SCREEN, 1));
		form.addCommand(new Command("Back", Command.BACK, 2));
		return form;
	}

	public void sendCode()
	{
		answer.setText(ask("/code", new String[] {"app", "email"}, new String[] {appTitle, emailField.getString()}));
	}

	private String ask(String path, String[] names, String[] values)
	{
		try
		{
			return ServerRequest.get("activation.server", path, names, values);
		}
		catch (IOException e)
		{
			return "No answer from the licence server: " + e.getMessage();
		}
	}
}
