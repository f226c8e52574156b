/*
 * Stores one string per Locale and looks values up with fallback: a miss on
 * language_country_variant retries language_country, then the language alone, and if all miss, the
 * same chain runs once for the JVM default locale captured at class load. An empty map or a final
 * miss gives an empty string. parseLocaleString turns text such as en_US into the Locale used as a
 * key.
 */
package com.welnolor.adpr.util.i18n;

import com.welnolor.adpr.util.log.AdprLoggerHandler;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class InternationalString {
	private static Logger logger = AdprLoggerHandler.getLogger(InternationalString.class);

	public static final Locale DEFAULT_LOCALE = Locale.getDefault();

	private Map<Locale, String> map = new HashMap<Locale, String>();

	/**
	 * <p>Provides a best-effort function for turning locale strings like en_US or en_US_POSIX into a {@link Locale}.</p>
	 * 
	 * @param localeString the string that is to be converted to a locale.
	 * @return the locale that corresponds to the string, or null if no language is given.
	 */
	public static Locale parseLocaleString(String localeString) {
		if (StringUtils.isBlank(localeString)) {
			logger.warn("passed invalid localeString=[" + localeString + "]");
			return null;
		}
		// Underscores and spaces both split, and runs of them give no empty parts, so "___" yields
		// no parts and ends as null below.
		String[] parts = StringUtils.split(localeString, "_ ");
		String language = parts.length > 0 ? parts[0] : "";
		String country = parts.length > 1 ? parts[1] : "";
		String variant = "";
		if (parts.length >= 2) {
			// The variant is whatever follows the country in the original text. For "en_US_POSIX",
			// the language is en and the country US is found at index 3 and ends at 5. The rest,
			// "_POSIX", loses its underscore, giving variant POSIX.
			int endIndexOfCountryCode = localeString.indexOf(country, language.length()) + country.length();
			variant = localeString.substring(endIndexOfCountryCode).trim();
			if (variant.startsWith("_")) {
				variant = variant.substring(1).trim();
			}
		}
		return language.length() == 0 ? null : new Locale(language, country, variant);
	}

	public void setValue(String value, Locale locale) {
		if (logger.isDebugEnabled()) {
			logger.debug("adding value=[" + value + "] with locale=[" + locale + "]");
		}
		// A null locale stores the value under DEFAULT_LOCALE; a repeated locale replaces the
		// earlier value.
		if (locale != null) {
			map.put(locale, value);
		} else {
			setValue(value);
		}
	}

	public void setValue(String value) {
		if (logger.isDebugEnabled()) {
			logger.debug("using defaultLocale=[" + DEFAULT_LOCALE + "]");
		}
		setValue(value, DEFAULT_LOCALE);
	}

	public String getValue(Locale locale) {
		String valueForLocale = findValueForLocale(locale);
		if (logger.isDebugEnabled()) {
			logger.debug("valueForLocale=[" + valueForLocale + "]");
		}
		return valueForLocale;
	}

	public String getValue() {
		if (logger.isDebugEnabled()) {
			logger.debug("defaultLocale=[" + DEFAULT_LOCALE + "]");
		}
		return getValue(DEFAULT_LOCALE);
	}

	private String findValueForLocale(Locale locale) {
		return findValueForLocale(locale, false);
	}

	private String findValueForLocale(Locale locale, boolean isDefaultLocale) {
		String value = null;
		if (logger.isDebugEnabled()) {
			logger.debug("looking for=[" + locale + "], isDefaultLocale=[" + isDefaultLocale + "]");
		}
		if (map.isEmpty()) {
			if (logger.isDebugEnabled()) {
				logger.debug("internal map is empty, returning empty string");
			}
			return "";
		}
		if (logger.isTraceEnabled()) {
			logger.trace("this=[" + toString() + "]");
		}
		value = map.get(locale);
		if (value != null) {
			return value;
		} else if (StringUtils.isNotBlank(locale.getVariant())) {
			Locale moreGenericLocale = new Locale(locale.getLanguage(), locale.getCountry());
			return findValueForLocale(moreGenericLocale, isDefaultLocale);
		} else if (StringUtils.isNotBlank(locale.getCountry())) {
			Locale moreGenericLocale = new Locale(locale.getLanguage());
			return findValueForLocale(moreGenericLocale, isDefaultLocale);
		} else if (!isDefaultLocale) {
			return findValueForLocale(DEFAULT_LOCALE, true);
		} else {
			logger.warn("could not find a locale match with non-null string! returning empty string");
			return "";
		}
	}

	@Override
	public String toString() {
		StringBuffer sbuffOut = new StringBuffer("\n");
		sbuffOut.append(super.toString());
		sbuffOut.append("\n map=[" + map + "]");
		sbuffOut.append("\n");
		return sbuffOut.toString();
	}

}
