package com.welnolor.adpr.paas.facade;

public interface UserFacade extends IntegrationFacade {
	/**
	 * Get a user configuration item from user configuration store
	 */
	public Object get(String key, String appid);
}
