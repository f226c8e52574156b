/*
 * Extends Exception, so it is checked and methods that throw it must declare it. It can wrap an
 * SQLException as its cause.
 */
package com.welnolor.adpr.exception;

import java.sql.SQLException;

public class DAORuntimeException extends Exception {

	private static final long serialVersionUID = -6597034557409902506L;

	public DAORuntimeException(String message, SQLException e) {
		super(message, e);
	}

	public DAORuntimeException(String message) {
		super(message);
	}

}
