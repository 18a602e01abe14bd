package com.cisco.util;

/**
 * Process-wide singleton that writes messages to System.err, filtered by the current level.
 */
public class Debugger {
	// Debugging levels
    public static final int CRITICAL = 0;	// Lowest level of error and above
    public static final int ERROR = 1;		// Error and above
    public static final int IMPORTANT = 2;	// Important and above
    public static final int INFORMATIONAL = 3;	// Informational and above
    public static final int ALL = 4;		// Lowest level of print message and above
    /**
     * NONE is below every message level, so p<=debugLevel fails for all of them and nothing
     * prints.
     */
    public static final int NONE = -1;		// Do no messages
    
    // Static reference to singleton
    private static Debugger singleton = null;
    
    // Instance variables
    private int debugLevel = ERROR;
    
    // The Class
    static Class debuggerClass;
    
    /**
     * Debugger 
     */
    private Debugger(){
        // empty constructor
        
    }
    
    /**
     * Retrieves instance of the module-specific Debugger.
     * @return 
     */
    public static Debugger getInstance(){
        // Double-checked creation: this check skips the lock once the singleton exists, and the
        // second check stops two threads that both got past it from each building one.
        if(singleton==null)
        {
        	// Get the Class
        	Class c = (debuggerClass != null)?
        			debuggerClass: (debuggerClass = classForName("com.cisco.util.Debugger"));
    		// Synchronize on the Class
	            synchronized(c)
	            {
	                if(singleton==null)
	                {
	                    singleton = new Debugger();
	                }
	            }
        }
        // Return the singleton object
        return singleton;
    }
    
    /**
     * Set the debugging level for the Debugger class.
     * @param p debugging level that we want to set
     * @return previous debugging level
     */
    public int setDebugLevel(int p)
    {
        // Returning the old level lets a caller restore it after a temporary change.
        int t = debugLevel;
        debugLevel = p;
        return t;
    }
    
    /**
     * Print to STDERR based on the debugging
     * level set by the developer. The rules for 
     * debugging level is:
     * 1) If the level of the msg is <= the
     * level of the Debugger singleton, the msg
     * is printed.
     * 2) Ergo, the lower the priority (e.g. 0 is
     * the 'higher' priority than 10), the more
     * likely it will be printed.
     * @param p priority of the msg
     * @param msg string msg to output
     */
    private void println(int p, String msg)
    {
        // Lower numbers print more often. With the default ERROR (1), CRITICAL and ERROR print but
        // IMPORTANT (2) does not.
        if(p<=debugLevel)
            System.err.println("DEBUG>>" + msg);
    }
    
    /**
     * Static helper function to clean up the process
     * of having to fully qualify the getInstance() 
     * function.
     * @param p priority of the msg
     * @param msg string msg to output
     */
    public static void print(int p, String msg)
    {
        getInstance().println(p,msg);
    }
    
    /**
     * Print to STDERR based on the debugging
     * level set by the developer. The rules for 
     * debugging level is:
     * 1) If the level of the msg is <= the
     * level of the Debugger singleton, the msg
     * is printed.
     * 2) Ergo, the lower the priority (e.g. 0 is
     * the 'higher' priority than 10), the more
     * likely it will be printed.
     * @param p priority of the msg
     * @param msg string msg to output
     */
    private void printError(int p, String msg, Exception e)
    {
        // e must not be null, because its toString() is called whenever the level lets the message
        // through.
        if(p<=debugLevel)
            System.err.println("DEBUG>>" + msg + ">>" + e.toString());
    }
    
    /**
     * Static helper function to clean up the process
     * of having to fully qualify the getInstance() 
     * function.
     * @param p priority of the msg
     * @param msg string msg to output
     */
    public static void print(int p, String msg, Exception e)
    {
        getInstance().printError(p,msg,e);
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
            // Turning the checked exception into an Error means callers need no throws clause or
            // try block.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    
    
}
