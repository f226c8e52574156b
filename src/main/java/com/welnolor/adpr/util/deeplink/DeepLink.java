package com.welnolor.adpr.util.deeplink;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;

/**
 * Plain Old Java Object (bean) that contains all the information required by a Deep Link entry. A 'deep link' is really a unique code that is used to complete a registration/action process.
 * This object also contains the method for generating the unique 'linkId' which is used to track the deep link.
 * 
 */
public class DeepLink {

	public enum Method
	{
		POST('P'), GET('G');
		
		private char	type = 'P';
		
		private Method(char type)
		{
			this.type = type;
		}
		
		@Override
		public String toString()
		{
			return String.valueOf(this.type);
		}
	}
	
	/** the random source used to generate linkIds. */
	private static final SecureRandom LINK_ID_RANDOM = new SecureRandom();

	/** the number of random bits in a generated linkId. */
	private static final int LINK_ID_BITS = 128;

	/** the unique linkId. */
	private String linkId;

	/** the action this entry corresponds to. */
	private String action;

	/** the uniqueId that is being assigned to the user. */
	private Long   userId;

	/** the method that is to be used when forwarding this entry (GET or Post). */
	private Method method;

	/** the quality control sequence number used to differentiate unique entries. */
	private int sequence = 0;

	private HashMap<String, String> params;

	
	/**
	 * retrieves the linkId.
	 * 
	 * @return the linkId value.
	 */
	public String getLinkId() {
		return this.linkId;
	}
	
	/**
	 * sets the linkId.
	 * 
	 * @param linkId the linkId to set.
	 */
	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}
	
	
	/**
	 * retrieves the action.
	 * 
	 * @return the action value.
	 */
	public String getAction() {
		return this.action;
	}
	
	/**
	 * sets the action.
	 * 
	 * @param action the action to set.
	 */
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * retrieves the userId.
	 * @return the userId value.
	 */
	public Long getUserId() {
		return this.userId;
	}

	/**
	 * sets the userId.
	 * @param uniqueId the uniqueId to set.
	 */
	public void setUserId(Long uniqueId) {
		this.userId = uniqueId;
	}
	
	/**
	 * retrieves the method.
	 * 
	 * @return the method value.
	 */
	public Method getMethod() {
		return this.method;
	}
	
	/**
	 * sets the method.
	 * 
	 * @param method the method to set.
	 */
	public void setMethod(Method method) {
		this.method = method;
	}

	/**
	 * retrieves the params.
	 * 
	 * @return the params value.
	 */
	public HashMap<String, String> getParams() {
		return this.params;
	}

	/**
	 * sets the params.
	 * 
	 * @param param the params to set.
	 */
	public void setParams(HashMap<String, String> param) {
		this.params = param;
	}

	/**
	 * creates a POST deep link with a generated linkId.
	 * 
	 * @param action the action to conduct.
	 * @param userId the individual's user id.
	 * @param params a map of relevant parameters to pass to the entity making the call.
	 * @return a structured DeepLink entry.
	 */
	public static DeepLink postLinkFactory(String action, long userId, HashMap<String, String> params) {

		DeepLink link = new DeepLink();
		link.setAction(action);
		link.setUserId(userId);
		link.setMethod(Method.POST);
		link.setParams(params);

		link.setLinkId(link.generateLinkId());

		return link;
	}

	/**
	 * convenience method that provides a default implementation of the object string. (see {@link Object#toString()} for method details}.
	 * @return the object as a string.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DeepLink [linkId=").append(this.linkId).append(", action=").append(this.action).append(", userId=").append(this.userId).append(", method=").append(this.method).append(", sequence=").append(this.sequence).append("]");
		return builder.toString();
	}

	/**
	 * used to generate the unique linkId as a random numeric code.
	 * 
	 * @return the unique linkId code (url safe).
	 */
	public String generateLinkId() {
		BigInteger code = new BigInteger(LINK_ID_BITS, LINK_ID_RANDOM);

		this.sequence++;

		return code.toString();
	}

}
