/*
 * Stand-in for the desk phone's UI shell library, which only the phone provides. It changes
 * nothing on screen: it hands each property it is given to Debugger, where a run can see it.
 * It is compiled with the MIDlet but left out of the MIDlet jar.
 */
package com.cisco.midp.ui;

import com.cisco.util.Debugger;

public class LcduiUtility {
	public static void setProperty(Object target, String name, Object value) {
		Debugger.print(Debugger.CRITICAL, "LcduiUtility> " + name + "=" + value + " on " + target);
	}
}
