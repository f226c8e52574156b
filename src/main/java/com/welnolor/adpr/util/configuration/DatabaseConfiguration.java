/*
 * Holds database, output and monitoring settings as plain strings, each field bound by its
 * annotation to a property key in one of the two listed properties files. Nothing in this class
 * assigns the fields, so values arrive only through whatever processes those annotations, and
 * callers read them through the getters with no parsing or defaults applied.
 */
package com.welnolor.adpr.util.configuration;

/**
 * Configuration object holding the database connection settings. 
 */
@LegacyConfigurationFile(files = {
		@ConfigurationFile(name="database.properties"),
		@ConfigurationFile(name="conf/database.properties")})
public class DatabaseConfiguration implements AdprConfiguration
{
	
	@ConfigurationProperty(property="ServerName")
	private String databaseServerName;
	
	@ConfigurationProperty(property="ServerPort")
	private String databaseServerPort;
	
	@ConfigurationProperty(property="DatabaseName")
	private String databaseName;
	
	@ConfigurationProperty(property="Username")
	private String databaseUsername;
	
	@ConfigurationProperty(property="Password")
	private String databasePassword;
	
	// Optional keys: when left unfilled, the field keeps Java's default null and so does its
	// getter.
	@ConfigurationProperty(property="RacEnvironment", required = false)
	private String racEnvironment;
	
	@ConfigurationProperty(property="RacConnectionUrl", required = false)
	private String racConnectionUrl;
	
	@ConfigurationProperty(property="OutputPath")
	private String outputPath;

	// Kept as text like every setting here, so callers must parse numeric values such as the fetch
	// size themselves.
	@ConfigurationProperty(property="jdbcFetchSize")
	private String jdbcFetchSize;

	@ConfigurationProperty(property="outputRowsThroughput", required = false)
	private String outputRowsThroughput;

	@ConfigurationProperty(property="procedureMonitorTimeout", required = false)
	private String procedureMonitorTimeout;
	
	@ConfigurationProperty(property="procedureMonitorInterval", required = false)
	private String procedureMonitorInterval;

	public String getOutputPath() { return outputPath; }

	// The getter name differs from the property key and field name, so search by all three when
	// tracing usage.
	public String getFetchSize() { return jdbcFetchSize; }
	
	public String getOutputRowsThroughput() { return outputRowsThroughput; }
	
	public String getProcedureMonitorTimeout() { return procedureMonitorTimeout; }
	
	public String getProcedureMonitorInterval() { return procedureMonitorInterval; }

	public String getDatabaseServerName() { return databaseServerName; }
	
	// Returns the port as a string, which can hold non-numeric text.
	public String getDatabasePort() { return databaseServerPort; }
	
	public String getDatabaseName() { return databaseName; }
	
	public String getDatabaseUsername() { return databaseUsername; }
	
	public String getDatabasePassword() { return databasePassword; }

	public String getRacEnvironment() { return racEnvironment; }
	
	public String getRacConnectionUrl() { return racConnectionUrl; }
	
}
