/*
 * Draws one location's weather as a form row, reading conditions, temperatures and names from
 * WeatherService on every paint. The icon is requested from ImageLoader, which later calls
 * imageLoaded to store it and repaint. With showName true, the row shows the city name and can be
 * highlighted and selected. With showName false, it shows the day string and ignores taps,
 * traversal and the fire key. An error row fetches nothing and paints an "unavailable" message.
 * Selection reaches the ActionListener through citySelected, and other rows are unhighlighted
 * through unHighlightAll first.
 */
package com.cisco.weather;

import com.cisco.util.Debugger;
import com.cisco.util.ImageLoader;
import com.cisco.util.ImageLoaderListener;

import java.io.IOException;
import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WeatherItem extends CustomItem implements ImageLoaderListener {

	private Display display = null;
	private ActionListener listener = null;

	/**
	 * Vertical paddings in pixels, used both for placing text and for the minimum and preferred
	 * heights.
	 */
	private static int VPAD_TOP = 5;
	private static int VPAD_CENTER = 5;
	private static int VPAD_BOTTOM = 7;

	private int currWidth = 0;
	private int currHeight = 0;

	private Font mediumFont = null;
	private Font smallFont = null;

	/**
	 * Theme colours read from Display; the N pair is used for normal rows and the S pair for
	 * highlighted rows.
	 */
	private int itemBgColorN;
	private int itemTextColorN;
	private int itemBgColorS;
	private int itemTextColorS;

	private Image weatherIcon = null;

	private boolean highlighted = false;

	//View specific data
	private String zipcode = null;
	/**
	 * Forecast index passed to WeatherService; a negative value, the default -1, paints a
	 * "Current:" line instead of high and low.
	 */
	private int when = 0;
	private boolean showName = true;
	private boolean error = false;

	/**
	 * Time of the last single tap, used to detect a double tap; it is reset to 0 after a double
	 * tap, so a third tap starts a new pair.
	 */
	private long lastPress = 0;

	public WeatherItem(Display display, ActionListener listener, String zipcode, boolean error) {
		this(display, listener, zipcode, -1, true, error);
	}

	public WeatherItem(Display display, ActionListener listener, String zipcode, int when, boolean showName, boolean error) {
		super(null);
		this.zipcode = zipcode;
		this.when = when;
		this.showName = showName;
		this.display = display;
		this.listener = listener;
		this.error = error;

		mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

		itemBgColorN    = this.display.getColor(Display.COLOR_BACKGROUND);
		itemTextColorN  = this.display.getColor(Display.COLOR_FOREGROUND);
		itemBgColorS    = this.display.getColor(Display.COLOR_HIGHLIGHTED_BACKGROUND);
		itemTextColorS  = this.display.getColor(Display.COLOR_HIGHLIGHTED_FOREGROUND);

		// Only non-error rows request an icon. A NullPointerException is logged so the item is
		// still built, just without an icon.
		if(!error) {
			try {
				String img = WeatherService.getImageName(zipcode, when);
				ImageLoader.getInstance().loadImage(this, img);
			} catch (NullPointerException e) {
				Debugger.print(Debugger.ERROR, "WeatherItem> An error occured while loading the image for " + zipcode, e);
			}
		}

		Debugger.print(Debugger.ALL, "WeatherItem> Created");
	}

	protected void paint(Graphics g, int w, int h) {
		currHeight = h;
		currWidth = w;

		// Paint the background
		g.setColor(itemBgColorN);
		g.fillRect(0, 0, currWidth, currHeight);

		// Paint selected
		if(highlighted) {
			Image img;
			try {
				// If the "selected" image throws IOException, the row is filled with the
				// highlighted background colour instead.
				img = ImageLoader.getInstance().getImage("selected");
				g.drawImage(img, 0, 0, Graphics.TOP | Graphics.LEFT);
			} catch (IOException e) {
				Debugger.print(Debugger.ERROR, "StockItem> Couldn't load selected image.", e);
				g.setColor(itemBgColorS);
				g.fillRect(0, 0, currWidth, currHeight);
			}
		}

		// Paint the bottom border
		g.setColor(0xc1, 0xca, 0xce);
		g.drawLine(0, currHeight - 1, currWidth, currHeight - 1);

		// Icon position traced for a 240x60 row: ix0 = (190/2)+50 = 145 and iy0 = 9; without the
		// name it moves 120 left to 25.
		int ix0 = ((currWidth - 50) / 2) + 50;
		int iy0 = (currHeight - 42) / 2;
		if(!showName) ix0 -= 120;

		int textXOffset = 12;
		int pad = 15;
		// Top offset that centres one medium-font line vertically.
		int textYOffset = (currHeight - mediumFont.getHeight()) / 2;

		if(!error) {
			Debugger.print(Debugger.INFORMATIONAL, "WeatherItem> Getting Weather for Zip: "  + zipcode + " When: " + when);
			String conditions = "", high = "", low = "", cityName = "", whenString = "";
			// If any call throws, the values not yet fetched stay empty strings and painting
			// continues.
			try {
				conditions = WeatherService.getConditions(zipcode, when);
				high = WeatherService.getHigh(zipcode, when);
				low = WeatherService.getLow(zipcode, when);	
				cityName = WeatherService.getCityName(zipcode);
				whenString = WeatherService.getDayString(zipcode, when);
			} catch(Exception e) {
				e.printStackTrace();
			}

			//Trim the city name and conditions down if they're too long
			if(cityName.length() > 22) {
				cityName = cityName.substring(0, 20) + "...";
			}
			if(conditions.length() > 14 && showName) {
				conditions = conditions.substring(0, 12) + "...";
			}
			if(conditions.length() > 22 && !showName) {
				conditions = conditions.substring(0, 20) + "...";
			}

			//Draw weather icon
			if(weatherIcon != null) {
				g.drawImage(weatherIcon, ix0, iy0, Graphics.TOP | Graphics.LEFT);
			}

			// Paint text
			if(highlighted) {
				g.setColor(itemTextColorS);
			} else {
				g.setColor(itemTextColorN);
			}

			//Draw the various text items
			g.setFont(mediumFont);
			//Conditions
			g.drawString(conditions, currWidth - pad, VPAD_TOP, Graphics.TOP | Graphics.RIGHT);		
			//City name, or the day when the name is hidden
			if(showName) {
				g.drawString(cityName, textXOffset, textYOffset, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawString(whenString, textXOffset, textYOffset, Graphics.TOP | Graphics.LEFT);
			}
			//Temps
			g.setFont(smallFont);
			// For current conditions only the getHigh value is shown, labelled "Current:".
			if(when < 0) {
				g.drawString("Current: " + high, currWidth - pad, currHeight - VPAD_BOTTOM, Graphics.BOTTOM | Graphics.RIGHT);			
			} else {
				g.drawString("High: " + high + "  Low: " + low, currWidth - pad, currHeight - VPAD_BOTTOM, Graphics.BOTTOM | Graphics.RIGHT);			
			}
		} else {
			if(highlighted) {
				g.setColor(itemTextColorS);
			} else {
				g.setColor(itemTextColorN);
			}
			g.setFont(mediumFont);
			//Tell which kind of code has no weather
			if(zipcode.startsWith("C")) {
				g.drawString("Weather unavailable for city code " + zipcode.substring(1), textXOffset, textYOffset, Graphics.TOP | Graphics.LEFT);
			} else if(zipcode.startsWith("Z")) {
				g.drawString("Weather unavailable for zip code " + zipcode.substring(1), textXOffset, textYOffset, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawString("Weather unavailable", textXOffset, textYOffset, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/**
	 * ImageLoader callback: keeps the icon and repaints so paint draws it.
	 */
	public void imageLoaded(Image img) {
		weatherIcon = img;
		repaint();
	}

	/**
	 * Requests the icon again and repaints, so paint reads fresh values from WeatherService.
	 */
	public void update() {
		if(!error) {
			ImageLoader.getInstance().loadImage(this, WeatherService.getImageName(zipcode, when));
		}
		repaint();
	}

	protected int getMinContentHeight() {
		// Height is both font heights plus the paddings, with the centre padding 2 smaller when
		// the name is hidden; e.g. fonts of 16 and 12 give 16+12+5+5+7 = 45, or 43 without the
		// name.
		int vpad = showName ? VPAD_CENTER : (VPAD_CENTER - 2);
		return mediumFont.getHeight() + smallFont.getHeight() + VPAD_TOP + vpad + VPAD_BOTTOM;
	}

	protected int getMinContentWidth() {
		// Always as wide as the Displayable currently shown on the Display.
		return display.getCurrent().getWidth();
	}

	protected int getPrefContentHeight(int width) {
		int vpad = showName ? VPAD_CENTER : (VPAD_CENTER - 2);
		return mediumFont.getHeight() + smallFont.getHeight() + VPAD_TOP + vpad + VPAD_BOTTOM;
	}

	protected int getPrefContentWidth(int height) {
		return display.getCurrent().getWidth();
	}

	/**
	 * Error rows can be highlighted by a tap but never selected. On other named rows, two presses
	 * less than 250 ms apart call citySelected; a slower press only records its time and repaints
	 * the highlight.
	 */
	protected void pointerPressed(int x, int y) {
		//Error items get highlighted but can't be selected
		if(showName) {
			listener.unHighlightAll();
			highlighted = true;
			if(!error) {
				//Implements a 250ms doubleclick
				long nowMillis = new Date().getTime();
				if(nowMillis - lastPress < 250) {
					listener.citySelected(zipcode);
					lastPress = 0;
				} else {
					lastPress = nowMillis;
					notifyStateChanged();
					repaint();
				}
			} else {
				notifyStateChanged();
				repaint();
			}
		}
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		// The fire key selects only named, non-error rows.
		if(action == Canvas.FIRE && showName && !error) {
			listener.citySelected(zipcode);
		}
	}

	protected void sizeChanged(int w, int h) {
		currHeight = h;
		currWidth = w;
	}

	/**
	 * Highlights the row when focus enters it. Returning false reports no internal traversal, so
	 * the form moves focus on the next traversal.
	 */
	protected boolean traverse(int dir, int viewportWidth, int viewportHeight, int[] visRect_inout) {
		if(showName) {
			listener.unHighlightAll();
			highlighted = true;
			notifyStateChanged();
			repaint();
		}
		return false;
	}

	/**
	 * Clears the highlight when focus leaves a named row.
	 */
	protected void traverseOut() {
		if(showName) {
			highlighted = false;
			notifyStateChanged();
			repaint();
		}
	}

	public String getZipcode() {
		return zipcode;
	}

	public boolean isError() {
		return error;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	/**
	 * Does not repaint, so the change appears at the next paint.
	 */
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

}
