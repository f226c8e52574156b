/*
 * Key-value settings handed to integration facades. The two constants name the keys.
 */
package com.welnolor.adpr.paas;

public interface IntegrationProperties {
	// Initialization parameters
	public static final String URL_CLIENT_CONFIG = "URL_CLIENT_CONFIG";
	public static final String APP_CONFIG = "APP_CONFIG";

	public void setProperty(String property, Object value);

	/**
	 * Returns a String while setProperty accepts any Object, so implementations decide how values
	 * are converted.
	 */
	public String getProperty(String property);
}
