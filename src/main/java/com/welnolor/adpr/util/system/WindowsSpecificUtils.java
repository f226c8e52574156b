/*
 * Windows version of the platform utilities, with no way to find the process ID yet: it only logs
 * an info message.
 */
package com.welnolor.adpr.util.system;

import com.welnolor.adpr.util.log.AdprLoggerHandler;

/**
 * 
 * Specific Windows-based utilities and commands.
 * 
 */
public class WindowsSpecificUtils extends PlatformSpecificUtils {

    /*
     * (non-Javadoc)
     * @see com.welnolor.adpr.util.system.PlatformSpecificUtils#getCurrentPID()
     */
    @Override
    public String getCurrentPID() {
        AdprLoggerHandler.getLogger().info(
                "Cannot retrieve Current Process ID: "
                        + "No implementation for Windows platform yet.");
        // Callers must handle null, as on Windows this result is always null.
        return null;
    }
}
