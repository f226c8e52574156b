package com.welnolor.adpr.paas.facade;

public interface CmsFacade extends IntegrationFacade {
	/**
	 * Get from content management system
	 */
	public Object get(String key);
}
