/*
 * Measures a span in nanoseconds: the caller takes startTime() before the work and builds the
 * event afterwards, because the constructor stamps the end time. getLogMessage renders the type
 * and the seconds as key-value text.
 */
package com.welnolor.adpr.util.log;

/**
 * Log for tracking elapsed time
 *
 */
public class ElapsedTimeEvent implements LoggableEvent
{
   public static enum EventType
   {
      SQLENGINE_EXEC,
      SQL_EXEC,
      COHERENCE,
      RUN_REPORT,
      BRIDGE
   }

	private EventType type;
	private long startTime;
	private long endTime;
	
	public ElapsedTimeEvent(EventType type, long startTime)
	{
		this.type = type;
		this.startTime = startTime;
		this.endTime = System.nanoTime();
	}

	
	public long getTotalTime()
	{
		return endTime-startTime;
	}
	

	@Override
	public String getLogMessage() 
	{
		// Converts nanoseconds to seconds, so 1,500,000,000 ns logs as ET="1.5".
		double elapsedTime = (endTime - startTime) / 1000000000.0;
		return "EVENT=\"" + type + "\" ET=\"" + elapsedTime + "\"";
	}

	public static long startTime()
	{
		return System.nanoTime();
	}
	
	@Override
	public String toString()
	{
		return this.getLogMessage();
	}
}
