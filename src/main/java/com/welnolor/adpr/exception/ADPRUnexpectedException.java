/*
 * Unchecked exception for unforeseen failures that always wraps a cause, leaving the error code at
 * 0.
 */
package com.welnolor.adpr.exception;

public class ADPRUnexpectedException extends ADPRRuntimeException {

	private static final long serialVersionUID = 2977315636357100281L;

	public ADPRUnexpectedException(String message, Throwable t) {
		super(message, t);
	}
}
