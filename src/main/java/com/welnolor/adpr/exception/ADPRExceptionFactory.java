/*
 * Builds the project's unchecked exceptions so that each caller gets a RuntimeException typed to
 * the kind of failure, with an integer error code and, if given, a cause. Methods named runtime...
 * return the exception for the caller to throw. Methods named throw... throw it themselves.
 */
package com.welnolor.adpr.exception;

public class ADPRExceptionFactory {
	public static RuntimeException runtimeBadApplicationConfiguration(int errorCode, String message, Throwable t) {
		return new BadApplicationConfigurationException(errorCode, message, t);
	}

	public static RuntimeException runtimeBadApplicationConfiguration(int errorCode, String message) {
		return new BadApplicationConfigurationException(errorCode, message);
	}

	public static RuntimeException runtimeBadCatalogConfiguration(int errorCode, String message, Throwable t) {
		return new BadCatalogConfigurationException(errorCode, message, t);
	}

	public static RuntimeException runtimeBadCatalogConfiguration(int errorCode, String message) {
		return new BadCatalogConfigurationException(errorCode, message);
	}

	public static RuntimeException runtimeBadReportSetupException(int errorCode, String message, Throwable t) {
		return new BadReportSetupException(errorCode, message, t);
	}

	public static RuntimeException runtimeBadReportSetupException(int errorCode, String message) {
		return new BadReportSetupException(errorCode, message);
	}

	/**
	 * Declared void although it always throws, so the compiler still sees the code after a call as
	 * reachable, and a return or throw may be needed after it.
	 */
	public static void throwRuntimeBadReportSetupException(int errorCode, String message) {
		throw runtimeBadReportSetupException(errorCode, message);
	}

	public static void throwRuntimeBadReportSetupException(int errorCode, String message, Throwable t) {
		throw runtimeBadReportSetupException(errorCode, message, t);
	}

	/**
	 * Takes no error code, so getCode on the result returns 0.
	 */
	public static void throwUnexpectedException(String message, Throwable t) {
		throw unexpectedRuntimeException(message, t);
	}

	/**
	 * Builds the plain base type, so a handler that catches only a specific subclass will not
	 * catch it.
	 */
	public static RuntimeException runtimeException(int errorCode, String message) {
		return new ADPRRuntimeException(errorCode, message);
	}

	public static RuntimeException unexpectedRuntimeException(String message, Throwable t) {
		return new ADPRUnexpectedException(message, t);
	}
}
