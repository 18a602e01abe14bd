/*
 * Callback that receives a fetched body, or null on failure, with its URL.
 */
package com.cisco.proxy;

public interface HttpRequestListener
{
	public void httpRequestAction(byte[] data, String requestURL);
}
