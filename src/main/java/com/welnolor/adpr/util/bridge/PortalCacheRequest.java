/*
 * Request body for the bridge calls: integration code, PaaS URL, workflow message and a string map
 * of extra properties.
 */
package com.welnolor.adpr.util.bridge;

import com.welnolor.adpr.util.workflow.WorkflowMessage;

import java.util.HashMap;
import java.util.Map;

public class PortalCacheRequest {
	/**
	 * Suggested keys for the properties map; nothing in this class reads them.
	 */
	public static String ISI_SESSION_ID = "ISI_SESSION_ID";
	public static String APP_ID = "APP_ID";
	public static String ORG_OID = "OOID";
	public static String AOID = "AOID";

	/**
	 * As a non-static field, Gson writes it into the JSON body unless an exclusion strategy skips
	 * it.
	 */
	private final String className = PortalCacheRequest.class.getName();
	private String integrationCode;
	private String paasUrl;
	private WorkflowMessage workflowMessage;
	private Map<String, String> properties;

	/**
	 * Never returns null: the map is created on first access, and after setProperties(null) the
	 * next call creates a fresh empty map.
	 */
	public Map<String, String> getProperties() {
		if (properties == null) {
			properties = new HashMap<String, String>();
		}
		return properties;
	}

	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}

	public void addProperties(String key, String value) {
		this.getProperties().put(key, value);
	}

	public String getPaasUrl() {
		return paasUrl;
	}

	public void setPassUrl(String paasUrl) {
		this.paasUrl = paasUrl;
	}

	public String getIntegrationCode() {
		return integrationCode;
	}

	public void setIntegrationCode(String integrationCode) {
		this.integrationCode = integrationCode;
	}

	public WorkflowMessage getWorkflowMessage() {
		return workflowMessage;
	}

	public void setWorkflowMessage(WorkflowMessage workflowMessage) {
		this.workflowMessage = workflowMessage;
	}

	/**
	 * Reads the properties field directly, so it prints "null" until the map is set or first
	 * fetched; workflowMessage is not included.
	 */
	public String toString() {
		StringBuilder sbuilder = new StringBuilder();
		sbuilder.append("[");
		sbuilder.append("integrationCode=[");
		sbuilder.append(integrationCode);
		sbuilder.append("],");
		sbuilder.append("paasUrl=[");
		sbuilder.append(paasUrl);
		sbuilder.append("],");
		sbuilder.append("properties=[");
		sbuilder.append(properties);
		sbuilder.append("]");
		sbuilder.append("]");
		return sbuilder.toString();
	}


}
