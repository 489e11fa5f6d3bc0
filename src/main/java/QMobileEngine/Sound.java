/*
 * Builds the On/Off form, opens a per-app record store and preselects the saved choice. The choice
 * index is kept as one byte in record 1, the first id that RMS hands out. setSound adds that
 * record when the store is empty and overwrites it after that.
 */
package QMobileEngine;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The sound setting: its form, and the choice kept in the record store (0 on, 1 off).
 */
public class Sound
{
	public Form soundForm;
	public ChoiceGroup cg;
	public Command Save;
	private RecordStore store;

	public Sound(String appTitle)
	{
		cg = new ChoiceGroup("Sound", ChoiceGroup.EXCLUSIVE, new String[] {"On", "Off"}, null);
		Save = new Command("Save", Command.SCREEN, 1);
		soundForm = new Form(appTitle);
		soundForm.append(cg);
		soundForm.addCommand(Save);
		try
		{
			store = RecordStore.openRecordStore(appTitle + " sound", true);
		}
		catch (RecordStoreException e)
		{
			System.out.println(e);
		}
		cg.setSelectedIndex(getSoundStatus(), true);
	}

	public void setSound(int i)
	{
		byte[] record = {(byte) i};
		try
		{
			if (store.getNumRecords() == 0)
			{
				store.addRecord(record, 0, 1);
			}
			else
			{
				store.setRecord(1, record, 0, 1);
			}
		}
		catch (Exception e)
		{
			System.out.println(e);
		}
	}

	public int getSoundStatus()
	{
		try
		{
			// An empty store, or any failure such as a store that never opened, reads as 0, which
			// is On.
			return store.getNumRecords() == 0 ? 0 : store.getRecord(1)[0];
		}
		catch (Exception e)
		{
			return 0;
		}
	}
}
