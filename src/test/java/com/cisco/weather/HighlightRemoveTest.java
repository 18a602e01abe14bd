/*
 * Checks that the soft keys follow the highlighted row, and that Remove deletes the row from both
 * the form and Settings, with later cities moving up one position.
 */
package com.cisco.weather;

import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 6: highlight a row, then Remove it. */
public class HighlightRemoveTest {
	@Test
	public void highlightSwapsTheCommandsAndRemoveDeletesTheCity() throws Exception {
		Phone.start();
		Phone.awaitRows("Z95134");
		Phone.add("78701");
		Phone.add("12345");
		Phone.add("80202");
		Phone.awaitRows("Z95134", "Z78701", "error:Z12345", "Z80202");

		Phone.row("Z78701").traverse(0, 0, 0, new int[4]);
		// A focused normal row swaps Add for Remove and Details, and leaving the row brings back
		// Exit and Add.
		assertEquals(Arrays.asList("Exit", "Remove", "Details"), Phone.commands(Phone.mainForm()));
		Phone.row("Z78701").traverseOut();
		assertEquals(Arrays.asList("Exit", "Add"), Phone.commands(Phone.mainForm()));

		// A tap on an error row offers Remove but no Details.
		Phone.row("Z12345").pointerPressed(5, 5);
		assertEquals(Arrays.asList("Exit", "Remove"), Phone.commands(Phone.mainForm()));

		Phone.row("Z78701").pointerPressed(5, 5);
		Phone.press(Phone.mainForm(), "Remove");
		Phone.awaitRows("Z95134", "error:Z12345", "Z80202");
		// Rows were Z95134, Z78701, error Z12345 and Z80202 at positions 0 to 3; after position 1
		// is removed, Z80202 sits at position 2 in both lookups.
		assertEquals("Z80202", Settings.getInstance().getZipcodeByPosition(2));
		assertEquals(2, Settings.getInstance().getPositionByZipcode("Z80202"));
		assertEquals(Arrays.asList("Exit", "Add"), Phone.commands(Phone.mainForm()));
	}
}
