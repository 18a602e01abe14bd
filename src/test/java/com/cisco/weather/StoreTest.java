/*
 * Round-trips two City records through RecordStoreWrapper under a store name of its own, with the
 * test as the listener that builds Cities from bytes and notes when a save or load finishes. The
 * first code (11 characters) is longer than the second (2), so bytes left over from one record
 * would show up in the next.
 */
package com.cisco.weather;

import java.util.Hashtable;

import org.junit.Test;

import com.cisco.rms.RecordStoreListener;
import com.cisco.rms.RecordStoreWrapper;
import com.cisco.rms.SettingsObject;

import static org.junit.Assert.assertEquals;

/** City records through RecordStoreWrapper: saved, then loaded back into a reused buffer. */
public class StoreTest implements RecordStoreListener {
	/**
	 * Both fields are volatile so that await's polling sees the values the callbacks set.
	 */
	volatile Hashtable loaded;
	volatile boolean saved;

	@Test
	public void citiesSurviveSaveAndLoad() throws Exception {
		Phone.start();
		Hashtable cities = new Hashtable();
		cities.put("0", new City("C1234567890", 0));
		cities.put("1", new City("Z1", 1));
		RecordStoreWrapper.saveSettings(this, cities, "store-test");
		Phone.await("the save", () -> saved);
		saved = false;
		// Saving again onto the existing store must still leave two records, because the load
		// below expects exactly 2.
		RecordStoreWrapper.saveSettings(this, cities, "store-test");
		Phone.await("the second save", () -> saved);
		RecordStoreWrapper.loadSettings(this, "store-test");
		Phone.await("the load", () -> loaded != null);
		assertEquals(2, loaded.size());
		assertEquals("C1234567890", ((City) loaded.get("0")).getZip());
		assertEquals("Z1", ((City) loaded.get("1")).getZip());
		assertEquals(1, ((City) loaded.get("1")).getPosition());
	}

	public void loadDefault(Hashtable destination) {
		destination.put("default", new City("Z95134", 0));
	}

	public SettingsObject getSettingsObject(byte[] data) {
		return new City(data);
	}

	public void recordStoreLoaded(Hashtable destination) {
		loaded = destination;
	}

	public void recordStoreSaved() {
		saved = true;
	}
}
