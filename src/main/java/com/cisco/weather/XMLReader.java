/*
 * Builds the current-conditions and forecast query URLs for one location from its prefixed code
 * and the temperature-unit setting, fetches both on separate threads, and turns each XML reply
 * into dayParsed callbacks on an XMLListener. The current reply yields one entry with day -1, and
 * the forecast reply yields up to five entries numbered 0 to 4. Tags are found by plain string
 * search, without an XML parser. Every failure is reported as a dayParsed call with a null city
 * name and day 0.
 */
package com.cisco.weather;

import com.cisco.proxy.HttpRequest;
import com.cisco.proxy.HttpRequestListener;
import com.cisco.util.Debugger;
import com.cisco.util.GlobalSettings;

class XMLReader implements HttpRequestListener {

    private String current_url = null;
    private String forecast_url = null;
    private String zipcode = null;

    /**
     * Receives every parsed day and every failure report; calls may come from either request
     * thread.
     */
    protected XMLListener listener = null;

    public XMLReader(XMLListener listener, String zipcode) {
        if (listener == null) {
            throw new IllegalArgumentException("XMLReader> XMLListener cannot be null");
        }
        this.listener = listener;
        this.zipcode = zipcode;

        // Both URLs share the same query suffix, which is appended at the end of the constructor.
        String access_code="YOUR_ACCESS_CODE";
        current_url="http://api.wxbug.net/getLiveWeatherRSS.aspx?ACode="+access_code;
        forecast_url="http://api.wxbug.net/getForecastRSS.aspx?ACode="+access_code;

        String unit_code=null;

        // A missing property falls back to Fahrenheit, so any value other than C or Celsius in any
        // case selects UnitType=0.
        String unit_type = GlobalSettings.getAppProperty("Temperature-Units");
        if(unit_type == null) {
            Debugger.print(Debugger.INFORMATIONAL, "Service Parameter Not Set - Temperature-Units");
            unit_type = "F";
        }
        if(unit_type.equalsIgnoreCase("C") || unit_type.equalsIgnoreCase("Celsius"))
        {
            unit_code="&UnitType=1";
        }
        else
        {
            unit_code="&UnitType=0";
        }

        String zip_code ="";
        // The one-letter prefix picks the query parameter and is then stripped, so "Z95134"
        // becomes "&Zipcode=95134". Any other prefix throws before a request is made.
        if(zipcode.startsWith("Z")) {
            zip_code="&Zipcode="+zipcode.substring(1);
        } else {
            if(zipcode.startsWith("C")) {
                zip_code="&Citycode="+zipcode.substring(1);
            } else {
                throw new IllegalStateException("XMLReader> Illegal Prefix on zipcode = " + zipcode);
            }
        }

        current_url += unit_code + zip_code;
        forecast_url += unit_code + zip_code;
    }

    /**
     * Requests the current conditions and the forecast URLs, each on its own thread.
     * The responses are handled in httpRequestAction, which notifies the listener
     * for every day of weather contained in the data.
     */
    public void read() throws Exception {

        // The two requests run in parallel and are not joined, so their responses may arrive in
        // either order, and read returns before any data is parsed.
        String url = current_url;

        Debugger.print(Debugger.INFORMATIONAL, "Reading url " + url);
        HttpRequest req = new HttpRequest(this, url);

        Thread h=new Thread(req);
        h.start();

        url = forecast_url;

        Debugger.print(Debugger.INFORMATIONAL, "Reading url " + url);
        HttpRequest req2 = new HttpRequest(this, url);

        Thread h2=new Thread(req2);
        h2.start();
    }

    /**
     * Called once per request; responseUrl tells the current reply from the forecast reply, which
     * works only if it equals one of the two URLs built in the constructor.
     */
    public void httpRequestAction(byte[] data, String responseUrl) {

        if (data == null) {
            listener.dayParsed(zipcode, null, 0, null, null, null, null, null);
        }else {
            String rcvd_xml = new String(data);
            Debugger.print(Debugger.INFORMATIONAL, "HttpResponse Received");

            if (rcvd_xml == null || rcvd_xml.equals("")) {
                listener.dayParsed(zipcode, null, 0, null, null, null, null, null);
                return;
            }

            // A reply without an aws:weather element is treated as a failed lookup, just like a
            // null or empty body.
            if(rcvd_xml.indexOf("<aws:weather") == -1)
            {
                listener.dayParsed(zipcode, null, 0, null, null, null, null, null);
                return;
            }

            if(responseUrl.equals(current_url))  // handle regular weather response
            {
                int tag_weather = rcvd_xml.indexOf("aws:weather");
                String loc_name = getText(rcvd_xml,"aws:city-state",tag_weather);
                String conditions = getText(rcvd_xml,"aws:current-condition",tag_weather);
                String temp = getText(rcvd_xml,"aws:temp",tag_weather);
                String icon = getAttribute(rcvd_xml,"icon");
                // Keeps the seven characters before the last four. For example, ".../cond007.gif"
                // gives "cond007". A value shorter than 11 characters is kept whole.
                if (icon.length() >= 11)
                    icon = icon.substring(icon.length()-11,icon.length()-4);
                String img_code = "http://img.weather.weatherbug.com/forecast/icons/localized/50x42/en/trans/" + icon + ".png";

                // Current conditions carry a single temperature, so it is passed as both high and
                // low, under day -1 and the label "Today".
                listener.dayParsed(zipcode, loc_name,
                    -1,
                    conditions,
                    temp,
                    temp,
                    img_code,
                    "Today");
            }
            else if(responseUrl.equals(forecast_url)) // handle forecast response
            {

                // index counts forecast slots, including those whose aws:forecast text is empty,
                // so the loop stops after at most five passes. reported records whether any day
                // reached the listener.
                int index = 0;
                boolean reported = false;

                int tag_forecast = rcvd_xml.indexOf("<aws:forecast>");

                do {
                    String loctxt = getText(rcvd_xml,"aws:location");
                    if(loctxt.equals(""))
                    {
                        listener.dayParsed(zipcode, null, 0, null, null, null, null, null);
                        return;
                    }

                    // Builds a label such as "Austin, TX USA"; a missing state or country is just
                    // left out, while the comma after the city is always added.
                    String location=getText(loctxt,"aws:city")+", ";
                    String state=getText(loctxt,"aws:state");
                    if(!state.equals(""))
                        location+=(state+" ");
                    String country=getText(loctxt,"aws:country");
                    if(!country.equals(""))
                        location+=country;

                    String forecasttxt=getText(rcvd_xml,"aws:forecast",tag_forecast);
                    if(forecasttxt.equals(""))
                    {
                        index++;
                    }
                    else
                    {
                        // move past this forecast element
                        tag_forecast+=getTagLength(rcvd_xml,"aws:forecast",tag_forecast);

                        String high=getText(forecasttxt,"aws:high");
                        String low=getText(forecasttxt,"aws:low");
                        String img=getText(forecasttxt,"aws:image");
                        // Trimmed the same way as the current-conditions icon.
                        if (img.length() >= 11)
                            img = img.substring(img.length()-11,img.length()-4);

                        String img_code = "http://img.weather.weatherbug.com/forecast/icons/localized/50x42/en/trans/" + img + ".png";

                        String shortP=getText(forecasttxt,"aws:short-prediction");

                        String title=getText(forecasttxt,"aws:title");

                        listener.dayParsed(zipcode, location,
                            index,
                            shortP,
                            high,
                            low,
                            img_code,
                            title);
                        reported = true;
                        index++;
                    }
                } while(index < 5);
                // Sends a failure only when no day was reported, so the listener still hears about
                // this location once.
                if(reported)
                {
                    return;
                }
                listener.dayParsed(zipcode, null, 0, null, null, null, null, null);
                return;

            }
            else
            {
                // The listener gets a failure before the exception leaves this callback.
                listener.dayParsed(zipcode, null, 0, null, null, null, null, null);
                throw new IllegalStateException("XMLReader> Unrecognized responseUrl");
            }
        }
    }

    /**
     * Returns the text between the first pair of double quotes found after key, or "" when key is
     * absent.
     */
    private String getAttribute(String text, String key) {
        if (text == null || key == null) {
            return "";
        }

        String value = null;
        int index = text.indexOf(key);
        if(index==-1)
            return "";

        int value_start = text.indexOf("\"", index) + 1;
        int last_quote = text.indexOf("\"", value_start);

        if (value_start < 0 || last_quote >= text.length()) {
            value = "";
        } else {
            value = text.substring(value_start, last_quote);
            Debugger.print(Debugger.ALL, "Found Attribute: " + key + "->" + value);
        }

        return value;
    }

    private String getText(String text, String tag) {
        return getText(text, tag, 0);
    }

    /**
     * Measures from the start of the opening tag to the end of the closing tag. For "<a>x</a>" the
     * open index is 0 and the close index is 4, giving 4 - 0 + 3 + 1 = 8, the whole element.
     * Returns -1 when either tag is missing.
     */
    private int getTagLength(String text, String tag, int start_index) {
        if (start_index < 0) {
            start_index = 0;
        }

        if (text == null || tag == null) {
            return -1;
        }

        String open_tag = "<"+tag+">";
        //XML tag with attributes
        int index_open_tag = text.indexOf(open_tag, start_index);
        if (index_open_tag == -1) {
            // Falls back to an opening tag followed by a space, which covers tags that carry
            // attributes.
            index_open_tag = text.indexOf("<"+tag+" ",start_index);
        }
        String close_tag = "</"+tag+">";
        int index_close_tag = text.indexOf(close_tag, start_index);

        if(index_open_tag == -1 || index_close_tag == -1)
        {
            return -1;
        }

        int close_start_index=index_close_tag+1;
        int open_start_index=index_open_tag+1;

        return close_start_index-open_start_index+3+tag.length();
    }

    /**
     * Returns the raw text between the opening tag and the first closing tag found from
     * start_index, so "<aws:high>70</aws:high>" gives "70". Returns "" on null input or a missing
     * tag, and a negative start is treated as 0.
     */
    private String getText(String text, String tag, int start_index) {

        if (start_index < 0) {
            start_index = 0;
        }

        if (text == null || tag == null) {
            return "";
        }

        String open_tag = "<"+tag+">";
        //XML tag with attributes
        int index_open_tag = text.indexOf(open_tag, start_index);
        if (index_open_tag == -1) {
            index_open_tag = text.indexOf("<"+tag+" ",start_index);
        }
        String close_tag = "</"+tag+">";
        int index_close_tag = text.indexOf(close_tag, start_index);

        if(index_open_tag == -1 || index_close_tag == -1)
        {
            return "";
        }

        String value = null;
        // Content starts after the first ">" following the opening tag, which skips any
        // attributes.
        int value_start=text.indexOf(">",index_open_tag)+1;

        if (value_start < 0 || index_close_tag >= text.length()) {
            value = "";
        } else {
            value = text.substring(value_start, index_close_tag);
        }

        return value;
    }

}
