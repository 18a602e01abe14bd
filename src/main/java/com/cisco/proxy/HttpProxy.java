package com.cisco.proxy;

import com.cisco.util.Debugger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.SocketConnection;

/**
 * This class abstracts the complexities of talking to an HTTP
 * proxy and returning its information. It passes the target
 * URL to the proxy in an HTTP GET request.
 */
public final class HttpProxy
{
	private String proxyHost;
	private String proxyPort;
	/**
	* Constructor for accepting proxy info
	*/
	public HttpProxy(String host, String port)
	{
		proxyHost = host;
		proxyPort = port;
	}
	/**
	* Get target URL from proxy using HTTP
	* 
	* @param url The URL to access
	* @return Returns the data from the URL using Proxy or null 
	* if there is an error
	*/
	public byte[] getHttpDataViaProxy(String url)
	{
		final String ContentLengthString = "content-length: ";
		SocketConnection conn = null;
		OutputStream os = null;
		InputStream is = null;
		byte[] data = null;
		try {
			// Make the connection to the proxy server
			Debugger.print(Debugger.ALL, "HttpProxy> Connecting to proxy: " + proxyHost + ":" + proxyPort);
			conn = (SocketConnection)Connector.open("socket://" + 
				proxyHost + ":" + proxyPort);
			conn.setSocketOption(SocketConnection.DELAY,1);
			conn.setSocketOption(SocketConnection.LINGER,0);
			conn.setSocketOption(SocketConnection.RCVBUF,8192);
			conn.setSocketOption(SocketConnection.SNDBUF,512);
			os = conn.openOutputStream();
			is = conn.openInputStream();
			os.write(getRequestHeader(url).getBytes());
			os.flush();
			Debugger.print(Debugger.ALL, "HttpProxy> Request header sent, waiting for response...");
			ByteArrayOutputStream rawdata = new ByteArrayOutputStream();
			ByteArrayOutputStream headerdata = new ByteArrayOutputStream(800);
			boolean readingheader = true;
			int c;
			int cr = 0;
			int newlines = 0;
			int contentlength = 0;
			boolean lengthgiven = false;
			// Scan incoming data looking for response code
			String currentLine;
			// The loop ends at end of stream, or once Content-Length bytes of body are held. With
			// no length, the body runs until the proxy closes the socket, which the "Connection:
			// close" request header asks for.
			while (((c = is.read()) != -1) && (! (lengthgiven && (rawdata.size()==contentlength)) ))
			{
				if (readingheader)
				{
					// Are we accumulating response header info?
					headerdata.write(c);
					// See if we can locate a null line
					if (c == 0x0d)
					{
						cr++;
						continue;
					}
					else if (c == 0x0a)
					{
						newlines++;
						// The header ends at the first blank line, i.e. two CR LF pairs in a row.
						// A CR does not reset the newline count, and any other byte resets both
						// counters.
						if ((newlines == 2) && (cr == 2))
						{
							currentLine = new String(headerdata.toByteArray());
							// The status code is taken from characters 9 to 11 of the status line,
							// so "HTTP/1.0 200 OK" gives 200. Any other code throws, is caught
							// below and makes the result null.
							int rc = Integer.parseInt(currentLine.substring(9, 12));
							if (rc != HttpConnection.HTTP_OK)
							{
								throw new IllegalStateException("HttpProxy>> Response-Code is: " + rc);
							}
							// Matching is done on a lowercased copy, and needs exactly one space
							// after the colon.
							int pos = currentLine.toLowerCase().indexOf(ContentLengthString);
							if (pos == -1)
							{
								lengthgiven = false;
							}
							else
							{
								// The value runs up to the next CR LF, so "content-length:
								// 512\r\n" gives 512. A value that is not a number throws, and the
								// result is null.
								contentlength = Integer.parseInt(currentLine.substring(
									pos+ContentLengthString.length(), 
									currentLine.indexOf("\r\n", pos+ContentLengthString.length()+1)));
								lengthgiven = true;
							}
							headerdata.close();
							headerdata = null;
							readingheader = false;
						}
					}
					else
					{
						newlines = 0;
						cr = 0;
					}
				}
				else
				{
					rawdata.write(c);
				}
			}
			// The stream ended before the blank line, so no body can be trusted and null is
			// returned.
			if (readingheader)
			{
				Debugger.print(Debugger.ERROR,"HttpProxy>> Stream ended while reading header.");
				data = null;
			}
			else if (lengthgiven && (rawdata.size()!=contentlength))
			{
				Debugger.print(Debugger.ERROR,"HttpProxy>> Content-Length given, but not matched to stream length.");
				data = null;
			}
			else
			{
				data = rawdata.toByteArray();
			}
			rawdata.close();
			rawdata=null;
		}
		catch (IOException ioe)
		{
			Debugger.print(Debugger.ERROR,"HttpProxy> IOException while reading from proxy", ioe);
			data = null;
		}
		catch (Exception e)
		{
			Debugger.print(Debugger.ERROR,"HttpProxy> Exception while reading from proxy", e);
			data = null;
		}
		finally
		{
			// Clean up connection to proxy
			try
			{
				if (is != null)
				{
					is.close();
					is = null;
				}
				if (os != null)
				{
					os.close();
					os = null;
				}
				if (conn != null)
				{
					conn.close();
					conn = null;
				}
			} catch(IOException ioe1) {}
		}
		// Null means a connect, read, status or length failure; the cause is only logged.
		return data;
	}
	private String getRequestHeader(String url)
	{
		StringBuffer sbRequest = new StringBuffer(512);
		sbRequest.append("GET " + url + " HTTP/1.0\r\n");
		// Extract the host, from what follows the scheme when the URL has one
		int intIndexOfScheme = url.indexOf("://");
		String address = (intIndexOfScheme == -1) ? url : url.substring(intIndexOfScheme + 3);
		int intIndexOfColon = address.indexOf(':');
		int intIndexOfSlash = address.indexOf('/');
		String host = address;
		String port = "80";
		// A colon counts as the port separator only when no slash comes before it. For
		// example "http://example.com:8080/a" sends "Host: example.com:8080", and "example.com/a"
		// sends "Host: example.com:80".
		if ((intIndexOfColon != -1) && ((intIndexOfSlash == -1) || (intIndexOfColon < intIndexOfSlash)))
		{
			host = address.substring(0, intIndexOfColon);
			if (intIndexOfSlash == -1)
			{
				port = address.substring(intIndexOfColon + 1);
			}
			else
			{
				port = address.substring(intIndexOfColon + 1, intIndexOfSlash);
			}
		}
		else
		{
			if (intIndexOfSlash != -1)
			{
				host = address.substring(0, intIndexOfSlash);
			}
		}
		sbRequest.append("Host: ");
		sbRequest.append(host);
		sbRequest.append(':');
		sbRequest.append(port);
		sbRequest.append("\r\n");
		sbRequest.append("Accept: */*\r\n");
		sbRequest.append("Cache-control: no-transform\r\n");
		sbRequest.append("Connection: close\r\n");
		sbRequest.append("User-Agent: MIDP2.0\r\n");
		sbRequest.append("\r\n");
		String gotrequest = sbRequest.toString();
		sbRequest = null;
		host = null;
		port = null;
		return gotrequest;
	}
}
