package com.welnolor.adpr.util.configuration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation that defines the configuration set of properties to be used 
 * in order to load variables values. 
 * The differnce with the annnotaion ConfigurationProperty is that this annotation
 * allows a generic object configuration to read options from several possible property.  
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface LegacyConfigurationProperty 
{
	public abstract ConfigurationProperty[] properties();
}
