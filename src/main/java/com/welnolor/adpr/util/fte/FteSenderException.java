/*
 * Checked exception holding either a message or a wrapped cause; callers must catch or declare it.
 */
package com.welnolor.adpr.util.fte;

public class FteSenderException extends Exception {

	private static final long serialVersionUID = -3307891886045843257L;

	public FteSenderException(String string) {
		super(string);
	}

	public FteSenderException(Throwable throwable) {
		super(throwable);
	}

}
