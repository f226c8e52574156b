package com.welnolor.adpr.paas.facade;

public interface ClientFacade extends IntegrationFacade {
	/**
	 * Get a client configuration item from client configuration.
	 */
	public Object get(String key);
}
