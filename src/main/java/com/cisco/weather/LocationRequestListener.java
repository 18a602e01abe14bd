package com.cisco.weather;

/**
 * zip_code holds "Z" plus a zip, "C" plus a city code, or "99999"; city may be null.
 */
public interface LocationRequestListener{
	// Called for each location found for the city
	public void locationFound(String city, String zip_code);
}
