/*
 * Events implementing this supply one line of text for logging.
 */
package com.welnolor.adpr.util.log;

public interface LoggableEvent 
{
	public String getLogMessage();
}
