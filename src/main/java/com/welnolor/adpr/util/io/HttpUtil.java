package com.welnolor.adpr.util.io;

import com.welnolor.adpr.util.log.AdprLoggerHandler;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * HTTP helpers.
 * 
 */
public class HttpUtil {

	/**
	 * Logs the response headers of the connection at debug level.
	 */
	public static void logHeaders(HttpURLConnection connection) {
		Logger logger = AdprLoggerHandler.getLogger();
		if (logger.isDebugEnabled()) {
			for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
				logger.debug("Header " + header.getKey() + ": " + header.getValue());
			}
		}
	}
}
