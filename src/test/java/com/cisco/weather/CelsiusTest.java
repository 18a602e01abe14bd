/*
 * Starts with Temperature-Units: celsius and checks San Jose's high and low in Celsius, which
 * FeedServer gives as round((F - 32) * 5 / 9).
 */
package com.cisco.weather;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 10: Temperature-Units C or Celsius gives Celsius figures. */
public class CelsiusTest {
	@Test
	public void celsiusFigures() throws Exception {
		Phone.start("Temperature-Units: celsius");
		Phone.awaitRows("Z95134");
		assertEquals("20", WeatherService.getHigh("Z95134", -1));
		assertEquals("21", WeatherService.getHigh("Z95134", 0));
		assertEquals("10", WeatherService.getLow("Z95134", 0));
	}
}
