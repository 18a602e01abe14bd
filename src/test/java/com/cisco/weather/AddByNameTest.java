/*
 * Adds cities by name through the main form's Add command and checks three outcomes: a name with
 * one match becomes a new row at once, a name with several matches opens a List to choose from,
 * and a name with no match brings an alert that repeats the text as typed.
 */
package com.cisco.weather;

import javax.microedition.lcdui.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 4: add a city by name. */
public class AddByNameTest {
	@Test
	public void oneMatchIsAddedSeveralAreListedNoneIsReported() throws Exception {
		Phone.start();
		Phone.awaitRows("Z95134");

		Phone.add("denver");
		Phone.awaitRows("Z95134", "Z80202");

		Phone.add("Springfield");
		// Springfield alone has three matches, so a List replaces the main form instead of adding
		// a row; the test waits on the List's size because the screen changes on the event thread.
		Phone.await("the city list", () -> Phone.current() instanceof List && ((List) Phone.current()).size() == 3);
		List list = (List) Phone.current();
		assertEquals("\0Select a City to Add", list.getTicker().getString());
		assertEquals("Springfield, IL", list.getString(0));
		assertEquals("Springfield, MA", list.getString(2));
		// Back leaves without adding anything, so the later "springfield, mo" add gains only
		// Z65801.
		Phone.press(list, "Back");
		Phone.awaitCurrent(Phone.mainForm());

		Phone.add("springfield, mo");
		Phone.awaitRows("Z95134", "Z80202", "Z65801");

		Phone.add("Springfield");
		Phone.await("the city list", () -> Phone.current() instanceof List && ((List) Phone.current()).size() == 3);
		list = (List) Phone.current();
		// Index 2 is Springfield, MA from the earlier list, and selecting it adds Z01103.
		list.setSelectedIndex(2, true);
		Phone.press(list, "Select");
		Phone.awaitRows("Z95134", "Z80202", "Z65801", "Z01103");

		Phone.add("Atlantis");
		Phone.awaitAlert("Could not find Atlantis.");
		Phone.add("Den4ver");
		Phone.awaitAlert("Could not find Den4ver.");
		Phone.add("4 Denver");
		Phone.awaitAlert("Could not find 4 Denver.");
	}
}
