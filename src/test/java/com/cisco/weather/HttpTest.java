/*
 * Calls HttpRequest and HttpProxy directly, after one Phone.start for the whole class. One test
 * goes through the feed acting as the proxy, and then through settings that give no proxy port.
 * The other test puts a one-shot ServerSocket in the proxy's place to see which raw answers
 * HttpProxy accepts.
 */
package com.cisco.weather;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

import com.cisco.proxy.HttpProxy;
import com.cisco.proxy.HttpRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 11: the HTTP-Proxy service parameters, and the proxy and direct paths they choose. */
public class HttpTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}

	@Test
	public void proxySettingsChooseTheProxyOrADirectConnection() throws Exception {
		String feedUrl = "http://api.wxbug.net/getLiveWeatherRSS.aspx?UnitType=0&Zipcode=78701";
		assertTrue(new String(new HttpRequest(null, feedUrl).getSync()).contains("Austin, TX"));
		// The feed logs each URL it is asked for, so a count of 1 shows that the request for the
		// remote host reached the local feed.
		assertEquals(1, Phone.fetched("Zipcode=78701"));

		// proxy asked for but no port: a direct connection, here to the feed's loopback address
		String direct = "http://127.0.0.1:" + Phone.feed.getPort() + "/getLiveWeatherRSS.aspx?UnitType=0&Zipcode=";
		assertTrue(new String(new HttpRequest(null, direct + "80202", "true", "127.0.0.1", "").getSync()).contains("Denver"));
		// With null proxy settings the connection is also direct; the feed answers 404 for this
		// zip, and getSync gives null.
		assertNull(new HttpRequest(null, direct + "11111", null, null, null).getSync());
	}

	@Test
	public void proxyAnswersAreCheckedBeforeTheBodyIsUsed() throws Exception {
		// When Content-Length is given it bounds the body; without it, the body runs until the
		// server closes the connection.
		assertEquals("hi", new String(viaProxy("HTTP/1.0 200 OK\r\nContent-Length: 2\r\n\r\nhi")));
		assertEquals("until close", new String(viaProxy("HTTP/1.0 200 OK\r\nServer: x\r\n\r\nuntil close")));
		// A non-200 status, a body shorter than its Content-Length and a cut-off header each give
		// null.
		assertNull(viaProxy("HTTP/1.0 500 Server Error\r\nContent-Length: 2\r\n\r\nhi"));
		assertNull(viaProxy("HTTP/1.0 200 OK\r\nContent-Length: 9\r\n\r\nhi"));
		assertNull(viaProxy("HTTP/1.0 200 OK\r\nContent-Len"));
		// The request line carries the absolute URL, and Host adds port 80 when the URL names no
		// port.
		assertTrue(request, request.startsWith("GET http://example.invalid/x HTTP/1.0\r\nHost: example.invalid:80\r\n"));
	}

	/** The last request head that viaProxy's proxy read. */
	static volatile String request;

	/** What HttpProxy makes of a proxy that answers so and closes. */
	static byte[] viaProxy(final String answer) throws Exception {
		// Port 0 picks a free port on loopback, and a backlog of 1 is enough because only one
		// connection is served.
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread() {
			public void run() {
				try {
					Socket socket = server.accept();
					InputStream in = socket.getInputStream();
					StringBuilder head = new StringBuilder();
					// Reads the head up to its blank line; last skips CR characters, so CR LF CR
					// LF ends the loop as LF LF would, while the CRs themselves stay in head.
					for (int last = 0, c; (c = in.read()) != -1 && !(c == '\n' && last == '\n'); last = c == '\r' ? last : c) {
						head.append((char) c);
					}
					request = head.toString();
					OutputStream out = socket.getOutputStream();
					out.write(answer.getBytes("ISO-8859-1"));
					socket.close();
					// Closing is what ends a body that has no Content-Length.
					server.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		return new HttpProxy("127.0.0.1", String.valueOf(server.getLocalPort())).getHttpDataViaProxy("http://example.invalid/x");
	}
}
