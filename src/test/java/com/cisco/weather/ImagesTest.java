package com.cisco.weather;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

import com.cisco.util.ImageLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

/** Job 12: icons are fetched once and cached; the selected background comes from /_imgs/. */
public class ImagesTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}

	@Test
	public void iconsAreFetchedOnceAndShared() throws Exception {
		Phone.awaitRows("Z95134");
		Phone.add("78701");
		Phone.awaitRows("Z95134", "Z78701");
		Phone.await("both icons", () -> Phone.field(Phone.row("Z95134"), "weatherIcon") != null
				&& Phone.field(Phone.row("Z78701"), "weatherIcon") != null);
		// both cities show icon 002 now, and San Jose and Austin forecast it too
		assertEquals(1, Phone.fetched("/cond002.png"));
		assertSame(Phone.field(Phone.row("Z95134"), "weatherIcon"), Phone.field(Phone.row("Z78701"), "weatherIcon"));

		// a failed fetch is not cached: the next request asks again
		final String broken = "http://127.0.0.1/nothing.gif";
		final Object[] got = { "none", "none" };
		ImageLoader.getInstance().loadImage(image -> got[0] = image, broken);
		Phone.await("the failed icon", () -> got[0] == null);
		ImageLoader.getInstance().loadImage(image -> got[1] = image, broken);
		Phone.await("the failed icon again", () -> got[1] == null);
		assertEquals(2, Phone.fetched(broken));

		// an icon that arrives after destroyImages still reaches its listener
		ImageLoader old = ImageLoader.getInstance();
		synchronized (old) {
			old.loadImage(image -> got[0] = image, "http://127.0.0.1/cond004.png");
			ImageLoader.destroyImages();
		}
		Phone.await("the icon after destroyImages", () -> got[0] != null);
	}

	@Test
	public void selectedBackgroundIsAResource() throws Exception {
		assertNotNull(ImageLoader.getInstance().getImage("selected"));
		assertSame(ImageLoader.getInstance().getImage("selected"), ImageLoader.getInstance().getImage("selected"));
		try {
			ImageLoader.getInstance().getImage("missing");
			fail("a missing image");
		} catch (IOException expected) {
		}
	}
}
