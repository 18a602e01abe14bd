package com.cisco.weather;

/**
 * This class listens for XMLParse events
 *
 */
public interface XMLListener {
        /**
         * Called when a day of weather information has been parsed
         */
        void dayParsed(String zip, String cityName, int day, String conditions,
                String high, String low, String iconPath, String dayString);
}
