/*
 * Settings entry that writes itself to bytes, rebuilds from bytes, and names its key.
 */
package com.cisco.rms;

public abstract class SettingsObject
{
	public SettingsObject(byte[] data)
	{
		fromByteArray(data);
	}
	public SettingsObject() {}
	public abstract byte[] toByteArray();
	public abstract void fromByteArray(byte[] data);
	public abstract String getIdentifier();
}
