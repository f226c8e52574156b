package com.welnolor.adpr.util.output;

/**
 * Exception to handle errors caused by the OutputRetriever utility class
 * 
 */
public class OutputRetrieverException extends Exception 
{
	/**
	 * Fixed value. Changing it breaks deserialization of previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;

	public OutputRetrieverException(String message) 
    {
 	   super(message);
    }
   
    public OutputRetrieverException(String message, Throwable e) 
    {
 	   super(message, e);
    }
}
