/*
 * Stand-in for the weather feed and its icon server, which cannot be reached here. It listens on
 * a loopback port and is reached as the HTTP proxy that the MIDlet's HTTP-Proxy settings name (a
 * plain "GET /path" works too). From the places in places.txt beside it, it answers the location
 * search, the live weather and the forecast documents, and a blank PNG for every icon.
 * Run: java weatherfeed.FeedServer PORT
 */
package weatherfeed;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Serves weather documents over HTTP on a loopback port, built from pipe-separated place records
 * read from places.txt, skipping lines that start with #. run accepts connections until accept
 * fails and answers each on a new thread. It reads the request line, skips headers up to the first
 * blank line, prints "feed> GET" and the URL, then replies 200, or 404 when answer gives null.
 * URLs are routed by path ending: any .png gets a blank 50x42 image, and search, live and forecast
 * requests build XML from matching places, in Celsius when UnitType is 1 (50 gives 10).
 */
public class FeedServer implements Runnable {
	private final List<String[]> places = new ArrayList<String[]>();
	private final ServerSocket server;

	public FeedServer(int port) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(
				FeedServer.class.getResourceAsStream("places.txt"), "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			if (!line.startsWith("#")) places.add(line.split("\\|", -1));
		}
		in.close();
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public static void main(String[] args) throws IOException {
		FeedServer feed = new FeedServer(Integer.parseInt(args[0]));
		System.out.println("feed> listening on 127.0.0.1:" + feed.getPort());
		feed.run();
	}

	public void run() {
		while (true) {
			try {
				final Socket socket = server.accept();
				new Thread() {
					public void run() {
						answer(socket);
					}
				}.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void answer(Socket socket) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
			String request = in.readLine();
			// the header ends at the first empty line (LF or CR LF)
			for (String line = request; line != null && line.trim().length() > 0;) line = in.readLine();
			String url = request.split(" ")[1];
			System.out.println("feed> GET " + url);
			byte[] body = answer(url);
			OutputStream out = socket.getOutputStream();
			String status = body == null ? "404 Not Found" : "200 OK";
			int length = body == null ? 0 : body.length;
			out.write(("HTTP/1.0 " + status + "\r\nContent-Length: " + length + "\r\n\r\n").getBytes("ISO-8859-1"));
			if (body != null) out.write(body);
			out.flush();
			socket.close();
		} catch (Exception e) {
			System.out.println("feed> " + e);
		}
	}

	/** The answer to one URL, or null for a place or path the feed does not know. */
	private byte[] answer(String url) throws IOException {
		int q = url.indexOf('?');
		String path = q < 0 ? url : url.substring(0, q);
		Map<String, String> query = new HashMap<String, String>();
		if (q >= 0) {
			for (String pair : url.substring(q + 1).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		if (path.endsWith(".png")) return blankPng();
		if (path.endsWith("/getLocationsXML.aspx")) return search(query.get("SearchString")).getBytes("UTF-8");
		boolean celsius = "1".equals(query.get("UnitType"));
		for (String[] place : places) {
			if ((place[3].length() > 0 && place[3].equals(query.get("Zipcode"))) || place[4].equals(query.get("Citycode"))) {
				if (path.endsWith("/getLiveWeatherRSS.aspx")) return live(place, celsius).getBytes("UTF-8");
				if (path.endsWith("/getForecastRSS.aspx")) return forecast(place, celsius).getBytes("UTF-8");
			}
		}
		return null;
	}

	/** Places whose city is the text, or "city, state", in any case. */
	private String search(String text) {
		String[] parts = text.split(",");
		StringBuilder xml = new StringBuilder();
		for (String[] place : places) {
			if (place[0].equalsIgnoreCase(parts[0].trim()) && (parts.length == 1 || place[1].equalsIgnoreCase(parts[1].trim()))) {
				xml.append("<aws:location cityname=\"" + place[0] + "\" statename=\"" + place[1] + "\" countryname=\""
						+ place[2] + "\" zipcode=\"" + place[3] + "\" citycode=\"" + place[4] + "\" citytype=\"1\" />");
			}
		}
		return xml.length() == 0 ? "<aws:locations />" : "<aws:locations>" + xml + "</aws:locations>";
	}

	private String live(String[] place, boolean celsius) {
		String region = place[1].length() > 0 ? place[1] : place[2];
		return "<aws:weather><aws:ob><aws:city-state>" + place[0] + ", " + region + "</aws:city-state>"
				+ "<aws:current-condition icon=\"cond" + place[7] + ".gif\">" + place[5] + "</aws:current-condition>"
				+ "<aws:temp units=\"" + (celsius ? "C" : "F") + "\">" + temperature(place[6], celsius) + "</aws:temp>"
				+ "</aws:ob></aws:weather>";
	}

	private String forecast(String[] place, boolean celsius) {
		StringBuilder xml = new StringBuilder("<aws:weather><aws:forecasts><aws:location><aws:city>" + place[0]
				+ "</aws:city><aws:state>" + place[1] + "</aws:state><aws:country>" + place[2] + "</aws:country></aws:location>");
		for (int i = 8; i < 13; i++) {
			String[] day = place[i].split(";");
			xml.append("<aws:forecast><aws:title>" + day[0] + "</aws:title><aws:short-prediction>" + day[1]
					+ "</aws:short-prediction><aws:image>cond" + day[4] + ".gif</aws:image><aws:high>"
					+ temperature(day[2], celsius) + "</aws:high><aws:low>" + temperature(day[3], celsius)
					+ "</aws:low></aws:forecast>");
		}
		return xml.append("</aws:forecasts></aws:weather>").toString();
	}

	private static String temperature(String fahrenheit, boolean celsius) {
		return celsius ? String.valueOf(Math.round((Integer.parseInt(fahrenheit) - 32) * 5 / 9.0)) : fahrenheit;
	}

	private static byte[] blankPng() throws IOException {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(50, 42, BufferedImage.TYPE_INT_ARGB), "png", png);
		return png.toByteArray();
	}
}
