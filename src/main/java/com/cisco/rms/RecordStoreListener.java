/*
 * Callbacks to fill defaults, decode a stored record, and report load or save completion.
 */
package com.cisco.rms;

import java.util.Hashtable;

public interface RecordStoreListener
{
	public void loadDefault(Hashtable destination);
	public SettingsObject getSettingsObject(byte[] data);
	public void recordStoreLoaded(Hashtable destination);
	public void recordStoreSaved();
}
