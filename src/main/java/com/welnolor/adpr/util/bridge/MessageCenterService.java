/*
 * Sends a PortalCacheRequest as JSON by HTTP PUT to `<bridgeUrl>/workflow/<endpoint>`. Each public
 * method only picks the endpoint name and delegates to doCall. Every call builds a new JAX-RS
 * client with GsonMessageBodyHandler registered and adds the integration-code header. A non-2xx
 * reply becomes MessageCenterServiceException.
 */
package com.welnolor.adpr.util.bridge;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class MessageCenterService {
	private String bridgeUrl;
	/**
	 * Header name sent on every call; its value is the integrationCode given to the constructor.
	 */
	private static final String PAAS_INTEGRATION_CODE = "PAAS_INTEGRATION_CODE";
	private static final String WORKFLOW_PATH = "workflow";
	private String integrationCode;

	public MessageCenterService(String bridgeUrl, String integrationCode) {
		this.bridgeUrl = bridgeUrl;
		this.integrationCode = integrationCode;
	}

	/**
	 * Endpoint "updateStatus" differs from the method name, unlike the other methods, whose
	 * endpoint matches their name.
	 */
	public void updateMessage(PortalCacheRequest portal) throws MessageCenterServiceException {
		doCall(portal, "updateStatus");
	}

	public void sendOnHoldScheduledMessage(PortalCacheRequest portal) throws MessageCenterServiceException {
		doCall(portal, "sendOnHoldScheduledMessage");
	}

	public void sendDeliveredRequestError(PortalCacheRequest portal) throws MessageCenterServiceException {
		doCall(portal, "sendDeliveredRequestError");
	}

	public void sendDeliveredExecutionError(PortalCacheRequest portal) throws MessageCenterServiceException {
		doCall(portal, "sendDeliveredExecutionError");
	}

	public void sendScheduleErrorMessage(PortalCacheRequest portal) throws MessageCenterServiceException {
		doCall(portal, "sendScheduleErrorMessage");
	}

	public void sendRequireApprovalMessage(PortalCacheRequest portal) throws MessageCenterServiceException {
		doCall(portal, "sendRequireApprovalMessage");
	}

	public void sendExecutionMessage(PortalCacheRequest portal) throws MessageCenterServiceException {
		doCall(portal, "sendExecutionMessage");
	}

	public void sendDeliveredMessage(PortalCacheRequest portal) throws MessageCenterServiceException {
		doCall(portal, "sendDeliveredMessage");
	}

	private void doCall(PortalCacheRequest portal, String endpoint) throws MessageCenterServiceException {
		Client client = ClientBuilder.newClient();
		try {
			// GsonMessageBodyHandler is what turns the PortalCacheRequest entity into the JSON
			// body.
			client = client.register(GsonMessageBodyHandler.class);
			WebTarget target = client.target(bridgeUrl).path(WORKFLOW_PATH).path(endpoint);
			Invocation.Builder requestInvoker = target.request(MediaType.APPLICATION_JSON_TYPE).header(PAAS_INTEGRATION_CODE, integrationCode);
			// Mutates the caller's workflow message; a null workflowMessage throws
			// NullPointerException before any request is made.
			portal.getWorkflowMessage().setSourceApplication("ADP Reporting");
			Response response = requestInvoker.put(Entity.entity(portal, MediaType.APPLICATION_JSON_TYPE));
			handleResponse(response);
		} finally {
			// Runs even when put throws, so each call's client is released.
			client.close();
		}
	}

	private void handleResponse(Response response) throws MessageCenterServiceException {
		int status = response.getStatus();
		// Closed before the check so the response is released on both paths. For example, 204 is
		// SUCCESSFUL and returns, while 404 is CLIENT_ERROR and throws without carrying the
		// status.
		response.close();
		if (Response.Status.Family.SUCCESSFUL != Response.Status.Family.familyOf(status)) {
			throw new MessageCenterServiceException("Error comunicating bridge");
		}
	}

}
