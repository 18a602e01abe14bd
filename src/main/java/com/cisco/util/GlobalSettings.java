package com.cisco.util;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Holds the running MIDlet so that other classes can reach its app properties and Display without
 * a reference to it.
 */
public class GlobalSettings {
    // Class variables
    private static GlobalSettings singleton = null;
    
    // Instance variables
    private MIDlet runningMidlet = null;

    // Class binding
    static Class globalSettingsClass;
    
    /**
     * Encapsulates on <CODE>MIDlet</CODE> this class so that app properties
     * and the <CODE>Display</CODE> are accessable to less complex objects.
     */
    public GlobalSettings(){
    }

    /**
     * GlobalSettings internal class factory
     *
     * @return GlobalSettings singleton object
     **/
    private static GlobalSettings getInstance(){
        // Same double-checked creation as Debugger, locking on the Class.
        if(singleton==null)
        {
            // Get the Class
            Class c = (globalSettingsClass != null)?
                    globalSettingsClass: (globalSettingsClass = classForName("com.cisco.util.GlobalSettings"));
            // Synchronize on the Class
            synchronized(c)
            {
                if(singleton==null)
                {
                    singleton = new GlobalSettings();
                }
            }
        }

        return singleton;
    }

    /**
     * Must be called before getAppProperty or getDisplay, which both throw IllegalStateException
     * while no MIDlet is set; passing null brings that state back.
     */
    public static void setMidlet(MIDlet midlet){
        getInstance().runningMidlet = midlet;
    }

    public static MIDlet getMidlet(){
        // Returns null until setMidlet has been called.
        return getInstance().runningMidlet;
    }

    public static String getAppProperty(String key){
        if(getInstance().runningMidlet==null){
            throw new IllegalStateException("MIDlet not set in GlobalSettings.");
        }
        return getInstance().runningMidlet.getAppProperty(key);
    }

    public static Display getDisplay(){
        if(getInstance().runningMidlet==null){
            throw new IllegalStateException("MIDlet not set in GlobalSettings.");
        }
        return Display.getDisplay(getInstance().runningMidlet);
    }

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
