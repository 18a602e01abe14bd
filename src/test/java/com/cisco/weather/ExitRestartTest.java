/*
 * Keeps record stores in files under a new temporary home directory, adds two cities and presses
 * Exit. Once the emulator has dropped the MIDlet's context, it launches a second MIDlet instance
 * and expects the same three rows, in the same order.
 */
package com.cisco.weather;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertNotSame;

/** Job 8: Exit saves the cities; the next start shows them in the same order. */
public class ExitRestartTest {
	@Test
	public void exitSavesTheCitiesForTheNextStart() throws Exception {
		File home = Files.createTempDirectory("home").toFile();
		System.setProperty("user.home", home.getPath());
		Phone.serveFeed();
		WeatherMidlet first = Phone.launch(Phone.SUPPORTED, "file");
		Phone.awaitRows("Z95134");
		Phone.add("80202");
		Phone.add("78701");
		Phone.awaitRows("Z95134", "Z80202", "Z78701");

		Phone.press(Phone.mainForm(), "Exit");
		Phone.await("the MIDlet to end", () -> MIDletBridge.getMIDletContext(first) == null);

		assertNotSame(first, Phone.launch(Phone.SUPPORTED, "file"));
		Phone.awaitRows("Z95134", "Z80202", "Z78701");
	}
}
