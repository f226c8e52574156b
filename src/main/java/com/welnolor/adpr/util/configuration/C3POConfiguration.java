/*
 * Holds c3p0 pool settings, every one optional. configure looks for "c3p0.properties" and then
 * "conf/c3p0.properties" on the classpath and takes the first it finds. Any key absent or empty
 * there leaves the initializer value shown here in place, and the getters just expose the fields.
 */
package com.welnolor.adpr.util.configuration;

/**
 * Configuration object holding the c3p0 pool settings. 
 */
@LegacyConfigurationFile(files = {
		@ConfigurationFile(name="c3p0.properties"),
		@ConfigurationFile(name="conf/c3p0.properties")})
public class C3POConfiguration implements AdprConfiguration
{
	@ConfigurationProperty(property="minClientPoolSize", required = false)
	private Integer minClientPoolSize = 10;
	
	@ConfigurationProperty(property="maxIdleTime", required = false)
	private Integer maxIdleTime = 1800;
	
	@ConfigurationProperty(property="acquireIncrement", required = false)
	private Integer acquireIncrement = 10;
	
	@ConfigurationProperty(property="maxAdministrativeTaskTime", required = false)
	private Integer maxAdministrativeTaskTime = 0;
	
	@ConfigurationProperty(property="numHelperThreads", required = false)
	private Integer numHelperThreads = 6;
	
	@ConfigurationProperty(property="maxClientDataSources", required = false)
	private Integer maxClientDataSources = 0;
	
	// Boxed Boolean so the configurator accepts it; "1" or "true" in the file turn it on, any
	// other text turns it off.
	@ConfigurationProperty(property="useClientOnUrl", required = false)
	private Boolean useClientOnUrl = true;
	
	public Integer getMinClientPoolSize() { return minClientPoolSize; }
	
	public Integer getMaxIdleTime() { return maxIdleTime; }
	
	public Integer getAcquireIncrement() { return acquireIncrement; }
	
	public Integer getMaxAdministrativeTaskTime() { return maxAdministrativeTaskTime; }
	
	public Integer getNumHelperThreads() { return numHelperThreads; }
	
	public Integer getMaxClientDataSources() { return maxClientDataSources; }
	
	public Boolean getUseClientOnUrl() { return useClientOnUrl; }
}
