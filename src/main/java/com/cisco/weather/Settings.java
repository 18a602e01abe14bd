/*
 * Keeps the saved city list in memory and persists it through RecordStoreWrapper under one record
 * store name. Cities sit in a Hashtable keyed by the decimal string of their position, so lookups
 * by position are direct and lookups by zipcode scan. loadSettings and saveSettings record a
 * listener and start the store operation; the wrapper calls back recordStoreLoaded or
 * recordStoreSaved, which pass the result on to that listener. loadDefault supplies a one-city
 * list, and getSettingsObject turns a stored record back into a City.
 */
package com.cisco.weather;

import com.cisco.rms.RecordStoreListener;
import com.cisco.rms.RecordStoreWrapper;
import com.cisco.rms.SettingsObject;
import com.cisco.util.Debugger;
import com.cisco.util.GlobalSettings;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

class Settings implements RecordStoreListener {

	/**
	 * Record store name used for loading, saving and deleting.
	 */
	private static final String recordStoreName = "saved-cities";
	
	private static Settings singleton = null;
	/**
	 * Keys are "0", "1", ... and each key must equal its City's getPosition(), because lookups and
	 * removals rely on that match.
	 */
	private Hashtable cities = null;
	/**
	 * The listener passed to the most recent loadSettings or saveSettings call; the store
	 * callbacks notify it.
	 */
	private SettingsListener listener = null;

	private Settings() {
		cities = new Hashtable();
	}

	public static Settings getInstance() {
		if(singleton == null) {
			// Double-checked creation that locks on the Settings Class object, which is looked up
			// once and cached in settingsClass.
			synchronized(settingsClass == null ? settingsClass = classForName("com.cisco.weather.Settings") : settingsClass) {
				if(singleton == null) singleton = new Settings();
			}
		}
		return singleton;
	}

	public static void destroyInstance() {
		if(singleton != null) {
			synchronized(settingsClass == null ? settingsClass = classForName("com.cisco.weather.Settings") : settingsClass) {
				if(singleton != null) singleton = null;
			}
		}
	}

	public int getSize() {
		int size = cities.size();
		Debugger.print(Debugger.ALL, "Settings> CityList size = " + size);
		return size;
	}
	
	public String getZipcodeByPosition(int index) {
		City city = (City) cities.get(Integer.toString(index));
		if(city != null) {
			String zip = city.getZip();
			Debugger.print(Debugger.ALL, "Settings> Found zip at " + index + " = " + zip);
			return zip;
		} else {
			throw new NoSuchElementException("Settings> No city at position " + index);
		}
	}
	
	/**
	 * Linear scan that returns the first match in the Hashtable's enumeration order, and throws
	 * NoSuchElementException when nothing matches.
	 */
	public int getPositionByZipcode(String zipcode) {
		Enumeration citiesEnum = cities.elements();
		while(citiesEnum.hasMoreElements()) {
			City city = (City) citiesEnum.nextElement();
			if(city.getZip().equals(zipcode)) {
				return city.getPosition();
			}
		}
		throw new NoSuchElementException("Settings> No city with zipcode " + zipcode);
	}

	/**
	 * Rebuilds the table so positions stay contiguous: cities below index keep their key, the city
	 * at index is dropped, and cities above move down one, e.g. positions 0,1,2,3 with index 1
	 * become 0,1,2 (old 2 becomes 1, old 3 becomes 2). The City objects are updated in place
	 * through setPosition.
	 */
	public synchronized void removeCityByPosition(int index) {
		Hashtable tmpCities = new Hashtable();
		Enumeration citiesEnum = cities.elements();
		while(citiesEnum.hasMoreElements()) {
			City city = (City) citiesEnum.nextElement();
			int p = city.getPosition();
			if(p < index) {
				Debugger.print(Debugger.ALL, "Keeping position for: " + city.getZip() + "@" + p);
				tmpCities.put(Integer.toString(city.getPosition()), city);
			} else if (p > index) {
				Debugger.print(Debugger.ALL, "Updating Position for: " + city.getZip() + " from: " + p + " to: " + (p - 1));
				city.setPosition(p - 1);
				tmpCities.put(Integer.toString(city.getPosition()), city);
			}
		}
		cities = tmpCities;
	}

	public synchronized void removeCityByZipcode(String zipcode) {
		// Throws NoSuchElementException before anything is removed when the zipcode is not in the
		// list.
		int index = getPositionByZipcode(zipcode);
		removeCityByPosition(index);
	}
	
	public void addCityByZipcode(String zipcode) {
		// Appends at the next free position, e.g. with 3 cities the new one gets key "3" and
		// position 3; the zipcode is stored exactly as given.
		cities.put(Integer.toString(getSize()), new City(zipcode, getSize()));
	}

	public synchronized void loadSettings(SettingsListener listener) {
		if(listener == null) {
			throw new IllegalArgumentException("Listener cannot be null.");
		}
		this.listener = listener;
		// The listener is set first so that the load callback can notify it.
		RecordStoreWrapper.loadSettings(this, recordStoreName);
	}

	public synchronized void saveSettings(SettingsListener listener) {
		if(listener == null) {
			throw new IllegalArgumentException("Listener cannot be null.");
		}
		this.listener = listener;
		RecordStoreWrapper.saveSettings(this, cities, recordStoreName);
	}

	/**
	 * Replaces the in-memory list with the loaded entries, keeping their keys as given, then
	 * reports completion to the listener that loadSettings set.
	 */
	public void recordStoreLoaded(Hashtable data) {
		cities.clear();
		Enumeration keys = data.keys();
		while(keys.hasMoreElements()) {
			Object o = keys.nextElement();
			cities.put(o, data.get(o));
		}
		data = null;
		listener.settingsLoaded();
	}

	public void recordStoreSaved() {
		listener.settingsSaved();
	}

	/**
	 * Picks a default city from the Default-City app property, using a built-in value when the
	 * property is unset or empty. A five-digit numeric value becomes "Z" plus the value, e.g.
	 * "95134" gives "Z95134". Any other value is resolved synchronously by LocationRequest. A null
	 * or "99999" result falls back to "Z95134". The city is stored at key "0", position 0.
	 */
	public void loadDefault(Hashtable data) {
		String defaultcity = null;
		String zipcode = GlobalSettings.getAppProperty("Default-City");
		if(zipcode == null || zipcode.equals("")) {
			Debugger.print(Debugger.IMPORTANT, "Service Parameter Not Set - Default-City");
			zipcode = "95134";
		}
		if(zipcode.length() == 5 && isNumeric(zipcode)) {
			defaultcity = "Z" + zipcode;
		} else {
			LocationRequest requester = new LocationRequest(null, zipcode);
			defaultcity = requester.getLocationSync();
		}
		if(defaultcity != null && !defaultcity.equals("99999")) {
			data.put(Integer.toString(0), new City(defaultcity, 0));
		} else {
			data.put(Integer.toString(0), new City("Z95134", 0));
		}
	}

	public SettingsObject getSettingsObject(byte[] record) {
		return new City(record);
	}
	
	/**
	 * Empties the memory list and deletes the whole record store, without notifying any listener.
	 */
	public synchronized void clearRecords() {
		cities.clear();
		RecordStoreWrapper.deleteRecordStore(recordStoreName);
	}

	/**
	 * Stops at the first non-digit character.
	 */
	private static boolean isNumeric(String str) {
		boolean result = true;
		int i = 0;
		while(result && i < str.length()) {
			result = Character.isDigit(str.charAt(i++));
		}
		return result;
	}

	static Class settingsClass;
	/**
	 * Rethrows ClassNotFoundException as NoClassDefFoundError, an unchecked Error, so the
	 * synchronized expressions need no try block.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
