package com.cisco.weather;

import com.cisco.util.Debugger;

import java.util.Hashtable;
import java.util.NoSuchElementException;

/**
 * Singleton used to get the weather info and notify observers
 *
 */
public class WeatherService implements XMLListener, LocationRequestListener {

    /** Singleton instance */
    private static WeatherService singleton = null;

    private ActionListener listener = null;
    private WeatherMidlet callback = null;

    /** Key is the zipcode and value a CityWeather object with that zipcode */
    private Hashtable weather = null;

    /** The constructor is private to avoid creation of this class from outside the class */
    private WeatherService() {
        weather = new Hashtable();
    }
    /**
     * Gets the unique weather service instance
     * @return The unique instance of the service
     */
    private static WeatherService getInstance() {
        if (singleton == null) {
            // The class object is the lock. It is loaded by name once and then reused from
            // weatherServiceClass. The null check is repeated under the lock so a thread that
            // waited there does not replace the instance another thread has just created.
            Class clazz = (weatherServiceClass == null)? (weatherServiceClass = loadClass("com.cisco.weather.WeatherService")) :weatherServiceClass;
            synchronized(clazz) {
                if (singleton == null) {
                    singleton = new WeatherService();
                }
            }
        }
        return singleton;
    }

    /**
     *  For each city in the user's settings, fetch the information using XMLReader
     * and notify listener once it is parsed.
     */
    public static void loadWeather(ActionListener listener) {
        if (listener == null)
            throw new IllegalArgumentException("WeatherService: WeatherListener is null");
        Debugger.print(Debugger.INFORMATIONAL, "WeatherService> Loading Weather");
        WeatherService ws = getInstance();
        // The listener is replaced on every call. Readers still running from an earlier call
        // report through dayParsed, which uses this field, so their results reach the newest
        // listener.
        ws.listener = listener;
        ws.downloadWeather();
    }

    private void downloadWeather() {
        Debugger.print(Debugger.ALL, "WeatherService> WeatherService running...");
        XMLReader reader = null;
        for (int i = 0; i < Settings.getInstance().getSize(); i++) {
            reader = null;
            // If the lookup throws, zip stays empty. It then fails the prefix test below and is
            // reported to the listener as a failed city.
            String zip = "";
            try {
                zip = Settings.getInstance().getZipcodeByPosition(i);
            }
            catch (Exception e) {
                Debugger.print(Debugger.ERROR, "WeatherService> Could not retrieve feed for " + zip);
                Debugger.print(Debugger.ERROR, "WeatherService> Error looking for zip " + zip, e);
            }
            try {
                Debugger.print(Debugger.ALL, "WeatherService> Loading Weather for " + zip);
                // Only "Z" (zip code) and "C" (city code) prefixes are sent to XMLReader, which
                // rejects any other prefix. Other entries are reported as failed without any
                // request.
                if (zip.startsWith("Z") || zip.startsWith("C")) {
                    reader = new XMLReader(this, zip);
                    // read only starts the request threads. Results arrive later through
                    // dayParsed, so this loop never waits for a city.
                    reader.read();
                } else {
                    Debugger.print(Debugger.ERROR, "WeatherService> Unknown prefix on zip = " + zip);
                    //Notify listener that there was a problem with this city
                    listener.cityUpdated(zip, false);
                }
            }
            catch (Exception e) {
                Debugger.print(Debugger.ERROR, "WeatherService> Error while reading " + zip, e);
                //Notify listener that there was a problem with this city
                listener.cityUpdated(zip, false);
            }
       }
    }

    /**
     * Unload the weather from memory
     */
    public static void unloadWeather() {
        if (singleton != null) {
            // After this, the static getters and isAdded throw IllegalStateException until
            // loadWeather or getLocationId creates a new instance with an empty table.
            singleton.weather = null;
            singleton = null;
        }
    }

    /**
     * Remove the weather specified by zip
     * @param zip - The zipcode of the city you want to remove.
     */
    public static void removeCity(String zip) {
        if (singleton == null) {
            return;
        }
        // Only the cached weather is dropped here. Settings are not touched.
        singleton.weather.remove(zip);
        Debugger.print(Debugger.ALL, "WeatherService> City Removed: " + zip);
    }

    /**
     *  Get the CityWeather info for the specified zip code.
     * @param zip - String of the zipcode that you want the information from
     * @return - The CityWeather info for that zip code
     */
    private static CityWeather getCityWeather(String zip) {
        // Every public getter below passes these exceptions through. When the service is not
        // loaded it throws IllegalStateException. When no day has been stored for the zip yet it
        // throws NoSuchElementException.
        if (singleton == null) {
            throw new IllegalStateException("Weather not loaded");
        }
        CityWeather cityWeather = (CityWeather) singleton.weather.get(zip);
        if (cityWeather == null) {
            throw new NoSuchElementException("Weather for "  + zip + " not found");
        }
        return cityWeather;
    }

    public static int numDays(String zip) {
        return getCityWeather(zip).numDays();
    }

    public static String getConditions(String zip, int day) {
        return getCityWeather(zip).getConditions(day);
    }

    public static String getHigh(String zip, int day) {
        return getCityWeather(zip).getHigh(day);
    }

    public static String getLow(String zip, int day) {
        return getCityWeather(zip).getLow(day);
    }

    public static String getImageName(String zip, int day) {
        return getCityWeather(zip).getImageName(day);
    }

    public static String getDayString(String zip, int day) {
        return getCityWeather(zip).getDayString(day);
    }

    public static String getCityName(String zip) {
        return getCityWeather(zip).getCityName();
    }

    /**
     * Returns true if weather info has been parsed for the zip. Notice the method returns
     * true as soon as a single day is parsed.
     * @param zip - String of the zipcode you want
     * @return - true if any weather info has been parsed
     */
    public static boolean isAdded(String zip) {
        if (singleton == null) {
            throw new IllegalStateException("WeatherService not loaded");
        }
        // Becomes true when the first day is stored, so the city name and the other days may still
        // be missing.
        return (singleton.weather.containsKey(zip));
    }

    /**
     * Called when XMLReader has parsed another day of weather infomation
     */
    public synchronized void dayParsed(String zip, String cityName, int day, String conditions, String high, String low,
                           String iconPath, String dayString) {
        // A null city name is how XMLReader reports a failed, empty or unrecognised response for
        // this zip.
        if (cityName == null) {
            Debugger.print(Debugger.ALL, "WeatherService> City Not Found: " + zip);
            listener.cityUpdated(zip, false);
        } else if (weather != null) { // after unloadWeather a late day is dropped
            CityWeather cityWeather = (CityWeather) weather.get(zip);
            if (cityWeather == null) {
                Debugger.print(Debugger.ALL, "WeatherService> City Added: " + zip + ", " + cityName);
                cityWeather = new CityWeather();
                weather.put(zip, cityWeather);
            }
            Debugger.print(Debugger.ALL, "WeatherService> Add Day - Zip: " + zip + " Day: " + day +
                		" Condition: " + conditions + " Hi: " + high + " Low: " + low + " Img: " + iconPath);
            // Current conditions arrive with day -1. Forecast days arrive numbered 0 to 4.
            cityWeather.addDay(day, conditions, high, low, iconPath, dayString);

            //The city name is taken from the forecast days; once the days and the
            //city name are set, notify the listener that the city is done.
            if (day != -1) {
                // Only forecast days set the name. The -1 "Today" entry is stored without setting
                // it.
                cityWeather.setCityName(cityName);
            }
            // This is checked after every stored day, and the current and forecast responses come
            // from separate threads in either order.
            if (cityWeather.daySet() && cityWeather.citySet()) {
                Debugger.print(Debugger.ALL, "WeatherService> Midlet Notified of city complete");
                listener.cityUpdated(zip, true);
            }
        }

    }
    /**
     * Given a city name or Zipcode, notifies the WeatherMidlet through "locationAdded"
     * with the actual location (city name, or null for a zip code) and the
     * "Z"+Zipcode or "C"+CityID to be used to retrieve weather info for that location.
     * Inputs that cannot be looked up are reported with the code "99999".
     *
     * @param locparam - The zip code or city name to find code for.
     * @param nw - The WeatherMidlet to be notified
     */
    public static void getLocationId(String locparam, WeatherMidlet nw) {
        WeatherService ws = getInstance();
        ws.callback = nw;
        // An input that is empty after trimming is reported with 99999.
        String loc = locparam.trim();
        //if the location is a 5 digit number, add Z and report it
        //if the location starts with a digit or mixes digits and letters, report it with 99999
        //if the location is text, search

        if (loc.length() == 5 && isNumeric(loc)) {
            // For example, "02134" is reported as code "Z02134" with a null name.
            ws.callback.locationAdded(null, "Z" + loc);
        } else
        if (loc.length() == 0 || isNumeric(loc.substring(0,1)) || numbersAndLetters(loc))
            ws.callback.locationAdded(loc, "99999");
        else {
            // Only input with a first character that is not a digit and with no digits at all gets
            // here. The result comes back through locationFound.
            LocationRequest lrequest = new LocationRequest(ws, loc);
            lrequest.getLocation();
        }
    }

    /**
     * An empty string counts as numeric.
     */
    private static boolean isNumeric(String str) {
        boolean isNumeric = true;
        for (int i = 0; isNumeric && i < str.length(); i++)
            isNumeric = (Character.isDigit(str.charAt(i)));
        return isNumeric;
    }
    
    /**
     * Examples: "a1" and "1 a" give true; "12", "ab" and "" give false. Spaces count as
     * non-digits.
     */
    private static boolean numbersAndLetters(String str) {
        // returns true if the string contains both digits and non-digits
        int i=0;
        boolean foundNumber = false;
        boolean foundLetter = false;
        boolean goodString = true;
        while (goodString && i < str.length()) {
            if (Character.isDigit(str.charAt(i++))) {
                foundNumber=true;                
            } else {
                foundLetter=true;                
            }
            if ((foundLetter) && (foundNumber)) {
                // we stop parsing string
                goodString=false;
            }
        }
        if (goodString) {
            return false;
        }
        else {
            return true;
        }
    }
    
    /**
     * Reports to whichever WeatherMidlet the latest getLocationId call stored. A found name with
     * code "99999" is logged and still passed on with that name.
     */
    public void locationFound(String loc, String codeparam) {
        Debugger.print(Debugger.ALL, "WeatherService> Location Found: " + loc + " : " + codeparam);
        if (loc == null) {
            callback.locationAdded(null, codeparam);
        } else {       
            if (!(codeparam.equals("99999"))) {
                callback.locationAdded(loc, codeparam);
            } else {
                Debugger.print(Debugger.ERROR, "Unable to find " + loc + " with '" + codeparam + "'");
                callback.locationAdded(loc, "99999");
                
            }
        }
    }

    // Class object used as the lock when creating the singleton
    static Class weatherServiceClass;
    /**
     * Turns the checked exception into an Error so getInstance need not declare it.
     */
    static Class loadClass(String className) {

        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
