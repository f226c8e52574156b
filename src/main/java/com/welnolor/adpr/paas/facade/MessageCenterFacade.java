/*
 * Contract for reporting workflow progress to a message center. One call updates a status for a
 * session and an app. The rest send a WorkflowMessage tied to a source id and a content id, with
 * one method for each event: on-hold scheduling, approval, execution, delivery and their errors.
 * Settings arrive through the inherited setProperties.
 */
package com.welnolor.adpr.paas.facade;

import com.welnolor.adpr.util.workflow.WorkflowMessage;

public interface MessageCenterFacade extends IntegrationFacade {
	/**
	 * Takes only plain strings, unlike the send methods, which carry a WorkflowMessage.
	 */
	public void updateStatus(String status, String contentType, String ISI_Session_ID, String appId);
	public void sendOnHoldScheduledMessage(String sourceId, String contentId,WorkflowMessage message	);
	public void sendDeliveredRequestError(String sourceId, String contentId,WorkflowMessage message);
	public void sendDeliveredError(String sourceId, String contentId,WorkflowMessage message);
	public void sendDeliveredExecutionError(String sourceId, String contentId,WorkflowMessage message);
	public void sendScheduleErrorMessage(String sourceId, String contentId,WorkflowMessage message );
	public void sendRequireApprovalMessage(String sourceId, String contentId,WorkflowMessage message );
	public void sendExecutionMessage(String sourceId, String contentId,WorkflowMessage message );
	public void sendDeliveredMessage(String sourceId, String contentId,WorkflowMessage message );
}
