/*
 * Checks DateString's day names and offsets against the system clock, Debugger's level filter
 * through the captured output, and GlobalSettings' hold on the running MIDlet.
 */
package com.cisco.weather;

import java.util.Date;

import javax.microedition.lcdui.Display;

import org.junit.Test;

import com.cisco.util.DateString;
import com.cisco.util.Debugger;
import com.cisco.util.GlobalSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Job 14: DateString, Debugger and GlobalSettings. */
public class UtilityTest {
	@Test
	public void utilities() throws Exception {
		// 86400000 ms is one day, and Date.toString starts with the three-letter day name, so
		// tomorrow is Sat when today is Fri.
		String tomorrow = new Date(System.currentTimeMillis() + 86400000L).toString().substring(0, 3);
		assertTrue(DateString.getDay(1).startsWith(tomorrow));
		// getWhen maps a day name back to its offset from today, 0 for today.
		assertEquals(1, DateString.getWhen(tomorrow));
		assertEquals(0, DateString.getWhen(new Date().toString().substring(0, 3)));
		assertEquals("2", DateString.getDate(2));

		Phone.start();
		// setDebugLevel returns the level it replaces, ALL here; at ERROR, an IMPORTANT message is
		// held back and an ERROR message is printed.
		assertEquals(Debugger.ALL, Debugger.getInstance().setDebugLevel(Debugger.ERROR));
		Debugger.print(Debugger.IMPORTANT, "utility-test quiet");
		Debugger.print(Debugger.ERROR, "utility-test loud");
		Debugger.getInstance().setDebugLevel(Debugger.NONE);
		// At NONE even a CRITICAL message is dropped.
		Debugger.print(Debugger.CRITICAL, "utility-test none");
		assertTrue(Phone.log().contains("DEBUG>>utility-test loud"));
		assertFalse(Phone.log().contains("utility-test quiet"));
		assertFalse(Phone.log().contains("utility-test none"));

		assertSame(Phone.midlet, GlobalSettings.getMidlet());
		assertEquals("true", GlobalSettings.getAppProperty("HTTP-Proxy"));
		assertSame(Display.getDisplay(Phone.midlet), GlobalSettings.getDisplay());
		// Once the MIDlet is cleared, getAppProperty throws IllegalStateException.
		GlobalSettings.setMidlet(null);
		try {
			GlobalSettings.getAppProperty("HTTP-Proxy");
			fail("no MIDlet set");
		} catch (IllegalStateException expected) {
		}
	}
}
