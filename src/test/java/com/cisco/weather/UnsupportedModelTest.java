/*
 * Launches on the emulator's default device.xml instead of the supported cp8961 device and expects
 * a form whose first item is the refusal text. Pressing its Exit must end the MIDlet, which shows
 * as the emulator dropping the MIDlet's context.
 */
package com.cisco.weather;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;

/** Job 2: the emulator's own device is a model the MIDlet refuses; Exit ends it. */
public class UnsupportedModelTest {
	@Test
	public void refusesTheModelAndExits() throws Exception {
		Phone.launch("org/microemu/device/default/device.xml", "memory");
		Phone.await("a screen", () -> Phone.current() != null);
		Form screen = (Form) Phone.current();
		assertEquals("Phone Model Not Supported. Please Upgrade to a Roundtable Phone.", ((StringItem) screen.get(0)).getText());
		Phone.press(screen, "Exit");
		Phone.await("the MIDlet to end", () -> MIDletBridge.getMIDletContext(Phone.midlet) == null);
	}
}
