/*
 * Mutable holder of six public string fields, each null until set, with no methods or checks.
 */
package com.welnolor.adpr.util.fte;

/**
 * FTE Json response.
 */
public class FteSenderResponse {

	public String sdgKey;
	public String packageId;
	public String guid;
	public String fileName;
	public String errorMessage;
	public String techMessage;

}
