/*
 * Checked exception that carries only a message, with no cause or error code.
 */
package com.welnolor.adpr.util.bridge;

public class MessageCenterServiceException extends Exception {
	private static final long serialVersionUID = 4128904994033466638L;

	public MessageCenterServiceException(String message) {
		super(message);
	}
}
