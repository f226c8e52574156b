package com.welnolor.adpr.util.configuration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation that must be used to indicate the file name where to find the property values for an object configuration. 
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigurationFile {
	
	public abstract String name();

}
