package com.cisco.weather;

import com.cisco.proxy.HttpRequest;
import com.cisco.proxy.HttpRequestListener;
import com.cisco.util.Debugger;

import java.util.Vector;

/**
 * Turns a place name into a location code: "Z" plus a zip, "C" plus a city code, or "99999" when
 * nothing is found.
 */
public class LocationRequest implements HttpRequestListener{
	private String url = null;
	private String city = null;
	private LocationRequestListener listener = null;
	
	public LocationRequest(LocationRequestListener listener, String location){
		this.listener = listener;
		String acode = "YOUR_WXBUG_ACODE";
		city = location;
		// Only spaces are encoded, e.g. "New York" becomes "New%20York"; other characters are sent
		// as typed.
		url = "http://api.wxbug.net/getLocationsXML.aspx?ACode=" + acode + "&SearchString=" + str_replace(city," ","%20");
	}
	
	/**
	 * Replaces every occurrence by recursing from the start each time. search must not be empty,
	 * and replacement must not contain search, or the recursion does not end.
	 */
	public String str_replace(String total,String search,String replacement){
		int index = total.indexOf(search);
		if(index == -1)
		{
			return total;
		}
		
		String headOfTotal = total.substring(0, index);
		String tailOfTotal = total.substring(index + search.length());
		String totalOfAfterReplace = headOfTotal + replacement + tailOfTotal;   
		return str_replace(totalOfAfterReplace, search, replacement);
	}
	
	/**
	 * Returns a location for a city.
	 *
	 * Number can be one of three forms:
	 * 1) If the first location has a zip code it returns it as:
	 *      ZXXXXX where XXXXX is a zip code.
	 *
	 * 2) Otherwise it returns a CityID pre-pended with a C:
	 *      CXXXXXX where XXXXXX is a WXBug CityID
	 *
	 * 3) "99999" if nothing could be found.
	 *
	 * @return zip or CityID string
	 */
	public String getLocationSync()
	{
	    // "99999" is returned for a null response, an empty result, or a response with no code
	    // that can be read.
	    String number = "99999";

	    HttpRequest req = new HttpRequest(this, url);
	    
	    // Blocks the calling thread until the request finishes.
	    byte[] res = req.getSync();
	    
	    // check for error
	    if (res == null)
	    {
	       return number;
	    }
	    
	    String response = new String(res);
	    if(response.indexOf("<aws:locations />") >= 0){
	    	return number;
	    }
	    
	    // 9 is the length of zipcode=", so begin points past the opening quote. When the text is
	    // missing, -1 + 9 = 8, which fails begin<start.
	    int start = 9;
	    int begin = response.indexOf("zipcode=\"") + start;
	    int end = response.indexOf("\" citycode=");
	    String zip = null;
	    
	    // end<=begin also rejects an empty value: zipcode="" makes end equal to begin.
	    if(begin<start || end<=begin){
	    	// Something happened
	    	// Try getting the citycode instead
	    	
	    	start = 10;
	    	// 10 is the length of citycode=".
	    	begin = response.indexOf("citycode=\"") + start;
	    	end = response.indexOf("\" citytype=");
	    	
	    	if(begin<start || end<=begin){
	    		// Something happened
	    		zip = number;
	    	}else{
	    		// Got a city code
	    		zip = "C"+response.substring(begin,end);
	    	}
	    }else{
	    	// Got a zip code
	    	zip = "Z"+response.substring(begin,end);
	    }

	    return zip;
	}
	
	/**
	 * Requests the locations for a city in a separate thread. The result
	 * is delivered to the listener through httpRequestAction().
	 */
	public void getLocation()
	{
	    // The result comes through httpRequestAction on the new thread, so the listener is called
	    // off the caller's thread.
	    HttpRequest req = new HttpRequest(this, url);
	    Thread t = new Thread(req);
	    t.start();
	    return;
	}
	
	/**
	 * The listener may be called several times, once for each distinct "city, state" or "city,
	 * country".
	 */
	public void httpRequestAction(byte[] raw_response,String response_URL){
		Vector strings_used = new Vector(); // List of cities we've already added
		
		// Check to make sure we got a response
		if(raw_response==null)
		{
			// On failure the listener gets the original search text together with "99999".
			listener.locationFound(city,"99999");
			return;
		}
		String response = new String(raw_response);
		Debugger.print(Debugger.ALL, "Http Response.");
		if(response.indexOf("<aws:locations />") >= 0){
	    	listener.locationFound(city,"99999");
	    	return;
	    }
		
		// Now, we parse the response
		// Try and figure out how many (if any) <aws:location> tags are there
		int count = 0;
		int pos = 0;
		int next_location;	// position of next tag
		
		while(true){
			// Counts at most 10 location tags, so at most 10 results are passed on.
			if((pos<response.length()-1) && (count<10)){
				next_location = response.indexOf("<aws:location ", pos);
				pos = next_location+1;
				// Check to see if there was another tag
				if(next_location<0)
				{
					break;
				}else{
					count++;
				}
			}else{
				break;
			}
		}
		Debugger.print(Debugger.ALL,"Count == " + count);
		
		// Find the first tag
		next_location = response.indexOf("<aws:location ");
		pos = next_location;	// reset the initial position
		String cityname = null;
		String state = null;
		String country = null;
		String zipCode = null; 
		String code = null;
		String city = null;
	
		// Check to see if there was only one city
		if(count==1){
			Debugger.print(Debugger.ALL,"Adding single city.");
			// There was only one city
			// Return the code so that we can do weather call with that code
			int start = 9;
		    int begin = response.indexOf("zipcode=\"", next_location) + start;
		    int end = response.indexOf("\" citycode=", next_location);
		    String zip = null;
		    
		    if(begin<0 || end==-1){
		    	// Something happened
		    	zip = "99999";
	    	}else{
	    		// Got a zip code
	    		zip = response.substring(begin,end);
	    	}

		    // zipcode="" gives an empty zip, so the city code is used instead.
		    if(zip==null || zip.equals(""))
		    {
		    	// Didn't have a zip code, find city code instead
		    	start = 10;
		    	begin = response.indexOf("citycode=\"", next_location);
		    	end = response.indexOf("\" citytype=", next_location);
		    	
		    	if(end==-1){
		    		// Something happened
		    		code = "99999";
		    	}else{
		    		// Got a city code
		    		code = "C"+response.substring(begin+start,end);
		    	}
		    }else{
		    	code = "Z"+zip;
		    }
		    // Return the single city and code
			listener.locationFound(null,code);
			return;
		}
		
		
		// There was more than one city found! 
		while(count>0){
			Debugger.print(Debugger.ALL,"Adding multi city.");
			// Find the next tag and the end of the current one
			next_location = response.indexOf("<aws:location ", pos);
			// tagEnd is just past the "/>" that closes the current tag, and pos moves there below,
			// e.g. a tag whose "/>" is at 248 moves pos to 250.
			int tagEnd = response.indexOf("/>", pos)+2;
			
			// Grab the cityname
			cityname = "";
			// The offsets are the lengths of the attribute prefixes: cityname=" 10, statename="
			// 11, countryname=" 13, zipcode=" 9.
			int begin = response.indexOf("cityname=\"", pos) + 10;
			int end = response.indexOf("\" statename=", pos);
			if(begin >= 0 &&
			   end >= begin &&
			   end < response.length())
			{
				cityname = response.substring(begin, end);
			}else{
				cityname = "Unknown";
			}         
			
			// Grab the state
			state = "";
			begin = response.indexOf("statename=\"", pos) + 11;
			end = response.indexOf("\" countryname=", pos);
			if(begin >= 0 &&
			   end >= begin &&
			   end < response.length())
			{
				state = response.substring(begin, end);
			}
			
			// Grab the country if there is no state
			country = "";
			// The country is used only when the location has no state.
			if(state.equals(""))
			{
				begin = response.indexOf("countryname=\"", pos) + 13;
				end = response.indexOf("\" zipcode=", pos);
				if(begin >= 0 &&
				   end >= begin &&
				   end < response.length())
				{
					country = response.substring(begin, end);
				}          
			}
					
			// Grab the location code (zip or city code)
			// Grab the zip
		    begin = response.indexOf("zipcode=\"", pos) + 9;
		    end = response.indexOf("\" citycode=", pos);
		    zipCode = "";
		    
		    if(begin<0 || end==-1){
		    	// Something happened
		    	// Try getting the citycode instead
		    	zipCode = "";
		    }else{
		    	// Got a zip code
		    	zipCode = response.substring(begin,end);
		    }
		    
		    // Make sure we got a zip
		    if(zipCode.equals("")){
		    	// Didn't have a zip code, find city code instead
		    	begin = response.indexOf("citycode=\"", pos) + 10;
		    	end = response.indexOf("\" citytype=", pos);
		    	
		    	if(end==-1){
		    		code = "99999";
		    	}else{
		    		code = "C"+response.substring(begin,end);
		    	}
		    }else{
		    	code = "Z"+zipCode;
		    }
		    
		    city = "";
		    
		    // Build the city
		    if(!state.equals(""))
		    {
		    	// There is a state
		    	city = cityname + ", " + state;
		    } else {
		    	// There was no state, use city, country
		    	city = cityname + ", " + country;
		    }
		    
		    // advance the position
		    pos = tagEnd;
		    // decrement the location count
		    count--;
		    
		    // Check to see if we already have this city in the list
		    if(!strings_used.contains(city))
		    {
		    	// there is no other city like this in the list
		    	Debugger.print(Debugger.ALL,"City not already in list, adding.");
		    	// Duplicates by display text are skipped, so for two identical "city, state"
		    	// entries only the first code is passed on.
		    	strings_used.addElement(city);
		    	listener.locationFound(city, code);
		    	
		    }else{
		    	Debugger.print(Debugger.ALL,"City already in list, skipping.");
		    }
		}		
	}	
}
