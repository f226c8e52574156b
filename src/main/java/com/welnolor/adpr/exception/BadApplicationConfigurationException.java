/*
 * Unchecked exception for invalid application configuration, built from a message alone or with an
 * error code and an optional cause.
 */
package com.welnolor.adpr.exception;

public class BadApplicationConfigurationException extends ADPRRuntimeException {

	private static final long serialVersionUID = 5549870823635207738L;

	public BadApplicationConfigurationException(String message) {
		super(message);
	}

	public BadApplicationConfigurationException(int code, String message) {
		super(message);
		setCode(code);
	}

	/**
	 * The parent has no constructor that takes both a code and a cause, so the code is set after
	 * super.
	 */
	public BadApplicationConfigurationException(int errorCode, String message, Throwable t) {
		super(message, t);
		setCode(errorCode);
	}
}
