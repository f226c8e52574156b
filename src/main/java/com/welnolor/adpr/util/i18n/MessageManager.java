package com.welnolor.adpr.util.i18n;

import com.welnolor.adpr.exception.ADPRExceptionFactory;
import com.welnolor.adpr.util.log.AdprLoggerHandler;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * <p>provides a mechanism for mapping properties bundle keys to localized values.</p>
 * 
 * <p>This object is not immutable. Please ensure that a new instance of the manager is used for each new request.</p>
 * 
 * <p>You can create a new instance by simply using:</p>
 * <code><pre>
 *   MessageManager newInstance = MessageManager.factory(...);
 * </pre></code>
 * 
 * <p>note: if the bundle name cannot be found an exception will be thrown.</p>
 * 
 */
public class MessageManager {
	private ResourceBundle bundle;
	private MessageFormat formatter;
	
	/**
	 * creates a manager.
	 * @param bundle the bundle to use.
	 */
	private MessageManager(ResourceBundle bundle) {
		this.bundle = bundle;
		
		this.formatter = new MessageFormat("", bundle.getLocale());
	}

	/**
	 * creates a manager for the given bundle and locale string.
	 * 
	 * @param bundle the bundle to use.
	 * @param locale the locale, a string for the locale code (en_US, en_AU, fr_FR, etc.)
	 * @return the manager for the selected bundle.
	 */
	public static MessageManager factory(String bundle, String locale) {
		Logger logger = AdprLoggerHandler.getLogger();
		if (logger.isDebugEnabled()) {
			logger.debug("bundle=[" + bundle + "]");
			logger.debug("locale=[" + locale + "]");
		}
		
		Locale selectedLocale = InternationalString.parseLocaleString(locale);
		if (logger.isDebugEnabled()) {
			logger.debug("selectedLocale=[" + selectedLocale + "]");
		}
		return factory(bundle, selectedLocale);
	}

	/**
	 * creates a manager for the given bundle and locale.
	 * 
	 * @param bundle the base bundle name.
	 * @param locale the user's UI selected locale.
	 * @return the manager for the selected bundle.
	 */
	public static MessageManager factory(String bundle, Locale locale) {
		Logger logger = AdprLoggerHandler.getLogger();
		if (logger.isDebugEnabled()) {
			logger.debug("bundle=[" + bundle + "]");
		}
		
		ResourceBundle selectedBundle;
		try {
			selectedBundle = ResourceBundle.getBundle(bundle, locale);
			if (logger.isDebugEnabled()) {
				logger.debug("selectedBundle=[" + selectedBundle + "]");
			}
		} catch (MissingResourceException e) {
			logger.error("Error on get translation package", e);
			throw ADPRExceptionFactory.runtimeBadApplicationConfiguration(1, "Missing classpath configuration for application bundles", e);
		}
		
		
		return new MessageManager(selectedBundle);
	}
	
	/**
	 * gets the string for the given key.
	 * 
	 * @param key the key to look up.
	 * @return the message.
	 */
	public String getString(String key){
		return getBundleString(key);
	}
	
	/**
	 * gets the string for the given key.
	 * 
	 * @param key the key to look up.
	 * @param object the objects to insert
	 * @return the message.
	 */
	public String getString(String key, Object... object){
		Logger logger = AdprLoggerHandler.getLogger();
		if (logger.isDebugEnabled()) {
			logger.debug("key=[" + key + "]");
		}
		String string = getBundleString(key);
		
		this.formatter.applyPattern(string);
		
		string = this.formatter.format(object);
		
		if (logger.isDebugEnabled()) {
			logger.debug("string=[" + string + "]");
		}
		return string;
	}
	
	/**
	 * gets the string for the given key.
	 * 
	 * @param key the key to look up.
	 * @return the message.
	 */
	private String getBundleString(String key) {
		Logger logger = AdprLoggerHandler.getLogger();
		if (logger.isDebugEnabled()) {
			logger.debug("key=[" + key + "]");
		}
		String string = this.bundle.getString(key);
		if (logger.isDebugEnabled()) {
			logger.debug("string=[" + string + "]");
		}
		return string;
	}

}
