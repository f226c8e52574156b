/*
 * Reports the process ID of the running Java process on Unix-like systems by starting a bash shell
 * that echoes its parent's ID and reading back its output. If the command fails, the error is
 * logged and null is returned.
 */
package com.welnolor.adpr.util.system;

import com.welnolor.adpr.util.log.AdprLoggerHandler;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 *
 * Specific UNIX-based utilities and commands.
 * 
 */
public class UnixSpecificUtils extends PlatformSpecificUtils {

    /*
     * (non-Javadoc)
     * @see com.welnolor.adpr.util.system.PlatformSpecificUtils#getCurrentPID()
     */
    @Override
    public String getCurrentPID() {
        String line = null;
        String pid = null;
        // Inside the spawned shell, $PPID is the ID of the shell's parent, which is this Java
        // process.
        String cmd[] = {"/bin/bash", "-c", "echo $PPID"};    // gets your own Process ID
        try {
            Process ps = Runtime.getRuntime().exec(cmd);
            BufferedReader in =
                    new BufferedReader(
                            new InputStreamReader(ps.getInputStream()));
            // Starting from an empty string lets each line read be appended. If exec or reader
            // setup throws first, pid is still null when it is returned.
            pid = "";
            while ((line = in.readLine()) != null) {
                pid = pid + line;
            }
        } catch (Exception ex) {
            AdprLoggerHandler.getLogger().error(
                    "Cannot retrieve current Process ID (PID)", ex);
        }
        return pid;
    }
}
