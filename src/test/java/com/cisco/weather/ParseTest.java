/*
 * Feeds hand-made answers straight into LocationRequest and XMLReader, with no network, and
 * records what their listeners receive. A location search turns aws:location elements into
 * name=code pairs; a weather reader given nothing usable still reports day 0 with no city name.
 */
package com.cisco.weather;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The feed's answers as LocationRequest and XMLReader read them. */
public class ParseTest {
	/**
	 * search clears this list on every call and returns it, so each result must be checked before
	 * the next search.
	 */
	static final List<String> found = new ArrayList<String>();

	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}

	static List<String> search(String answer) {
		found.clear();
		// httpRequestAction is called as the HTTP layer would call it, with the answer's bytes,
		// and a null answer is passed as null.
		new LocationRequest((city, code) -> found.add(city + "=" + code), "Paris").httpRequestAction(
				answer == null ? null : answer.getBytes(), null);
		return found;
	}

	static String location(String city, String state, String country, String zip, String code) {
		return "<aws:location cityname=\"" + city + "\" statename=\"" + state + "\" countryname=\"" + country
				+ "\" zipcode=\"" + zip + "\" citycode=\"" + code + "\" citytype=\"1\" />";
	}

	@Test
	public void locationSearchAnswers() {
		// A single match gives a null name; a US place gets Z plus its zip, and a place with no
		// zip gets C plus its city code.
		assertEquals(Arrays.asList("null=Z75460"), search(location("Paris", "TX", "USA", "75460", "7001")));
		assertEquals(Arrays.asList("null=C7002"), search(location("Paris", "", "France", "", "7002")));
		// Of several matches, a later place with the same city and state is dropped (75461 is
		// missing), and the names become "city, state" or "city, country".
		assertEquals(Arrays.asList("Paris, TX=Z75460", "Paris, France=C7002"), search("<aws:locations>"
				+ location("Paris", "TX", "USA", "75460", "7001") + location("Paris", "TX", "USA", "75461", "7003")
				+ location("Paris", "", "France", "", "7002") + "</aws:locations>"));
		// Whitespace between elements does not change the result, and the order follows the
		// answer.
		assertEquals(Arrays.asList("Paris, TX=Z75460", "Paris, KY=Z40361", "Paris, TN=Z38242", "Paris, France=C7002"),
				search("<aws:locations>\n  " + location("Paris", "TX", "USA", "75460", "7001") + "\n  "
				+ location("Paris", "KY", "USA", "40361", "7004") + "\n  "
				+ location("Paris", "TN", "USA", "38242", "7005") + "\n  "
				+ location("Paris", "", "France", "", "7002") + "\n</aws:locations>"));
		// No match, or no answer at all, gives the searched text paired with 99999.
		assertEquals(Arrays.asList("Paris=99999"), search("<aws:locations />"));
		assertEquals(Arrays.asList("Paris=99999"), search(null));
	}

	@Test
	public void weatherAnswersThatAreNotWeatherFail() {
		final List<String> parsed = new ArrayList<String>();
		XMLReader reader = new XMLReader(new XMLListener() {
			public void dayParsed(String zip, String cityName, int day, String conditions, String high,
					String low, String iconPath, String dayString) {
				parsed.add(zip + " " + cityName + " " + day);
			}
		}, "Z95134");
		// Null, empty and non-feed answers each still reach dayParsed once, with day 0 and a null
		// city name.
		reader.httpRequestAction(null, "");
		reader.httpRequestAction(new byte[0], "");
		reader.httpRequestAction("<html>Not found</html>".getBytes(), "");
		assertEquals(Arrays.asList("Z95134 null 0", "Z95134 null 0", "Z95134 null 0"), parsed);
		try {
			// A code must start with Z or C; anything else makes the constructor throw.
			new XMLReader(reader.listener, "95134");
			fail("a code with no Z or C");
		} catch (IllegalStateException expected) {
		}
	}
}
