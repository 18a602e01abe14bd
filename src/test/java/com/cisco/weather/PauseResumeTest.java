package com.cisco.weather;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 9: pause and resume. */
public class PauseResumeTest {
	static final String LIVE = "feed> GET http://api.wxbug.net/getLiveWeatherRSS.aspx";

	@Test
	public void resumeRebuildsUnfinishedLoadingThenRefetches() throws Exception {
		// The first start looks up its default city through the feed, which answers only once the
		// MIDlet is paused, so loading finishes while paused.
		Phone.launch(Phone.SUPPORTED, "memory", "Default-City: Denver");
		Phone.midlet.pauseApp();
		Phone.serveFeed();
		Phone.await("the settings", () -> Settings.getInstance().getSize() == 1);
		Thread.sleep(200);
		assertTrue(Phone.rows().isEmpty());

		Phone.midlet.startApp();
		Phone.awaitRows("Z80202");
		Phone.await("the weather", () -> Phone.count(LIVE) == 1);

		Phone.midlet.pauseApp();
		Phone.midlet.startApp();
		Phone.await("the weather again", () -> Phone.count(LIVE) == 2);
		assertEquals("Z80202", Phone.rows().get(0));
	}
}
