package com.cisco.weather;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import weatherfeed.FeedServer;

import static org.junit.Assert.fail;

/**
 * Starts WeatherMidlet in MicroEmulator's headless mode, its proxy pointed at the stand-in feed,
 * and does the phone's part that the emulator does not: typing, soft keys, focus and taps.
 */
class Phone {
	static final String SUPPORTED = "org/microemu/device/default/cp8961.xml";
	static FeedServer feed;
	static WeatherMidlet midlet;
	/** What the program and the feed printed since capture(). */
	static final ByteArrayOutputStream log = new ByteArrayOutputStream();

	/** The stand-in feed on a free loopback port; it answers once served. */
	static FeedServer feed() throws Exception {
		if (feed == null) feed = new FeedServer(0);
		return feed;
	}

	static void serveFeed() throws Exception {
		Thread t = new Thread(feed());
		t.setDaemon(true);
		t.start();
	}

	/** The MIDlet on the stand-in phone, feed served, record stores in memory. */
	static WeatherMidlet start(String... jad) throws Exception {
		serveFeed();
		return launch(SUPPORTED, "memory", jad);
	}

	static WeatherMidlet launch(String device, String rms, String... jad) throws Exception {
		capture();
		File file = File.createTempFile("weather", ".jad");
		file.deleteOnExit();
		FileWriter w = new FileWriter(file);
		w.write("HTTP-Proxy: true\nHTTP-Proxy-Host: 127.0.0.1\nHTTP-Proxy-Port: " + feed().getPort() + "\n");
		for (String line : jad) w.write(line + "\n");
		w.close();
		Headless.main(new String[] { "--appclassloader", "system", "--device", device, "--rms", rms,
				"--propertiesjad", file.getPath(), WeatherMidlet.class.getName() });
		midlet = (WeatherMidlet) MIDletBridge.getCurrentMIDlet();
		return midlet;
	}

	static void capture() {
		if (System.err.getClass() == Tee.class) return;
		System.setOut(new Tee(System.out));
		System.setErr(new Tee(System.err));
	}

	static class Tee extends PrintStream {
		Tee(OutputStream out) {
			super(out, true);
		}

		public synchronized void write(byte[] b, int off, int len) {
			super.write(b, off, len);
			synchronized (log) {
				log.write(b, off, len);
			}
		}
	}

	static String log() {
		synchronized (log) {
			return log.toString();
		}
	}

	static int count(String text) {
		String all = log();
		int n = 0;
		for (int i = all.indexOf(text); i >= 0; i = all.indexOf(text, i + 1)) n++;
		return n;
	}

	/** How many times the feed was asked for a URL that ends so (the feed prints each URL whole). */
	static int fetched(String end) {
		int n = 0;
		for (Matcher m = Pattern.compile("feed> GET \\S*" + Pattern.quote(end)).matcher(log()); m.find();) n++;
		return n;
	}

	static void await(String what, Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			if (Boolean.TRUE.equals(condition.call())) return;
		}
		fail("timed out waiting for " + what + "; screen: " + current() + " rows " + rows());
	}

	static Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	static Object field(String name) throws Exception {
		return field(midlet, name);
	}

	static Object field(Object target, String name) throws Exception {
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	static Form mainForm() throws Exception {
		return (Form) field("mainForm");
	}

	/** Typing into the entry field: the text changes and the form tells its listener. */
	static void type(String text) throws Exception {
		TextField input = (TextField) field("inputField");
		input.setString(text);
		midlet.itemStateChanged(input);
	}

	/** Calls one of the emulator's package-private Displayable methods. */
	static Object call(Displayable screen, String method) throws Exception {
		Method m = Displayable.class.getDeclaredMethod(method);
		m.setAccessible(true);
		return m.invoke(screen);
	}

	/** The commands a screen shows on its soft keys. */
	static List<String> commands(Displayable screen) throws Exception {
		List<String> labels = new ArrayList<String>();
		for (Object c : (Vector<?>) call(screen, "getCommands")) labels.add(((Command) c).getLabel());
		return labels;
	}

	/**
	 * A soft key press on a screen, once the display has shown what the MIDlet asked for so far:
	 * the command goes to the screen's CommandListener.
	 */
	static void press(Displayable screen, String label) throws Exception {
		final boolean[] shown = { false };
		Display.getDisplay(midlet).callSerially(() -> shown[0] = true);
		await("the display", () -> shown[0]);
		for (Object c : (Vector<?>) call(screen, "getCommands")) {
			if (((Command) c).getLabel().equals(label)) {
				((CommandListener) call(screen, "getCommandListener")).commandAction((Command) c, screen);
				return;
			}
		}
		fail("no " + label + " on " + screen + ": " + commands(screen));
	}

	static void add(String text) throws Exception {
		type(text);
		press(mainForm(), "Add");
	}

	static String alert() {
		Displayable d = current();
		return d instanceof Alert ? ((Alert) d).getString() : null;
	}

	static void awaitAlert(final String text) throws Exception {
		await("the alert " + text, () -> text.equals(alert()));
	}

	/** Waits until the display shows the screen (setCurrent takes effect on the event thread). */
	static <T extends Displayable> T awaitCurrent(final T screen) throws Exception {
		await("the screen " + screen, () -> current() == screen);
		return screen;
	}

	/** The main form's rows below the entry field: a zip or city code, "error:" before an error row. */
	static List<String> rows() {
		List<String> rows = new ArrayList<String>();
		try {
			Form form = mainForm();
			for (int i = 1; i < form.size(); i++) {
				Item item = form.get(i);
				if (item instanceof WeatherItem) {
					WeatherItem row = (WeatherItem) item;
					rows.add((row.isError() ? "error:" : "") + row.getZipcode());
				} else {
					rows.add(item.getClass().getSimpleName());
				}
			}
		} catch (Exception e) {
			rows.add(e.toString());
		}
		return rows;
	}

	static void awaitRows(final String... rows) throws Exception {
		final List<String> expected = Arrays.asList(rows);
		await("rows " + expected, () -> rows().equals(expected));
	}

	static WeatherItem row(String zip) throws Exception {
		Form form = mainForm();
		for (int i = 1; i < form.size(); i++) {
			if (((WeatherItem) form.get(i)).getZipcode().equals(zip)) return (WeatherItem) form.get(i);
		}
		throw new AssertionError("no row " + zip + " in " + rows());
	}
}
