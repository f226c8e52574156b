/*
 * Interface fields are implicitly public, static and final, so any class can use these shared
 * string constants directly or by implementing the interface.
 */
package com.welnolor.adpr.util.common;

public interface Constants {
	
	public static final String MDC_APP_NAME = "MDC_APP_NAME";
	public static final String MDC_ENTRY_POINT = "MDC_ENTRY_POINT";
	/**
	 * The app name and entry point hold the same value here, as do the listener pair below, so
	 * they cannot be told apart by value.
	 */
	public static final String SQL_ENGINE_APP_NAME = "SQLEngine";
	public static final String SQL_ENGINE_ENTRY_POINT = "SQLEngine";
	public static final String MDC_REQUEST_ID = "REQUEST_ID";
	public static final String LISTENER_APP_NAME = "Listener";
	public static final String LISTENER_ENTRY_POINT = "Listener";
	public static final String MDC_REQUEST_TX_ID = "REQUEST_TX_ID";
	public static final String ROLE_ER = "ER";
	public static final String ROLE_CSR = "CSR";
	public static final String ROLE_ADP = "ADP";
	
}
