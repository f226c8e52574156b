package com.welnolor.adpr.util.system;

/**
 * 
 * An abstract class for specific platform utilities and commands.
 * 
 */
public abstract class PlatformSpecificUtils {
    /**
     * Platform constants
     */
    static final public int WINDOWS = 0;
    static final public int UNIX = 1;

    /**
     * Dummy protected constructor
     */
    protected PlatformSpecificUtils() {
    }

    /**
     * Retrieves an instance of the specific platform utilities
     * depending of the OS running this code.
     * @return A proper instance for the specific operating system.
     */
    public static PlatformSpecificUtils getInstance() {
        // Current OS type
        // TODO: configure this at startup time
        int currentOsType = System.getProperty("os.name").startsWith("Windows") ? WINDOWS : UNIX;
        // Any os.name not starting with the case-sensitive prefix "Windows" maps to UNIX, so every
        // non-Windows system gets the Unix utilities.
        switch (currentOsType) {
            case WINDOWS: {
                // A new instance is built on every call; nothing is cached between calls.
                return new WindowsSpecificUtils();
            }
            case UNIX: {
                return new UnixSpecificUtils();
            }
            default: {
                return new UnixSpecificUtils();
            }
        }
    }

    /**
     * Retrieves the Process Id associated to this instance
     * of the web server. Must be implemented by child classes.
     * @return current server's PID.
     */
    public abstract String getCurrentPID();
}
