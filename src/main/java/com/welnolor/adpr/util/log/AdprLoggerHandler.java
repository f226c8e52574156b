/*
 * Gives each thread an optional Log4j logger that overrides normal lookup: after setLogger on a
 * thread, every getLogger variant there returns that logger until clean removes it.
 */
package com.welnolor.adpr.util.log;

import org.apache.log4j.Logger;

public class AdprLoggerHandler {
	
	private static ThreadLocal<Logger> threadLocal = new ThreadLocal<Logger>();
	
	public static void setLogger(Logger logger) {
		threadLocal.set(logger);
	}
	
	public static Logger getLogger() {
		return threadLocal.get()!=null ? threadLocal.get() : Logger.getRootLogger();
	}
	
	public static Logger getLogger(String name) {
		return threadLocal.get()!=null ? threadLocal.get() : Logger.getLogger(name);
	}
	
	public static Logger getLogger(Class<?> clazz) {
		return threadLocal.get()!=null ? threadLocal.get() : Logger.getLogger(clazz);
	}
	
	public static Logger getRootLogger() {
		return Logger.getRootLogger();
	}
	
	public static void clean()
	{
		// After removal, getLogger calls on this thread fall back to the root, name or class
		// lookup again.
		threadLocal.remove();
	}

}
