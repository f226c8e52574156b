/*
 * Common base for integration facades, giving each one a way to receive an IntegrationProperties
 * settings object.
 */
package com.welnolor.adpr.paas.facade;

import com.welnolor.adpr.paas.IntegrationProperties;

public interface IntegrationFacade {
	public void setProperties(IntegrationProperties properties);
}
