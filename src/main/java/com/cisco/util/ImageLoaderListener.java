/*
 * Callback that receives each image; ImageLoader passes null when decoding fails.
 */
package com.cisco.util;

import javax.microedition.lcdui.Image;

public interface ImageLoaderListener {
	public void imageLoaded(Image image);
}
