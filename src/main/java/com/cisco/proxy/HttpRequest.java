/*
 * Fetches a URL's body as a byte array, either directly through a MIDP HttpConnection or through
 * HttpProxy over a raw socket, as chosen once in the constructor. The constructor settles the
 * proxy choice and host and port, which getSync then reads. getSync blocks and returns the bytes,
 * or null on any failure. run calls getSync and hands the result to the listener, so starting the
 * thread gives an asynchronous fetch.
 */
package com.cisco.proxy;

import com.cisco.util.Debugger;
import com.cisco.util.GlobalSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class HttpRequest extends Thread
{
	/**
	 * True only when the flag is "true" (any case) and both proxy host and port are non-empty.
	 */
	private boolean useProxy = false;
	private String proxyHost = null;
	private String proxyPort = null;
	private String requestURL = null;
	private HttpRequestListener listener = null;
	
	/**
	 * Takes the proxy settings from the application properties. Return calls to listener
	 * @param listener Listener to action call
	 * @param requestURL URL object will call
	 */
	public HttpRequest(HttpRequestListener listener, String requestURL)
	{
		// A null flag from the properties disables the proxy in the constructor below.
		this(listener, requestURL, GlobalSettings.getAppProperty("HTTP-Proxy"), 
			GlobalSettings.getAppProperty("HTTP-Proxy-Host"),
			GlobalSettings.getAppProperty("HTTP-Proxy-Port"));
	}

	/**
	 * Uses Proxy if requested.  Return calls to listener
	 * @param listener Listener to ActionComplete
	 * @param requestURL URL object will call
	 * @param useProxy indicates whether to use Proxy or not.
	 * @param proxyHost Host name of proxy server
	 * @param proxyPort HTTP Port of proxy server
	 */
	public HttpRequest(HttpRequestListener listener, 
		String requestURL,
		String useProxy,
		String proxyHost,
		String proxyPort)
	{
		if (useProxy == null)
		{
			this.useProxy = false;
			Debugger.print(Debugger.INFORMATIONAL, "HttpRequest> Service Parameter Not Set - Proxy");
		}
		else
		{	
			// Any other value, such as "yes" or "1", means no proxy.
			this.useProxy = useProxy.equalsIgnoreCase("true");		
		}
		if (this.useProxy)
		{
			// Falling back here leaves proxyHost and proxyPort null whenever useProxy is false.
			if ((proxyHost == null) || (proxyPort == null) ||
				(proxyHost.equals("")) || (proxyPort.equals("")))
			{
				Debugger.print(Debugger.ERROR, "HttpRequest> Proxy requested, but parameters not set. Reverting to Non-Proxy.");
				this.useProxy = false;			
			}
			else
			{
				this.proxyHost = proxyHost;
				this.proxyPort = proxyPort;
			}
		}
		this.listener = listener;
		this.requestURL = requestURL;
	}
	/**
	 * Issue a synchronous request
	 * @return Returns data from HTTP call or null if error occurs
	 */
	public byte[] getSync()
	{
		byte[] data = null;
		Debugger.print(Debugger.ALL, "HttpRequest>>Request issued for " + requestURL);
		if (useProxy)
		{
			Debugger.print(Debugger.ALL, "HttpRequest>>Proxy will be used for " + requestURL);
			HttpProxy proxy = new HttpProxy(proxyHost, proxyPort);
			data = proxy.getHttpDataViaProxy(requestURL);
			proxy = null;
		}
		else
		{
			Debugger.print(Debugger.ALL, "HttpRequest>>Proxy will not be used for " + requestURL);
			// Create a new HTTP connection
			HttpConnection c = null;
			InputStream is = null;
			int rc;
			int contentLength;
			try
			{
				// A non-HTTP scheme gives another connection type, so the cast fails and the
				// ClassCastException handler below returns null.
				c = (HttpConnection) Connector.open(requestURL);
				// Any status other than 200 makes the result null.
				rc = c.getResponseCode();
				if (rc != HttpConnection.HTTP_OK)
				{
					Debugger.print(Debugger.ERROR,"HttpRequest> HTTP response code: " + rc);
					data = null;
				}
				else
				{
					is = c.openInputStream();
					boolean lengthgiven = true;
					// getLength returns -1 when the length is unknown, so MAX_VALUE lets the loop
					// below run until the end of the stream.
					contentLength = (int)c.getLength();
					if (contentLength == -1)
					{
						lengthgiven = false;
						contentLength = Integer.MAX_VALUE;
					}
					int actual;
					byte[] buf;
					// A declared length of zero or less (other than -1) gives null, not an empty
					// array.
					if (contentLength > 0)
					{
						ByteArrayOutputStream byteArrayInStream = new ByteArrayOutputStream();
						while (true)
						{
							buf = new byte[1024];
							// Each read asks for at most 1024 bytes and never more than the
							// declared length still missing; for a length of 2500 the reads ask
							// for 1024, 1024, then 452.
							actual = is.read(buf,0,Math.min(buf.length,contentLength-byteArrayInStream.size()));
							if (actual == -1)
							{
								// End of stream before the declared length gives null; with an
								// unknown length everything read so far is returned.
								if (lengthgiven && (byteArrayInStream.size()!=contentLength))
								{
									Debugger.print(Debugger.ERROR,"HttpRequest>> Content-Length given, but not matched to stream length.");
									data = null;
								}
								else
								{
									data = byteArrayInStream.toByteArray();
								}
								break;
							}
							byteArrayInStream.write(buf,0,actual);
							// Stop once the declared length is reached, without waiting for the
							// server to close the stream.
							if (lengthgiven && (byteArrayInStream.size()==contentLength))
							{
								data = byteArrayInStream.toByteArray();
								break;
							}
							buf=null;
						}
						byteArrayInStream.close();
						byteArrayInStream = null;
					}
					else
					{
						Debugger.print(Debugger.ERROR,"HttpRequest>> Content-Length was negative or zero.");
						data = null;
					}
				}
			}
			catch (ConnectionNotFoundException cnfe)
			{
				Debugger.print(Debugger.ERROR,"HttpRequest>>Could not establish connection to " + requestURL, cnfe);
				data = null;
			}
			catch (IOException ioe)
			{
				Debugger.print(Debugger.ERROR,"HttpRequest>>Could not read from connection to " + requestURL, ioe);
				data = null;
			}
			catch (java.lang.ClassCastException e)
			{
				Debugger.print(Debugger.ERROR,"HttpRequest>>URL is not HTTP: " + requestURL, e);
				data = null;
			}
			finally
			{
				// Clean up HTTP connection
				if (is != null)
				{
					// Close failures are ignored so they cannot change the result already
					// computed.
					try { is.close(); } catch(Exception e) {}
					is = null;
				}
				if (c != null)
				{
					try { c.close(); } catch(Exception e) {}
					c = null;
				}
			}				
		}
		return data;
	}
	
	public void run()
	{
		// The listener gets null on any failure, plus the URL so one listener can tell several
		// requests apart.
		listener.httpRequestAction(getSync(), requestURL);
	}
}
