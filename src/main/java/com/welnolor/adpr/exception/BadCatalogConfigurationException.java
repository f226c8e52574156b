/*
 * Unchecked exception for invalid catalog configuration, built from a message, optionally with an
 * error code and a cause.
 */
package com.welnolor.adpr.exception;

public class BadCatalogConfigurationException extends ADPRRuntimeException {

	private static final long serialVersionUID = 5549870823635207738L;

	public BadCatalogConfigurationException(String message) {
		super(message);
	}

	public BadCatalogConfigurationException(int code, String message) {
		super(message);
		setCode(code);
	}

	/**
	 * The code is set after super because no parent constructor takes a code together with a
	 * cause.
	 */
	public BadCatalogConfigurationException(int errorCode, String message, Throwable t) {
		super(message, t);
		setCode(errorCode);
	}
}
