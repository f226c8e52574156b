package com.welnolor.adpr.paas;

import com.welnolor.adpr.paas.facade.IntegrationFacade;

import java.util.Map;

/**
 * Classes implementing this interface must be declared in
 * META-INF/services/com.welnolor.adpr.paas.IntegrationFacadeFactory
 */
public interface IntegrationFacadeFactory {
	public IntegrationProperties createIntegrationProperties();

	/**
	 * Create a facade with this factory and with reference to the provided
	 * properties
	 * 
	 * @param type
	 *            The class of the facade to create
	 * @param properties
	 *            The initialization parameters for the facade
	 */
	public <U extends IntegrationFacade> U createFacade(Class<U> type, IntegrationProperties properties);

	/**
	 * Create a IntegrationProperties based on this factory with properties
	 * already defined
	 * 
	 * @param properties
	 *            Properties that will be added to the returned
	 *            IntegrationProperties
	 * @return The created and pre-filled IntegrationProperties
	 */
	public IntegrationProperties createIntegrationProperties(Map<String, String> properties);
}
