package com.welnolor.adpr.util.configuration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation that defines the configuration file to use.
 * The differnce with the annnotaion ConfigurationFile is that this annotation
 * allows a generic object configuration to be loaded into several possible configuration
 * files. 
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface LegacyConfigurationFile {

	public abstract ConfigurationFile[] files();

}
