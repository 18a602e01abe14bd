/*
 * Holds forecast entries for one city in a table keyed by DateString.getDate(offset), which is
 * just the offset as a decimal string, so offset 2 maps to "2". addDay stores entries and each
 * getter reads back the entry for the same offset, so a day must be added before it is read.
 */
package com.cisco.weather;

import com.cisco.util.DateString;

import java.util.Hashtable;

public class CityWeather{
	private Hashtable weather = null;
	private String city;
	public boolean daySet = false;
	public boolean citySet = false;
	
	public CityWeather(){
		this.weather = new Hashtable();
		this.city = "";
		
	}
	
	public void clearHistory(){
		weather.clear();
	}
	
	/**
	 * Adding an offset already present replaces its entry; only offset -1 sets daySet, and
	 * clearHistory does not reset that flag.
	 */
	public void addDay(int var, String conditions,String high,String low,String img,String fullday){
		DayWeather temp = new DayWeather(conditions,high,low,img,fullday);
		
		String day = DateString.getDate(var);
		weather.put(day,temp);
		if(var==-1)
		{
			daySet = true;
		}
	}
	
	/**
	 * Counts distinct offsets stored, not a range of days: offsets 0 and 5 give 2.
	 */
	public int numDays(){
		return weather.size();
	}
	
	public boolean daySet(){
		return daySet;
	}
	
	public boolean citySet(){
		return citySet;
	}
	
	public String getCityName(){
		return this.city;
	}
	
	public void setCityName(String c){
		this.city = c;
		this.citySet = true;
	}

	public String getConditions(int var){
		String day = DateString.getDate(var);
		DayWeather temp_weather = (DayWeather)weather.get(day);
		return temp_weather.getCondition();
	}
	

	public String getHigh(int var){
		String day = DateString.getDate(var);
		DayWeather temp_weather = (DayWeather)weather.get(day);
		return temp_weather.getHigh();
	}

	public String getLow(int var){
		String day = DateString.getDate(var);
		DayWeather temp_weather = (DayWeather)weather.get(day);
		return temp_weather.getLow();
	}
	
	public String getImageName(int var){
		String day = DateString.getDate(var);
		DayWeather temp_weather = (DayWeather)weather.get(day);
		return temp_weather.getImageName();
	}
	
	public String getDayString(int var){
		String day = DateString.getDate(var);
		DayWeather temp_weather = (DayWeather)weather.get(day);
		return temp_weather.getDayString();
	}
}
