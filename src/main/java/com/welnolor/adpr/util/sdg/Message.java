/*
 * A mutable bean for one tracking message. It holds the request key, the user's email and key, a
 * message-center flag, and a code and a reason code, each with its own text. Unset strings read as
 * null.
 */
package com.welnolor.adpr.util.sdg;

/**
 * SDG tracking message, as stored in batsdgtracking.
 * 
 */
public class Message {

	private String reqkey;
	private String userEmail;
	private String userKey;
	/**
	 * Defaults to false until it is set.
	 */
	private boolean messageCenterUsage;
	/**
	 * As an int, an unset code reads as 0. The same holds for reasonCode, so an unset code looks
	 * the same as an explicit 0.
	 */
	private int code;
	private String message;
	private int reasonCode;
	private String reasonMessage;

	public String getReqkey() {
		return reqkey;
	}

	public void setReqkey(String reqkey) {
		this.reqkey = reqkey;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getUserKey() {
		return userKey;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public boolean isMessageCenterUsage() {
		return messageCenterUsage;
	}

	public void setMessageCenterUsage(boolean messageCenterUsage) {
		this.messageCenterUsage = messageCenterUsage;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(int reasonCode) {
		this.reasonCode = reasonCode;
	}

	public String getReasonMessage() {
		return reasonMessage;
	}

	public void setReasonMessage(String reasonMessage) {
		this.reasonMessage = reasonMessage;
	}
}
