/*
 * Unchecked exception for a report that was set up wrongly, offering every combination of message,
 * error code and cause.
 */
package com.welnolor.adpr.exception;

public class BadReportSetupException extends ADPRRuntimeException {

	private static final long serialVersionUID = 3809826820180267683L;

	public BadReportSetupException(String message) {
		super(message);
	}

	public BadReportSetupException(int code, String message) {
		super(message);
		setCode(code);
	}

	/**
	 * The error code stays 0 here, and only the three-argument form records both a code and a
	 * cause.
	 */
	public BadReportSetupException(String message, Throwable t) {
		super(message, t);
	}

	public BadReportSetupException(int errorCode, String message, Throwable t) {
		super(message, t);
		setCode(errorCode);
	}
}
