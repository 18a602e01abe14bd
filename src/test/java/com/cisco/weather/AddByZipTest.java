/*
 * Adds cities by zip code: empty input adds nothing and shows no alert, padded input is trimmed
 * and clears the field afterwards, a repeat is refused with an alert, and an unknown zip still
 * gets a row, marked as an error.
 */
package com.cisco.weather;

import javax.microedition.lcdui.TextField;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job 3: add a city by zip code. */
public class AddByZipTest {
	@Test
	public void addsKnownZipsRefusesRepeatsAndMarksUnknownOnes() throws Exception {
		Phone.start();
		Phone.awaitRows("Z95134");

		Phone.add("");
		assertNull(Phone.alert());
		assertEquals(1, Settings.getInstance().getSize());

		Phone.add(" 78701 ");
		Phone.awaitRows("Z95134", "Z78701");
		assertEquals("Austin, TX USA", WeatherService.getCityName("Z78701"));
		assertEquals("", ((TextField) Phone.field("inputField")).getString());

		Phone.add("95134");
		Phone.awaitAlert("Weather for Z95134 has already been added.");

		Phone.add("12345");
		Phone.awaitRows("Z95134", "Z78701", "error:Z12345");
	}
}
