/*
 * Fills the list to five cities (the default plus four zips), then expects a sixth add to bring
 * the limit alert and to leave Settings at five entries.
 */
package com.cisco.weather;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 5: at most five cities. */
public class MaxCitiesTest {
	@Test
	public void aSixthCityIsRefused() throws Exception {
		Phone.start();
		Phone.awaitRows("Z95134");
		String[] zips = { "78701", "80202", "02108", "62701" };
		for (String zip : zips) Phone.add(zip);
		Phone.awaitRows("Z95134", "Z78701", "Z80202", "Z02108", "Z62701");
		Phone.add("65801");
		Phone.awaitAlert("A maximum of 5 cities are allowed.");
		assertEquals(5, Settings.getInstance().getSize());
	}
}
