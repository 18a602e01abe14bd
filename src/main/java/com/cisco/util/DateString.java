package com.cisco.util;

import java.util.Date;
import java.util.Hashtable;

public class DateString{
	public static String getDay(int var){
		// Converts date into string for that date
		// var is value in days of forecast you are looking for (0 is today) 
		// Gets a Date object
		Date d = new Date();
			
		// Gets current time
		long t = d.getTime();
			
		// Adds in specified number of day(s), @param var as milliseconds
		d = new Date(t+var*86400000);
		
		// Convert the Date to a string
		String day = d.toString();
	
		Hashtable dayname = new Hashtable();
		dayname.put("Mon","Monday");
		dayname.put("Tue","Tuesday");
		dayname.put("Wed","Wednesday");
		dayname.put("Thu","Thursday");
		dayname.put("Fri","Friday");
		dayname.put("Sat","Saturday");
		dayname.put("Sun","Sunday");
		
		// Date.toString() begins with the three-letter day name and a space, so the text before
		// the first space is the key, e.g. "Tue" gives "Tuesday".
		String short_day = day.substring(0,day.indexOf(" "));
		return (String)dayname.get(short_day);
	
	}
		
	
	/**
	 * today must be one of the seven short names such as "Tue", or the loop never ends; a match on
	 * the current day returns 0.
	 */
	public static int getWhen(String today){
		// Finds how many days from now the given short day name ("Mon", "Tue", ...) is
		
		// Gets a Date object
		Date d = new Date();
		// Gets current time
		long t = d.getTime();
		int x = -1;
		String day = null;
		
		do {
			x++;
			// Adds in x day(s) as milliseconds
			d = new Date(t+x*86400000);
			// Convert the Date to a string
			day = d.toString();
		} while(!(day.substring(0,day.indexOf(" ")).equals(today)));
		
		return x;
	}

	/**
	 * The offset is used as the key as written, e.g. 2 gives "2".
	 */
	public static String getDate(int var){
		// Returns the key used for a day of the forecast
		// var is value in days of forecast you are looking for (0 is today) 
		return Integer.toString(var);
	}
	

}
