package com.welnolor.adpr.util.configuration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation used to mark a field of a configuration object that will be read from
 * a property file.
 * property -> Property name to be used
 * type -> Property type, single value or multi value.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigurationProperty 
{
	public static enum PropertyType
	{
		SingleValue, MultiValue;
	}

	public abstract String property();
	public abstract PropertyType type() default PropertyType.SingleValue;
	public abstract boolean required() default true;

}
