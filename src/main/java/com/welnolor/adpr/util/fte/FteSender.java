/*
 * Calls one remote operation through Axis with a request key, plus a listener key and schedule key
 * when both are given, and parses the string reply as JSON into an FteSenderResponse. The url, and
 * the timeout if wanted, are set through the setters before send is called. Each send replaces the
 * Service and Call fields and stores the raw reply in returnMessage, and any failure, including an
 * error named in the reply, leaves as FteSenderException.
 */
package com.welnolor.adpr.util.fte;

import com.welnolor.adpr.util.log.AdprLoggerHandler;
import com.google.gson.Gson;

import java.net.SocketTimeoutException;
import java.net.URL;

import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;
import org.apache.log4j.Logger;

/**
 * Sends report requests to the FTE web service at the configured url.
 */
public class FteSender {
	private Service service;
	private Call call;

	private String url;
	private Integer timeout;

	private String operationName = "sendReportToSDG";

	private String returnMessage;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Integer getTimeout() {
		return timeout;
	}

	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}

	/**
	 * Sends without listener and schedule keys.
	 */
	public FteSenderResponse send(String reqKey) throws FteSenderException {
		return send(reqKey, null, null);
	}

	/**
	 * Sends report to sdg. JSON response.
	 */
	public FteSenderResponse send(String reqKey, String listenerKey, String scheduleKey) throws FteSenderException
	{
		Logger logger = AdprLoggerHandler.getLogger();

		try {
			if (logger.isDebugEnabled()) {
				logger.debug("Starting FTE sender: reqKey=" + reqKey + ", listenerKey=" + listenerKey + ", scheduleKey=" + scheduleKey);
			}
			service = new Service();
			call = (Call) service.createCall();

			call.setTargetEndpointAddress(new URL(url));
			call.setOperationName(operationName);

			call.addParameter("iRequestKey", XMLType.XSD_STRING, ParameterMode.IN);
			// Both keys must be non-null for the three-parameter form; with listenerKey "L" and
			// scheduleKey null, neither extra parameter is declared and only reqKey is sent.
			if (listenerKey != null && scheduleKey != null) {
				call.addParameter("iListenerKey", XMLType.XSD_STRING, ParameterMode.IN);
				call.addParameter("iScheduleKey", XMLType.XSD_STRING, ParameterMode.IN);
			}
			call.setReturnType(XMLType.XSD_STRING);

			if (this.timeout != null) {
				call.setTimeout(timeout);
			}

			if (listenerKey != null && scheduleKey != null) {
				returnMessage = (String) call.invoke(new Object[] { reqKey, listenerKey, scheduleKey });
			} else {
				returnMessage = (String) call.invoke(new Object[] { reqKey });
			}

			if (logger.isDebugEnabled()) {
				logger.debug("FTE raw response: " + returnMessage);
			}

			Gson gson = new Gson();
			FteSenderResponse response = gson.fromJson(returnMessage, FteSenderResponse.class);
			// An error in the reply becomes an exception so it takes the same path as transport
			// failures; a null reply makes fromJson return null and this field read throws, which
			// also lands in the catch.
			if (response.errorMessage != null) {
				logger.error("FTE service exception: " + response.errorMessage + " (" + response.techMessage + ")");
				throw new Exception(response.errorMessage + " (" + response.techMessage + ")");
			}

			return response;

		} catch (Exception e) {
			logger.error("FTE sender exception: " + e.getMessage(), e);

			// A socket timeout cause is wrapped directly, so callers can spot the timeout by
			// inspecting the FteSenderException's cause.
			if (e.getCause() instanceof SocketTimeoutException) {
				throw new FteSenderException(e.getCause());
			} else {
				throw new FteSenderException(e);
			}
		}
	}


}
