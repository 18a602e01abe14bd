/*
 * Callbacks that Settings uses to report a finished load or save.
 */
package com.cisco.weather;

public interface SettingsListener {
	void settingsLoaded();
	void settingsSaved();
}
