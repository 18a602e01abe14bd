/*
 * On a first start with Default-City: London, checks the loading form, then that the name lookup
 * yields C60302 as the only row. It also checks the main form's entry field and ticker, London's
 * current conditions and high, and that the row's icon arrives.
 */
package com.cisco.weather;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1: start on a supported phone, first run with a city name as Default-City. */
public class StartTest {
	@Test
	public void firstStartLooksUpTheDefaultCityAndShowsItsRow() throws Exception {
		Phone.start("Default-City: London");
		Form loading = (Form) Phone.field("loadingForm");
		// Like the other ticker texts the tests expect, this one starts with a NUL character.
		assertEquals("\0Weather Loading", loading.getTicker().getString());
		assertTrue(loading.get(0) instanceof Gauge);

		Phone.awaitRows("C60302");
		Phone.awaitCurrent(Phone.mainForm());
		assertTrue(Phone.mainForm().get(0) instanceof TextField);
		assertEquals("\0To add, enter \"zip code\" or \"city, state\"", Phone.mainForm().getTicker().getString());
		assertEquals("London, United Kingdom", WeatherService.getCityName("C60302"));
		assertEquals("Drizzle", WeatherService.getConditions("C60302", -1));
		assertEquals("48", WeatherService.getHigh("C60302", -1));
		Phone.await("the row's icon", () -> Phone.field(Phone.row("C60302"), "weatherIcon") != null);
	}
}
