/*
 * Base unchecked exception for the ADPR types, adding a mutable integer error code to the message
 * and the cause.
 */
package com.welnolor.adpr.exception;

public class ADPRRuntimeException extends RuntimeException {

	private static final long serialVersionUID = -7077407372776274502L;
	/**
	 * Stays 0 unless the (int, String) constructor or setCode sets it, so an explicit 0 cannot be
	 * told apart from no code.
	 */
	private int code;

	public ADPRRuntimeException(String message) {
		super(message);
	}

	public ADPRRuntimeException(String message, Throwable t) {
		super(message, t);
	}

	public ADPRRuntimeException(int code, String message) {
		super(message);
		setCode(code);
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
