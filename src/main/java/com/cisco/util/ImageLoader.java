package com.cisco.util;

import com.cisco.proxy.HttpRequest;
import com.cisco.proxy.HttpRequestListener;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Singleton cache of images for the life of the app. URL loads that are already under way are
 * shared, not repeated.
 */
public class ImageLoader implements HttpRequestListener {
    // Singleton static reference
    private static ImageLoader singleton = null;
    
    // Instance variables
    private String image_dir = null;
    /**
     * Holds both resource names from getImage and URLs from loadImage in one table, so a name
     * equal to a URL returns the same entry.
     */
    private Hashtable images = null;
    /**
     * Maps URL to a Vector of waiting listeners; an entry exists only while its request is
     * pending.
     */
    private Hashtable listeners = null;

    // The class.
    static Class imageLoaderClass;
    
    /**
     * ImageLoader
	 * A Singleton class that is responsible for holding all images during
	 * the running lifetime of the app.
     */
    private ImageLoader(){
        super();
        images = new Hashtable();
        listeners = new Hashtable();
    }
    
    /**
     * Returns the instance of the singleton. The image directory is reset
     * to "/_imgs/" on every call.
     * @return ImageLoader
     */
    public static ImageLoader getInstance()
    {
    	if(singleton==null)
        {
        	// Get the Class
        	Class c = (imageLoaderClass != null)?
        			imageLoaderClass: (imageLoaderClass = classForName("com.cisco.util.ImageLoader"));
    		// Synchronize on the Class
	            synchronized(c)
	            {
	                if(singleton==null)
	                {
	                    Debugger.print(Debugger.ALL,"ImageLoader> Singleton Created");
	                    singleton = new ImageLoader();
	                }
	            }
        }
    	// Every getInstance call resets the directory, so a value from setImageDir lasts only
    	// until the next getInstance.
    	singleton.image_dir = "/_imgs/";
    	return singleton;
    }
    
    /**
     * Sets the directory where the ImageLoader will look for Images.
     * @param d Directory where Imageloader will look
     */
    public void setImageDir(String d){
    	image_dir = d;
    }
    
    
    /**
     * Operates on the assumption that the image name
     * passed in is in PNG format.
     * @param imgName string name of image
     */
    public Image getImage(String imgName) throws IOException{
    	// The resource path is image_dir + name + ".png", e.g. "/_imgs/" + "sun" gives
    	// "/_imgs/sun.png". A failed load caches nothing, so the next call tries again.
    	Image img = (Image)images.get(imgName);
    	// Check if image is loaded
    	if(img == null)
    	{
    		// image isn't loaded so load it
    		try{
    			Debugger.print(Debugger.INFORMATIONAL, "ImageLoader> Loading Image: " + imgName);
    			images.put(imgName, Image.createImage(image_dir + imgName + ".png" ));
    		}catch(IOException ioe){
    			Debugger.print(Debugger.ERROR, "ImageLoader> Image not found: " + imgName);
    			throw new IOException("Image not found: " + imgName);
    		}
    	}
        // Retrieve image from Hashtable if exists
        img = (Image)images.get(imgName);
        return img;
    }
    
    /**
     * This loads an image from a URL
     * @param imageUrl The URL of the image
     */
    synchronized public void loadImage(ImageLoaderListener listener, String imageUrl)
    {
    	// check to see if it's already loaded
    	if(images.containsKey(imageUrl))
    	{
    		// already loaded!
    		listener.imageLoaded((Image)images.get(imageUrl));
    		// A cached image goes to the listener right away, on the caller's thread.
    		return;
    	}
    	// check to see if there's already a request for this image
    	if(listeners.containsKey(imageUrl))
    	{
    		// there is no need to launch another request
    		// just append the listener to the current listeners
    		Vector myListeners = (Vector)listeners.get(imageUrl);
    		// A second request for a URL that is still loading only waits on the first one.
    		myListeners.addElement(listener);
    	} else {
	    	// There is no request for this image, launch one
    		listeners.put(imageUrl, new Vector());
	    	Vector myListeners = (Vector)listeners.get(imageUrl);
	    	myListeners.addElement(listener);
    		// The listener is registered before the request starts. Both this method and the
    		// callback are synchronized, so the callback cannot run before the Vector exists.
    		HttpRequest request = new HttpRequest(this, imageUrl);
    		request.start();
    	}
    }
    
    /**
     * Callback method that the HttpRequest will call
     * @param response image data
     */
    synchronized public void httpRequestAction(byte[] response,String response_URL){
    	Image newImage = null;
    	Debugger.print(Debugger.INFORMATIONAL, "ImageLoader> Loading Image: " + response_URL);
        try {
            // A null response throws here and is caught, so newImage stays null.
            newImage = Image.createImage(response,0,response.length);
        } catch (Exception e){
            Debugger.print(Debugger.ERROR, "ImageLoader> Error loading image: " + response_URL,e);
        }
        // A failed decode is not cached, so a later loadImage for that URL starts a new request.
        // After destroyImages the table is gone, and the image only goes to the listeners.
        if(newImage!=null && images!=null)
        {
        	// insert it into the table
        	images.put(response_URL, newImage);
        }
        // tell all callers of the data available
        Vector myListeners = (Vector)listeners.remove(response_URL);
        // Every waiting listener gets the same result, null on failure. The entry was removed
        // first, so later calls start fresh.
        for(int i=0;i<myListeners.size();i++)
        {
        	((ImageLoaderListener)myListeners.elementAt(i)).imageLoaded(newImage);
        }
    }
    
    
    
    /**
     * Instructs the Image Loader to get rid of all the images you just
     * loaded. This is mainly for cleaning up memory.
     */
    public static void destroyImages(){
    	Debugger.print(Debugger.INFORMATIONAL,"ImageLoader> Destroying Images");
    	if(singleton!=null)
        {
        	// Get the Class
        	Class c = (imageLoaderClass != null)?
        			imageLoaderClass: (imageLoaderClass = classForName("com.cisco.util.ImageLoader"));
    		// Synchronize on the Class
	            synchronized(c)
	            {
	                if(singleton!=null)
	                {
	                	// After this, the next getInstance builds a new loader with empty tables.
	                	singleton.images = null;
	                	singleton = null;
	                }
	            }
        }
    	
    }
    
    /** 
     * The following are a necessary evil because the cldcj doesn't support
     * <CLASS>.class syntax. This means they will never be called by the 
     * developer.
     */

    /**
     * Part of the workaround for the limitations of the cldcj specification.
     * This will create a new <code>java.lang.Class</code> object using Class.forName()
     * and work around any <code>ClassNotFoundException</code> exceptions.
     *
     * @param className Name of class to create a <code>java.lang.Class</code>
     *   object from.
     */
    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
