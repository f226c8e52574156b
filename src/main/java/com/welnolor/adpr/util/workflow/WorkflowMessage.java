package com.welnolor.adpr.util.workflow;

import java.util.HashMap;

/**
 * Class to hold a workflow message
 * 
 */
public class WorkflowMessage {

	private String remoteId;
	private String sourceApplication;
	private String status;
	private String linkid = null;
	private String senderEmail = null;
	private HashMap<String, ExecutionInformationVO> translatedMessages;

	/**
	 * @return the remoteId
	 */
	public String getRemoteId() {
		return remoteId;
	}

	/**
	 * @param remoteId
	 *            the remoteId to set
	 */
	public void setRemoteId(String remoteId) {
		this.remoteId = remoteId;
	}

	/**
	 * @return the sourceApplication
	 */
	public String getSourceApplication() {
		return sourceApplication;
	}

	/**
	 * @param sourceApplication
	 *            the sourceApplication to set
	 */
	public void setSourceApplication(String sourceApplication) {
		this.sourceApplication = sourceApplication;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @param linkid
	 *            the link id to be set
	 */
	public void setLinkid(String linkid) {
		this.linkid = linkid;
	}

	/**
	 * Retrieve the link id
	 * 
	 * @return linkid
	 */
	public String getLinkid() {
		return this.linkid;
	}

	/**
	 * @param senderEmail
	 *            the senderEmail to set
	 */
	public void setSenderEmail(String senderEmail) {
		this.senderEmail = senderEmail;
	}

	/**
	 * Retrieve the sender email
	 * 
	 * @return senderEmail
	 */
	public String getSenderEmail() {
		return this.senderEmail;
	}

	/**
	 * @return the translatedMessages
	 */
	public HashMap<String, ExecutionInformationVO> getTranslatedMessages() {
		return translatedMessages;
	}

	/**
	 * @param translatedMessages
	 *            the translatedMessages to set
	 */
	public void setTranslatedMessages(HashMap<String, ExecutionInformationVO> translatedMessages) {
		this.translatedMessages = translatedMessages;
	}

}
