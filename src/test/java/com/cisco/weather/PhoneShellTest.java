package com.cisco.weather;

import javax.microedition.lcdui.Command;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 13: the phone UI shell's branch, with the LcduiUtility stand-in on the class path. */
public class PhoneShellTest {
	/** The value last given to the shell for a property. */
	static String last(String name) {
		String log = Phone.log();
		int at = log.lastIndexOf("LcduiUtility> " + name + "=");
		return at < 0 ? null : log.substring(at + name.length() + 15, log.indexOf(" on ", at));
	}

	@Test
	public void shellGetsHintThrobberEnableAndArrows() throws Exception {
		Phone.start();
		Phone.awaitRows("Z95134");
		assertNull(Phone.mainForm().getTicker());
		assertEquals("To add, enter \"zip code\" or \"city, state\"", last("EmptyHint"));
		assertEquals("", ((Command) Phone.field("backCommand")).getLabel());
		Phone.await("cueing arrows", () -> "true".equals(last("CueingArrows")));

		Phone.type("Denver");
		assertEquals("true", last("Enable"));
		Phone.type("");
		assertEquals("false", last("Enable"));

		int throbbers = Phone.count("Icon=Resources:AnimatedIcon.Throbber");
		Phone.add("Denver");
		Phone.awaitRows("Z95134", "Z80202");
		Phone.await("the throbber to go", () -> "null".equals(last("Icon")));
		// one while searching, one while loading
		assertTrue(Phone.count("Icon=Resources:AnimatedIcon.Throbber") >= throbbers + 2);
	}
}
