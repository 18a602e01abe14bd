package com.cisco.weather;

/**
 * One day of one city's weather: conditions, high, low, icon URL and the day's title.
 */
public class DayWeather{
	private String condition;
	private String high;
	private String low;
	private String imageName;
	private String dayString;
	
	public DayWeather(String condition,String high,String low,String imageName,String dayString){
		this.condition = condition;
		this.high = high;
		this.low = low;
		this.imageName = imageName;
		this.dayString = dayString;
	}
	
	public String getCondition(){
		return this.condition;
	}
	
	public String getHigh(){
		return this.high;
	}
	
	public String getLow(){
		return this.low;
	}
	
	public String getImageName(){
		return this.imageName;
	}
	
	public String getDayString(){
		return this.dayString;
	}
}
