package com.cisco.weather;

import com.cisco.midp.ui.LcduiUtility;
import com.cisco.util.Debugger;
import com.cisco.util.GlobalSettings;
import com.cisco.util.ImageLoader;

import java.util.Hashtable;
import java.util.NoSuchElementException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

/*
*  This MIDlet lists weather information for a chosen city.  City weather
*  conditions and a 5-day forecast is provided courtesy of WeatherBug.
*
*  WeatherMidlet.java -> main class of application
*/
public class WeatherMidlet extends MIDlet implements CommandListener, ItemStateListener, ActionListener, SettingsListener {
    public static final String appTitle = "Weather Forecast - by WeatherBug\u2122";

    // variables
    private Display display = null;

    // forms
    private Form mainForm = null;
    private Form cityForm = null;
    private Form loadingForm = null;

    // lists
    private List selectionList = null;

    // functional commands
    private Command exitCommand = null;
    private Command backCommand = null;
    private Command detailsCommand = null;
    private Command addCommand = null;
    private Command removeCommand = null;
    private Command selectCommand = null;

    // widgets for user entry
    private TextField inputField = null;

    // cityOptions
    private Hashtable cityOptions = null;

    // booleans relating to approutines
    private boolean started = false;
    private boolean paused = false;
    private boolean didFinishLoading = false;
    private boolean searching = false;
    private boolean toledo = false;

    /**
     * Number of city weather callbacks still expected during a refresh.
     */
    private int loading = 0;

    /**
     * Starts or resumes the MIDlet.
     */
    public void startApp() {
	// Set log level
	Debugger.getInstance().setDebugLevel(Debugger.ALL);
	Debugger.print(Debugger.INFORMATIONAL, "WeatherMidlet> Application Starting.");

	// Check on phone model
	if (!checkModelIsSupported()) {
	    // Use a barebones UI
	    Form errorForm = new Form(appTitle);
	    errorForm.setCommandListener(this);
	    // Stored in the field because commandAction matches commands by reference.
	    exitCommand = new Command("Exit", Command.EXIT, 1);
	    errorForm.addCommand(exitCommand);

	    errorForm.append(new StringItem(null, "Phone Model Not Supported. Please Upgrade to a Roundtable Phone."));

	    // Show up form
	    Display.getDisplay(this).setCurrent(errorForm);
	} else {
	    paused = false;

	    // started tells a first start apart from a restart after pauseApp.
	    if (started) {
		resumeApp();
	    } else {
		started = true;
		initializeApp();
	    }
	}
    }

    /**
     * Initializes the MIDlet
     */
    protected void initializeApp() {
	/* save display for later use */
	display = Display.getDisplay(this);

	// Detect whether the Cisco UI utility is available
	try {
	    // Probes for LcduiUtility at runtime; every LcduiUtility call below is made only when
	    // toledo is true.
	    Class.forName("com.cisco.midp.ui.LcduiUtility");
	    toledo = true;
	} catch (ClassNotFoundException e) {
	    toledo = false;
	}
	// Show up loading form at application initialization time
	loadingForm = new Form(appTitle);
	loadingForm.setCommandListener(this);
	loadingForm.setTicker(new Ticker("\0Weather Loading"));
	// Progressing bar
	Gauge indicator = new Gauge(" ", false, -1, Gauge.CONTINUOUS_RUNNING);
	loadingForm.append(indicator);

	/* Show the loadingForm */
	display.setCurrent(loadingForm);
	Debugger.print(Debugger.ALL, "WeatherMidlet> Loading Screen Visable");

	// Initialiaze form commands
	exitCommand = new Command("Exit", Command.EXIT, 1);
	detailsCommand = new Command("Details", Command.ITEM, 1);
	addCommand = new Command("Add", Command.SCREEN, 1);
	removeCommand = new Command("Remove", Command.ITEM, 1);
	selectCommand = new Command("Select", Command.ITEM, 1);
	if (toledo) {
	    // UI shell does not show back
	    backCommand = new Command("", Command.BACK, 1);
	} else {
	    backCommand = new Command("Back", Command.BACK, 1);
	}

	// Create the Main Form
	mainForm = new Form(appTitle);
	mainForm.addCommand(exitCommand);
	mainForm.setCommandListener(this);
	mainForm.addCommand(addCommand);

	mainForm.setItemStateListener(this);
	// Create the input field
	inputField = new TextField("", "", 45, TextField.ANY);
	if (toledo) {
	    LcduiUtility.setProperty(addCommand, "Enable", Boolean.FALSE);
	}
	mainForm.append(inputField);

	if (toledo) {
	    LcduiUtility.setProperty(mainForm, "CueingArrows", Boolean.FALSE);// be
	    // explicit
	    // about
	    // the
	    // cueing
	    // arrows
	    LcduiUtility.setProperty(inputField, "EmptyHint", "To add, enter \"zip code\" or \"city, state\"");// display
	    // "soft-keyboard-friendly"
	    // hint
	    mainForm.setTicker(null);// UI shell does not display ticker

	} else {
	    mainForm.setTicker(new Ticker("\0To add, enter \"zip code\" or \"city, state\""));
	}
	// Initialize Hashtable
	cityOptions = new Hashtable();

	// Set instance reference in GlobalSettings
	GlobalSettings.setMidlet(this);

	// Load Settings (zipcodes, etc)
	Settings.getInstance().loadSettings(this);
    }

    /**
     * Resumes the MIDlet
     */
    protected void resumeApp() {
	Debugger.print(Debugger.INFORMATIONAL, "WeatherMidlet> Loading Weather Service");
	paused = false;
	// If loading finished before the pause, only the weather is refetched; otherwise the city list
	// is rebuilt first.
	if (didFinishLoading) {
	    refresh();
	} else {
	    settingChanged(true);
	}
    }

    /**
     * Pauses the MIDlet
     */
    protected void pauseApp() {
	// While paused, citiesUpdated and cityUpdated skip their form changes.
	paused = true;
	System.gc();
    }

    /**
     * Cleanly exits the MIDlet
     */
    protected void destroyApp(boolean unconditional) {
	started = false;
	paused = false;
	didFinishLoading = false;

	// Only the unconditional path closes at once. Otherwise saveSettings is started, and
	// settingsSaved calls finishClosingApp when the save completes.
	if (unconditional) {
	    Debugger.print(Debugger.IMPORTANT, "WeatherMidlet> Exiting Unconditionally");
	    finishClosingApp();
	} else {
	    Debugger.print(Debugger.INFORMATIONAL, "WeatherMidlet> Saving Application Settings");
	    Settings.getInstance().saveSettings(this);
	}
    }

    /**
     * Finish closing Application
     * 
     * @see Settings
     */
    public void finishClosingApp() {
	Debugger.print(Debugger.INFORMATIONAL, "WeatherMidlet> Destroying Applicaiton");
	// Destroy Instances
	Settings.destroyInstance();
	ImageLoader.destroyImages();

	// Release commands
	inputField = null;
	exitCommand = null;
	backCommand = null;
	detailsCommand = null;
	addCommand = null;
	removeCommand = null;

	// Release forms
	cityForm = null;
	mainForm = null;

	// Release display
	display = null;

	// Send garbage collection request
	System.gc();

	Debugger.print(Debugger.ALL, "WeatherMidlet> Exit Complete");
	notifyDestroyed();
    }

    /**
     * Called by the exit command mapping
     */
    public void exitMidlet() {
	Debugger.print(Debugger.INFORMATIONAL, "WeatherMidlet> Exiting Application by softkey");
	if (checkModelIsSupported()) {
	    // Show the loading form while the settings are saved
	    loadingForm.setTicker(new Ticker("\0Weather Exiting"));
	    display.setCurrent(loadingForm);
	    // Exit continues through destroyApp(false), settingsSaved and finishClosingApp, which
	    // calls notifyDestroyed.
	    destroyApp(false);
	} else {
	    // On an unsupported model initializeApp never ran, so loadingForm and display were never
	    // created and there are no settings to save.
	    System.gc();
	    notifyDestroyed();
	}
    }

    /**
     * Handles the commands from the different forms/lists.
     */
    public void commandAction(Command c, Displayable d) {
	/* Main Form: Handle Exit command from main form */
	if (c == exitCommand) {
	    Debugger.print(Debugger.ALL, "WeatherMidlet> Exit Key Pressed");
	    exitMidlet();
	} else if (c == detailsCommand) {
	    switchToDisplay(getSelectedZipcode());
	} else if (c == backCommand) {
	    switchToDisplay("main");
	} else if (c == addCommand) { /* Add City */
	    // The form holds inputField plus one item per city, so fewer than 6 items means at most 4
	    // cities and one more may be added, for a limit of 5.
	    if (mainForm.size() < 6) {
		if (inputField.size() != 0) {
		    // Only one lookup may run at a time; locationAdded clears searching and re-enables
		    // Add.
		    if (!searching) {
			Debugger.print(Debugger.INFORMATIONAL, "WeatherMidlet> Command - Add " + inputField.getString());
			// Update the UI
			if (toledo) {
			    LcduiUtility.setProperty(mainForm, //
				    "Icon", "Resources:AnimatedIcon.Throbber");
			}
			if (toledo) {
			    LcduiUtility.setProperty(addCommand, "Enable", Boolean.FALSE);
			}
			searching = true;

			// Recreate the list
			selectionList = null;
			// A fresh list and an empty cityOptions hold only this search's candidates, which
			// locationAdded adds.
			selectionList = new List(appTitle, List.IMPLICIT);
			selectionList.setTicker(new Ticker("\0Select a City to Add"));
			selectionList.setSelectCommand(selectCommand);
			selectionList.addCommand(backCommand);
			selectionList.addCommand(selectCommand);
			selectionList.setCommandListener(this);

			// Clear the Hashtable
			cityOptions.clear();
			// Search once the list is ready: a name's answers arrive on another thread
			WeatherService.getLocationId(inputField.getString(), this);
		    }
		}
	    } else {
		Alert erroralert = new Alert("Error", "A maximum of 5 cities are allowed.", null, AlertType.ERROR);
		GlobalSettings.getDisplay().setCurrent(erroralert);
	    }
	} else if (c == removeCommand) { /* Remove City */
	    String id = getSelectedZipcode();
	    Debugger.print(Debugger.INFORMATIONAL, "WeatherMidlet> Command - Delete (" + id + ")");
	    if (id != null) {
		// getIndexOf returns -1 when the zipcode is not in the form, and index 0 is inputField, so
		// only positive indexes are deleted.
		int index = getIndexOf(id);
		// Remove from GUI
		if (index > 0) {
		    mainForm.delete(index);
		}

		// Remove from Settings
		Settings.getInstance().removeCityByZipcode(id);

		// Remove from WeatherService
		WeatherService.removeCity(id);

		// Clean up GUI
		inputField.setString("");

		// Fire state change
		settingChanged(true);
	    } else {
		Debugger.print(Debugger.ERROR, "WeatherMidlet> " + "Remove pressed when it should not be visible.");
	    }
	} else if (c == selectCommand) { /* Select City (from List) */
	    int index = selectionList.getSelectedIndex();
	    String city = selectionList.getString(index);
	    // cityOptions maps each displayed candidate name to its city code; it was filled by
	    // locationAdded.
	    String cityCode = (String) cityOptions.get(city);

	    Debugger.print(Debugger.ALL, "WeatherMidlet> Adding city: " + city + ":" + cityCode + " @" + index);

	    // If the city is already added, cancel the add
	    if (WeatherService.isAdded(cityCode)) {
		Alert erroralert = new Alert("Error", "Weather for " + city + " has already been added.", null,
			AlertType.ERROR);
		GlobalSettings.getDisplay().setCurrent(erroralert, mainForm);
	    } else {
		// Save in the settings
		Settings.getInstance().addCityByZipcode(cityCode);

		// Reset input field
		inputField.setString("");

		// Fire state change
		settingChanged(true);
	    }
	}
    }

    /**
     * Refreshes the weather for all the cities added.
     */
    public void refresh() {
	Debugger.print(Debugger.INFORMATIONAL, "WeatherMidlet> Refreshing visable cities.");
	loading = Settings.getInstance().getSize();

	// Update the UI
	if (toledo && loading > 0) {
	    LcduiUtility.setProperty(mainForm, //
		    "Icon", "Resources:AnimatedIcon.Throbber");
	}
	WeatherService.loadWeather(this);
    }

    /**
     * SettingsListener -> Settings have been loaded into Settings module.
     */
    public void settingsLoaded() {
	// Results that arrive while paused are ignored here; resumeApp rebuilds the form because
	// didFinishLoading is still false.
	if (!paused) {
	    Debugger.print(Debugger.INFORMATIONAL, "WeatherMidlet> Loading Weather Service");
	    // Switch to main display
	    switchToDisplay("main");
	    // Force a reload of data
	    settingChanged(true);
	}
    }

    /**
     * SettingsListener -> Notifies all the listeners that the settings have
     * been saved to the Settings Module.
     */
    public void settingsSaved() {
	// Completes the exit that destroyApp(false) started.
	finishClosingApp();
    }

    /**
     * SettingsListener -> Fires the specified parameter to all the listeners
     * 
     * @param reloadWeather Whether or not to force Weather Service to reloadWeather.
     */
    public void settingChanged(boolean reloadWeather) {
	// Force reload of weather
	if (reloadWeather) {
	    // Clean up before fetch
	    didFinishLoading = false;
	    // Placeholders must be rebuilt before refresh, so each weather callback finds a
	    // LoadingItem at its city's form index.
	    citiesUpdated();
	}

	// Switch to main display
	switchToDisplay("main");

	// Force reload of weather
	if (reloadWeather) {
	    refresh();
	}
    }

    /**
     * ActionListener -> Adds city once it has been looked up.
     */
    public void locationAdded(String city, String cityCode) {
	Debugger.print(Debugger.ALL, "WeatherMidlet> Location Found: " + city + " : " + cityCode);
	// Update the UI
	if (toledo) {
	    // remove icons from Tag
	    LcduiUtility.setProperty(mainForm, //
		    "Icon", null);
	}
	if (toledo) {
	    LcduiUtility.setProperty(addCommand, "Enable", Boolean.TRUE);
	}

	searching = false;

	// A city code of 99999 is treated as a failed lookup: an error is shown and nothing is added.
	if (cityCode.equals("99999")) {
	    Alert erroralert = new Alert("Error", "Could not find " + city + ".", null, AlertType.ERROR);
	    GlobalSettings.getDisplay().setCurrent(erroralert);
	    return;
	}

	// A null city means the lookup returned a single code, which is added directly. A named city
	// is one candidate to offer in the selection list.
	if (city == null) {
	    // Add this city
	    if (WeatherService.isAdded(cityCode)) {
		Alert erroralert = new Alert("Error", "Weather for " + cityCode + " has already been added.", null,
			AlertType.ERROR);
		GlobalSettings.getDisplay().setCurrent(erroralert, mainForm);
	    } else {
		// Save in the settings
		Settings.getInstance().addCityByZipcode(cityCode);

		// Reset input field
		inputField.setString("");

		// Fire state change
		settingChanged(true);
	    }
	} else {
	    // Later candidates with the same name overwrite the earlier code in cityOptions, but each
	    // still gets its own row in the list.
	    Debugger.print(Debugger.ALL, "WeatherMidlet> Location Listed: " + city + " : " + cityCode);
	    // Add to the list
	    cityOptions.put(city, cityCode);
	    selectionList.append(city, null);

	    // Display the results of the search
	    display.setCurrent(selectionList);
	}
    }

    /**
     * Unhighlights all the WeatherItems in the form.
     * 
     * @see com.cisco.weather.WeatherItem
     */
    public void unHighlightAll() {
	Item item;
	for (int i = 0; i < mainForm.size(); i++) {
	    item = mainForm.get(i);
	    // Exact class match, so subclasses of WeatherItem are not matched.
	    if (item.getClass() == WeatherItem.class) {
		((WeatherItem) item).setHighlighted(false);
	    }
	}
    }

    /**
     * Returns the zipcode of the highlighted weatherItem.
     * 
     * @see com.cisco.weather.WeatherItem
     */
    public String getSelectedZipcode() {
	Item item;
	for (int i = 0; i < mainForm.size(); i++) {
	    item = null;
	    item = mainForm.get(i);
	    if (item.getClass() == WeatherItem.class) {
		if (((WeatherItem) item).isHighlighted()) {
		    return ((WeatherItem) item).getZipcode();
		}
	    }
	}
	return null;
    }

    /**
     * Returns the index of the zipcode of the WeatherItem.
     * 
     * @see com.cisco.weather.WeatherItem
     */
    public int getIndexOf(String zipcode) {
	Item item;
	for (int i = 0; i < mainForm.size(); i++) {
	    item = null;
	    item = mainForm.get(i);
	    if (item.getClass() == WeatherItem.class) {
		if (((WeatherItem) item).getZipcode().equals(zipcode)) {
		    return i;
		}
	    }
	}
	// -1 means the zipcode matches no WeatherItem in mainForm.
	return -1;
    }

    /**
     * Switches the current display: main or details.
     */
    private void switchToDisplay(String city) {
	// "main" selects the main form, any other non-null value is a city code, and null does
	// nothing.
	if (city != null) {
	    if (city.equals("main")) {
		display.setCurrent(mainForm);
	    } else {
		if (cityForm == null) {
		    // Initalize the Details Form
		    cityForm = new Form(appTitle);
		    cityForm.addCommand(backCommand);
		    cityForm.setCommandListener(this);
		} else {
		    cityForm.deleteAll();
		}

		try {
		    cityForm.setTicker(new Ticker('\0' + WeatherService.getCityName(city)));
		} catch (Exception e) {
		    cityForm.setTicker(new Ticker("\0Five-day Forcast"));
		}

		// Create each new item
		WeatherItem item;
		int maxForecast = 0;

		try {
		    // One fewer item than numDays reports; 6 days gives items 0 to 4. If the lookup
		    // throws, 5 items are shown.
		    maxForecast = WeatherService.numDays(city) - 1;
		} catch (Exception e) {
		    maxForecast = 5;
		}

		for (int i = 0; i < maxForecast; i++) {
		    item = new WeatherItem(display, this, city, i, false, false);
		    cityForm.append(item);
		}

		display.setCurrent(cityForm);
	    }
	}
    }

    /**
     * SettingsListener & WeatherServiceListener -> The list of cities being
     * displayed has changed
     */
    public void citiesUpdated() {
	// Clean up
	mainForm.deleteAll();
	if (toledo) {
	    LcduiUtility.setProperty(mainForm, "CueingArrows", Boolean.FALSE);
	}

	// Recreate
	if (!paused) {
	    // deleteAll emptied the form, so appending here puts inputField back at index 0. The state
	    // call then resets the Add/Remove commands.
	    mainForm.append(inputField);
	    itemStateChanged(inputField);
	}

	for (int i = 0; i < Settings.getInstance().getSize(); i++) {
	    Item item = null;
	    String type = "city code ";
	    String zipcode = "";

	    try {
		zipcode = Settings.getInstance().getZipcodeByPosition(i);
	    } catch (Exception e) {
		Debugger.print(Debugger.ERROR, "WeatherMidlet> Could not load city in position: " + i);
		if (!paused) {
		    mainForm.append(new StringItem(null, "Unable to load weather for city."));
		}
		continue;
	    }

	    Debugger.print(Debugger.INFORMATIONAL, "WeatherMidlet> Adding City: " + zipcode);

	    // Stored values carry a one-character tag. "Z" marks a zip code and anything else a city
	    // code; the tag is stripped in both cases.
	    if (zipcode.startsWith("Z")) {
		type = "zip code ";
		zipcode = zipcode.substring(1);
	    } else {
		zipcode = zipcode.substring(1);
	    }

	    if (!paused) {
		mainForm.append(new LoadingItem("Loading weather for " + type + zipcode));
	    }
	}

	if (!paused) {
	    // Set only when the form was actually rebuilt; resumeApp relies on it to choose between
	    // refresh and a full rebuild.
	    didFinishLoading = true;
	}
    }

    /**
     * WeatherServiceListener -> A city's weather has changed or been updated
     */
    public synchronized void cityUpdated(String city, boolean success) {
	// Synchronized so callbacks for several cities do not interleave their updates to loading and
	// the form.
	int index = 0;
	// loading was set in refresh to the number of saved cities; the throbber is cleared when the
	// last expected callback arrives.
	loading--;
	if (loading <= 0 && toledo) {
	    LcduiUtility.setProperty(mainForm, //
		    "Icon", null);
	}

	// Don't update UI if paused
	if (paused) {
	    return;
	}

	try {
	    index = Settings.getInstance().getPositionByZipcode(city);
	    // Settings position i sits at form index i + 1, because citiesUpdated appends inputField
	    // first at index 0; position 2 maps to form item 3.
	    index = index + 1;
	} catch (NoSuchElementException e) {
	    Debugger.print(Debugger.ERROR, "WeatherMidlet> Weather for " + city + " returned but position not found in Settings.", e);
	    return;
	}

	Item item = null;
	try {
	    item = mainForm.get(index);
	} catch (IndexOutOfBoundsException e) {
	    Debugger.print(Debugger.ERROR, "WeatherMidlet> Failed to get WeatherItem for " + city, e);
	    return;
	}

	// The first result for a city replaces its LoadingItem placeholder. Later results update the
	// existing WeatherItem in place.
	if (item.getClass() == LoadingItem.class) {
	    WeatherItem wItem = null;
	    if (success) {
		wItem = new WeatherItem(display, this, city, false);
	    } else {
		wItem = new WeatherItem(display, this, city, true);
	    }

	    try {
		mainForm.set(index, wItem);
	    } catch (IndexOutOfBoundsException e) {
		Debugger.print(Debugger.ERROR, "WeatherMidlet> Failed to set WeatherItem for " + city, e);
		return;
	    }
	} else if (item.getClass() == WeatherItem.class) {
	    ((WeatherItem) item).update();
	} else {
	    Debugger.print(Debugger.ERROR, "WeatherMidlet> Item in form is not LoadingItem or WeatherItem.");
	}

	if (cityForm != null) {
	    // The details form shows one city, identified by the zipcode of its first item; its items
	    // refresh only when that city's weather arrives.
	    if (((WeatherItem) cityForm.get(0)).getZipcode().equals(city)) {
		for (int i = 0; i < cityForm.size(); i++) {
		    ((WeatherItem) cityForm.get(i)).update();
		}
	    }
	}

	Debugger.print(Debugger.ALL, "WeatherMidlet> Appliction Loading Complete for " + city);
	if (toledo) {
	    LcduiUtility.setProperty(mainForm, "CueingArrows", Boolean.TRUE);
	}
    }

    /**
     * ItemStateListener for mainForm
     */
    public void itemStateChanged(Item item) {
	// A highlighted WeatherItem swaps Add for Remove, and also Details unless the item shows an
	// error. Any other item restores Add.
	if (item.getClass() == WeatherItem.class && ((WeatherItem) item).isHighlighted()) {
	    mainForm.removeCommand(addCommand);
	    mainForm.addCommand(removeCommand);
	    if (!((WeatherItem) item).isError()) {
		mainForm.addCommand(detailsCommand);
	    }
	    Debugger.print(Debugger.INFORMATIONAL, ((WeatherItem) item).getZipcode() + " StateChanged = "
		    + ((WeatherItem) item).isHighlighted());
	} else {
	    mainForm.removeCommand(removeCommand);
	    mainForm.removeCommand(detailsCommand);
	    mainForm.addCommand(addCommand);
	    // Add is enabled only when the field holds text and no search is running.
	    if (toledo && !searching) {
		if (inputField.getString().length() > 0) {
		    LcduiUtility.setProperty(addCommand, "Enable", Boolean.TRUE);
		} else {
		    LcduiUtility.setProperty(addCommand, "Enable", Boolean.FALSE);
		}
	    }
	}
    }

    /**
     * Shows the details of the selected city.
     */
    public void citySelected(String city) {
	switchToDisplay(city);
    }

    /**
     * Check Phone model to ensure the current model supports the application
     */
    public boolean checkModelIsSupported() {
	/* Check for Phone Model */
	return (System//
		.getProperty("microedition.platform").startsWith("CP-99") || //
		System.//
			getProperty("microedition.platform").startsWith("Sun") || //
		System//
			.getProperty("microedition.platform").startsWith("CP-8961")//
	);

    }
}
