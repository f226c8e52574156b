/*
 * Facade that reads session values by key, returning Object, so callers must cast the result.
 */
package com.welnolor.adpr.paas.facade;

public interface SessionFacade extends IntegrationFacade {
	public Object get(String key);
}
