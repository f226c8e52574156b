/*
 * Fills the fields of a configuration object from a property file chosen by annotations on its
 * class. configure first resolves the bundle name through getFileName and loads it once as a
 * ResourceBundle. It then walks the fields of the class and all its superclasses. For each field
 * carrying a property annotation it reads the key, converts the text to the field's type in
 * convertValueToType and writes it reflectively. Fields without a usable value keep what their
 * initializers set, so defaults live in the configuration class itself.
 */
package com.welnolor.adpr.util.configuration;

import com.welnolor.adpr.exception.ADPRExceptionFactory;
import com.welnolor.adpr.exception.BadApplicationConfigurationException;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads a configuration object's annotations and fills its fields from a property file.
 * 
 */
public class AdprPropertyConfigurator 
{
	
	/**
	 * Reads the fields of the object provided and initializes its values based on the annotations provided. 
	 * @param configuration
	 */
	public static void configure(AdprConfiguration configuration)
	{
		String file = getFileName(configuration);
		ResourceBundle rb = ResourceBundle.getBundle(file);
		
		// Fields of the concrete class come first, then those of each superclass, so inherited
		// annotated fields are filled too.
		List<Field> declaredFields = getAllFields(new ArrayList<Field>(), configuration.getClass());
		for (Field field : declaredFields) 
		{
			Annotation[] declaredAnnotations = field.getDeclaredAnnotations();
			for (Annotation annotation : declaredAnnotations) 
			{
				if (annotation instanceof LegacyConfigurationProperty) 
				{
					LegacyConfigurationProperty ann = (LegacyConfigurationProperty) annotation;
					ConfigurationProperty[] properties = ann.properties();
					// Alternatives are tried in declared order without stopping at the first hit,
					// so when several keys are present the last one with a non-empty value is what
					// stays in the field.
					for (int i = 0; i < properties.length; i++) 
					{
						try 
						{
							setConfigurationValue(configuration, file, rb, field, properties[i]);
						} 
						catch (BadApplicationConfigurationException e)
						{
							// alternatives that cannot be read are skipped
						}
					}
				}
				else if (annotation instanceof ConfigurationProperty)
				{
					// A plain annotation has no catch around it, so a missing required key or an
					// unparsable value aborts the whole configure call.
					setConfigurationValue(configuration, file, rb, field, annotation);
				}
			}
		}

	}
	
	private static String getFileName(AdprConfiguration configuration)
	{
		String file = "";
		Class<? extends AdprConfiguration> configurationClass = configuration.getClass();
		LegacyConfigurationFile annLegacy = configurationClass.getAnnotation(LegacyConfigurationFile.class);
		ConfigurationFile annotation = configurationClass.getAnnotation(ConfigurationFile.class);
		
		// The legacy annotation wins over a plain ConfigurationFile; its names are probed on the
		// class loader in order and the first one that resolves is used.
		if(null != annLegacy)
		{
			ConfigurationFile[] files = annLegacy.files();
			for (int i = 0; i < files.length; i++) 
			{
				URL resource = configuration.getClass().getClassLoader().getResource(files[i].name());
				if( null != resource)
				{
					file = files[i].name();
					break;
				}
			}
		}
		else if (null != annotation)
		{
			file = annotation.name();
		}
		else
		{
			throw ADPRExceptionFactory.runtimeBadApplicationConfiguration(2,
					"Error trying to load configuration object");
		}
		
		// Strips the extension because ResourceBundle takes a base name: "conf/c3p0.properties"
		// becomes "conf/c3p0". The cut is at the first ".pro", and only when "properties" does not
		// start the name.
		if (file.indexOf("properties") > 0)
		{
			file = file.substring(0, file.indexOf(".pro"));
		}
		
		return file;
	}

	private static void setConfigurationValue(AdprConfiguration configuration, String file, ResourceBundle rb,
			Field field, Annotation annotation) 
	{
		ConfigurationProperty ann = (ConfigurationProperty) annotation;
		String property = ann.property();
		ConfigurationProperty.PropertyType type = ann.type();
		boolean required = ann.required();
		
		// Rejected before the bundle is read, so a MultiValue field fails even when its key is
		// absent and optional.
		if (type == ConfigurationProperty.PropertyType.MultiValue)
		{
			throw new UnsupportedOperationException("MultiValued property was not implemented yet");
		}
		// single value property.
		String value = null;
		try
		{
			value = rb.getString(property);
		}
		catch (MissingResourceException e)
		{
			if (required)
			{
				throw ADPRExceptionFactory.runtimeBadApplicationConfiguration(2,
						"property '" + property + "' not found at '" + file + "'", e);
			}
		}
		
		try
		{
			boolean accessible = field.isAccessible();
			// Private fields are made writable for the set, and the earlier accessibility flag is
			// put back afterwards.
			field.setAccessible(true);
			
			// A missing optional key gives null here; null and empty values both leave the field
			// untouched, so a line "key=" keeps the initializer default.
			if(value != null && !"".equals(value))
			{
				Object convertedValue = convertValueToType(property, value, field.getType());
				field.set(configuration, convertedValue);
			}
			field.setAccessible(accessible);
		}
		catch (IllegalArgumentException e)
		{
			ADPRExceptionFactory.throwUnexpectedException("unexpected exception reading '" + property + "'", e);
		}
		catch (IllegalAccessException e)
		{
			ADPRExceptionFactory.throwUnexpectedException("unexpected exception reading '" + property + "'", e);
		}
	}
	
	private static Object convertValueToType(String property, String value, Class<?> clazz)
	{
		// Dispatch is by canonical name, so only the boxed wrappers and the listed classes are
		// accepted; a primitive int field has canonical name "int" and ends in the
		// UnsupportedOperationException below.
		String canonicalName = clazz.getCanonicalName();
		Object returnValue = null;
		
		if ("java.lang.String".equals(canonicalName))
		{
			returnValue = value;
		}
		else if ("java.lang.Double".equals(canonicalName)) 
		{
			try 
			{
				returnValue = new Double(value);
			} 
			catch (NumberFormatException e) 
			{	
				throw ADPRExceptionFactory.runtimeBadApplicationConfiguration(2,
						"The value '" + value + "' is not a valid format for the property '" + property + "'", e);
			}
		}
		else if ("java.lang.Long".equals(canonicalName)) 
		{
			try 
			{
				returnValue = new Long(value);
			} 
			catch (NumberFormatException e) 
			{	
				throw ADPRExceptionFactory.runtimeBadApplicationConfiguration(2,
						"The value '" + value + "' is not a valid format for the property '" + property + "'", e);
			}
		}
		else if ("java.lang.Integer".equals(canonicalName)) 
		{
			try 
			{
				returnValue = new Integer(value);
			} 
			catch (NumberFormatException e) 
			{	
				throw ADPRExceptionFactory.runtimeBadApplicationConfiguration(2,
						"The value '" + value + "' is not a valid format for the property '" + property + "'", e);
			}
		}
		else if ("java.lang.Boolean".equals(canonicalName)) 
		{
			// Boolean.valueOf is true only for "true" ignoring case, so "1" is mapped first; "yes"
			// or "0" give false.
			if ("1".equals(value)) 
			{
				// "1" is accepted as true
				value = "true";
			}
			returnValue = Boolean.valueOf(value);
		}
		else if ("java.net.URL".equals(canonicalName))
		{
			try
			{
				returnValue = new URL(value);
			}
			catch (MalformedURLException e)
			{
				throw ADPRExceptionFactory.runtimeBadApplicationConfiguration(2,
						"The value '" + value + "' is not a valid URL format for the property '" + property + "'", e);
			}
		}
		else if ("java.io.File".equals(canonicalName))
		{
			returnValue = new File(value);
		}
		else
		{
			throw new UnsupportedOperationException("'"+canonicalName+"' is not a supported datatype for the field '" + property + "'");
		}
		return returnValue;
	}
	
	/**
	 * Adds into the list passed in and returns that same list, recursing until getSuperclass
	 * returns null; java.lang.Object contributes no declared fields.
	 */
	private static List<Field> getAllFields(List<Field> fields, Class<?> type) {
		
	    for (Field field: type.getDeclaredFields()) { 
	    	fields.add(field);
	    }

	    if (type.getSuperclass() != null) 
	    {
	        fields = getAllFields(fields, type.getSuperclass());
	    }
	    return fields;
	}
	

	
}
