/*
 * Opens the forecast form for the highlighted row and expects five WeatherItems, one for each day
 * index 0 to 4 and all for the same code; it then checks that Back returns to the main form and
 * that a double tap on a row reopens the same form.
 */
package com.cisco.weather;

import javax.microedition.lcdui.Form;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 7: the five-day forecast of the highlighted city. */
public class DetailsTest {
	@Test
	public void detailsShowsFiveDaysAndBackReturns() throws Exception {
		Phone.start();
		Phone.awaitRows("Z95134");
		// Giving the row focus puts Details on the soft keys, as HighlightRemoveTest shows.
		Phone.row("Z95134").traverse(0, 0, 0, new int[4]);
		Phone.press(Phone.mainForm(), "Details");

		Form details = Phone.awaitCurrent((Form) Phone.field("cityForm"));
		assertEquals("\0San Jose, CA USA", details.getTicker().getString());
		assertEquals(5, details.size());
		for (int day = 0; day < 5; day++) {
			// The private field when holds each item's day index and is read by reflection.
			assertEquals(day, Phone.field(details.get(day), "when"));
			assertEquals("Z95134", ((WeatherItem) details.get(day)).getZipcode());
		}
		assertEquals("Saturday", WeatherService.getDayString("Z95134", 1));
		assertEquals("Partly Cloudy", WeatherService.getConditions("Z95134", 1));
		assertEquals("49", WeatherService.getLow("Z95134", 1));
		Phone.press(details, "Back");
		Phone.awaitCurrent(Phone.mainForm());

		// a double tap opens the details too
		Phone.row("Z95134").pointerPressed(5, 5);
		Phone.row("Z95134").pointerPressed(5, 5);
		Phone.awaitCurrent(details);
	}
}
