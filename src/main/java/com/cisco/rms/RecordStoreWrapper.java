package com.cisco.rms;

import com.cisco.util.Debugger;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Utility class used to load and save RMS records via a
 * multi-threaded interface
 */
public class RecordStoreWrapper
{
	/**
	 * Load settings from the recordStore in a background thread. Notify
	 * the callback when loaded. The callback receives a Hashtable keyed by the 
	 * SettingsObject identifier and whose values are the returned 
	 * SettingsObjects fetched from the callback
	 * @param callback Callback object instance
	 * @param recordStoreName String name of recordStore
	 */
	public static void loadSettings(RecordStoreListener callback, String recordStoreName) 
	{
		// Each call starts its own thread; nothing here orders a load and a save on the same
		// store.
		SettingsLoader sl = new SettingsLoader(callback, recordStoreName);
		Thread t = new Thread(sl);
		t.start();
	}

	/**
	 * Used to load recordStore's settings in a background 
	 * thread context
	 */
	private static class SettingsLoader implements Runnable
	{
		private RecordStoreListener callback = null;
		private String recordStoreName = null;

		public SettingsLoader(RecordStoreListener call, String recordStoreName)
		{
			callback=call;
			this.recordStoreName = recordStoreName;
		}

		public void run() 
		{
			RecordStore recordStore=null;
			Hashtable destination = new Hashtable();
			try 
			{
				recordStore=RecordStore.openRecordStore(recordStoreName,true);
				// A next ID of 1 means no record was ever added, so defaults are loaded instead.
				if (recordStore.getNextRecordID() == 1)
				{
					Debugger.print(Debugger.ALL, "RecordStoreWrapper> Loading default records.");
					callback.loadDefault(destination);
				}
				else
				{
					// Every ID below the next ID is tried. ID 0 and deleted IDs raise
					// InvalidRecordIDException and are skipped.
					int numRecords=recordStore.getNextRecordID();
					int size;
					byte[] data=null;
					for (int i=0;i<numRecords;i++)
					{
						Debugger.print(Debugger.ALL,"RecordStoreWrapper> Loading id: " +i);
						try
						{
							size = recordStore.getRecordSize(i);
							// The buffer is reused and grown only for a larger record. data can
							// therefore be longer than the record and still hold bytes from an
							// earlier one, so getSettingsObject must not rely on data.length.
							if ((data == null) || (data.length < size)) data = new byte[size];
							recordStore.getRecord(i,data,0);
							SettingsObject obj = callback.getSettingsObject(data);
							Debugger.print(Debugger.ALL, "RecordStoreWrapper> Loading Object: " + obj);
							// A later record with the same identifier replaces the earlier one.
							destination.put(obj.getIdentifier(), obj);
						}
						catch (InvalidRecordIDException e) 
						{
							Debugger.print(Debugger.ALL,"RecordStoreWrapper> Unable to find record id: " +i);
						}
						catch (Exception e)
						{
							// A failure on one record is printed and loading goes on with the next
							// ID.
							e.printStackTrace();
						}
					}
				}
			}
			catch (RecordStoreException e) 
			{
				Debugger.print(Debugger.ERROR, "RecordStoreWrapper> RecordStore failed to load", e);
			} 
			finally 
			{
				try 
				{
					if (recordStore != null)
					{
						recordStore.closeRecordStore();
					}
				} 
				catch (RecordStoreException e) 
				{
					Debugger.print(Debugger.ERROR, "RecordStoreWrapper> Error closing recordStore during loading. Could mean RecordStore was not opened.");
					Debugger.print(Debugger.ERROR, "RecordStoreWrapper> Error: " + e.getMessage());
				}
			}
			// This is called even when the store failed to open, with an empty or partial table.
			callback.recordStoreLoaded(destination);
		}
	}

	/**
	 * Save the Settings to a background thread
	 * @param callback Callback to be notified of save
	 * @param source Source Hashtable containing settings objects
	 * @param recordStoreName String name of recordStore
	 */
	public static void saveSettings(RecordStoreListener callback, Hashtable source, String recordStoreName)
	{
		// Copy the source Hashtable so the background thread works
		// on its own copy
		Debugger.print(Debugger.ALL, "RecordStoreWrapper> Save settings called.");
		// This is a shallow copy: keys and SettingsObject references are shared, so changes to the
		// objects themselves are still seen by the saver.
		Hashtable temp = new Hashtable();
		Enumeration e = source.keys();
		while (e.hasMoreElements())
		{
			Object key = e.nextElement();
			temp.put(key, source.get(key));
		}
		// Execute saving in a background thread
		SettingsSaver ss = new SettingsSaver(callback, temp, recordStoreName);
		Thread t = new Thread(ss);
		t.start();
	}

	/**
	 * Private class used to save settings in a background thread.
	 */
	private static class SettingsSaver implements Runnable
	{
		private Hashtable source = null;
		private RecordStoreListener callback = null;
		private String recordStoreName = null;

		public SettingsSaver(RecordStoreListener call, Hashtable source, String recordStoreName)
		{
			this.source = source;
			callback=call;
			this.recordStoreName = recordStoreName;
		}

		public void run()
		{
			RecordStore recordStore=null;
			try
			{
				// Delete existing records
				RecordStoreWrapper.deleteRecordStore(recordStoreName);
				recordStore=RecordStore.openRecordStore(recordStoreName,true);
				Enumeration e = source.elements();
				// Basically we just loop through the Settings saving them
				// all in the record store. ID number is irrelevant (we don't
				// use it in loading)
				while (e.hasMoreElements())
				{
					SettingsObject obj = (SettingsObject)e.nextElement();
					byte[] data_in=obj.toByteArray();
					recordStore.addRecord(data_in,0,data_in.length);
					Debugger.print(Debugger.INFORMATIONAL, "RecordStoreWrapper> Saving Object:" + obj.getIdentifier());
				}
			}
			catch (Exception e)
			{
				Debugger.print(Debugger.ERROR, "RecordStoreWrapper> Error while saving recordStore.", e);
			}
			finally 
			{
				try 
				{
					if (recordStore != null)
					{
						recordStore.closeRecordStore();
					}
				} 
				catch (RecordStoreException e) 
				{
					Debugger.print(Debugger.ERROR, "RecordStoreWrapper> Error closing recordStore during saving.", e);
				}
			}
			// This is called whether or not the save succeeded.
			callback.recordStoreSaved();
		}
	}

	/**
	 * Delete specified RecordStore. Any exception while deleting
	 * is logged and ignored.
	 * @param recordStoreName String name of recordStore
	 */
	public static void deleteRecordStore(String recordStoreName)
	{
		try
		{
			RecordStore.deleteRecordStore(recordStoreName);
		}
		catch (Exception e)
		{
			Debugger.print(Debugger.IMPORTANT,"RecordStoreWrapper> No RecordStore to delete");
		}
	}
}
