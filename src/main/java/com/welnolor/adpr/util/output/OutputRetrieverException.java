package com.welnolor.adpr.util.output;

/**
 * Exception to handle errors caused by the OutputRetriever utility class
 * 
 */
public class OutputRetrieverException extends Exception 
{
	private static final long serialVersionUID = 1L;

	public OutputRetrieverException(String type) 
    {
 	   super(type);
    }
   
    public OutputRetrieverException(String type, Throwable e) 
    {
 	   super(type, e);
    }
}
