/*
 * Declares three callbacks, each receiving a city string; the update callback also takes a boolean
 * flag.
 */
package com.cisco.weather;

public interface ActionListener {
	public void citySelected(String city);
	public void unHighlightAll();
	public void cityUpdated(String city, boolean db_flag);
}
