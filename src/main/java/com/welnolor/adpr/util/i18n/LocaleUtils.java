/*
 * Keeps a fixed table of four supported locales and, for each, a date pattern, a database sort
 * option name and a map from upper-case format names to Java date patterns. Both getLocale
 * overloads map any unsupported input to en_US, and the other lookups pass through them, so they
 * always find a table entry. The static blocks run in textual order, so availLocales is filled
 * before the later blocks read from it.
 */
package com.welnolor.adpr.util.i18n;

import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

public class LocaleUtils {
	
	private static HashMap<String, Locale> availLocales = new HashMap<String, Locale>();
	
	static{
		availLocales.put("es_US", new Locale("es", "US"));
		availLocales.put("en_US", new Locale("en", "US"));
		availLocales.put("en_CA", new Locale("en", "CA"));
		availLocales.put("fr_CA", new Locale("fr", "CA"));
	}
	
	private static HashMap<Locale, String> dateFormats;
	
	static{
		dateFormats = new HashMap<Locale, String>();
		dateFormats.put(availLocales.get("es_US"), "MM/dd/yyyy");
		dateFormats.put(availLocales.get("en_US"), "MM/dd/yyyy");
		dateFormats.put(availLocales.get("en_CA"), "dd/MM/yyyy");
		dateFormats.put(availLocales.get("fr_CA"), "yyyy/dd/MM");
	}
	
	private static HashMap<Locale, String> databaseOptions;
	
	static {
		databaseOptions = new HashMap<Locale, String>();
		databaseOptions.put(availLocales.get("es_US"), "WEST_EUROPEAN");
		databaseOptions.put(availLocales.get("en_US"), "BINARY");
		databaseOptions.put(availLocales.get("en_CA"), "BINARY");
		databaseOptions.put(availLocales.get("fr_CA"), "WEST_EUROPEAN");
	}
	
	//ORACLE: YYYY MM DD HH12 MI AM
	private static HashMap<Locale, HashMap<String, String>> dateLocalizedFormats;
	
	static{
		dateLocalizedFormats = new HashMap<Locale, HashMap<String, String>>();
		HashMap<String, String> formatMap = new HashMap<String, String>();
		formatMap.put("DD", "dd");
		formatMap.put("MM/YYYY", "MM/yyyy");
		formatMap.put("MM/DD/YYYY HH12:MI AM", "MM/dd/yyyy h:mm a");
		formatMap.put("HH12 AM", "h a");
		formatMap.put("HH12:MI AM", "h:mm a");
		formatMap.put("YYYY", "yyyy");
		formatMap.put("MM", "MM");
		formatMap.put("MM/DD", "MM/dd");
		formatMap.put("MM/DD/YYYY", "MM/dd/yyyy");
		dateLocalizedFormats.put(availLocales.get("en_US"), formatMap);
		// es_US shares the very same map instance as en_US, so a change to one changes both.
		dateLocalizedFormats.put(availLocales.get("es_US"), formatMap);
		
		formatMap = new HashMap<String, String>();
		formatMap.put("DD", "dd");
		formatMap.put("MM/YYYY", "MM/yyyy");
		formatMap.put("MM/DD/YYYY HH12:MI AM", "dd/MM/yyyy h:mm a");
		formatMap.put("HH12 AM", "h a");
		formatMap.put("HH12:MI AM", "h:mm a");
		formatMap.put("YYYY", "yyyy");
		formatMap.put("MM", "MM");
		formatMap.put("MM/DD", "dd/MM");
		formatMap.put("MM/DD/YYYY", "dd/MM/yyyy");
		dateLocalizedFormats.put(availLocales.get("en_CA"), formatMap);
		
		formatMap = new HashMap<String, String>();
		formatMap.put("DD", "dd");
		formatMap.put("MM/YYYY", "yyyy/MM");
		formatMap.put("MM/DD/YYYY HH12:MI AM", "yyyy/dd/MM h:mm a");
		formatMap.put("HH12 AM", "h a");
		formatMap.put("HH12:MI AM", "h:mm a");
		formatMap.put("YYYY", "yyyy");
		formatMap.put("MM", "MM");
		formatMap.put("MM/DD", "dd/MM");
		formatMap.put("MM/DD/YYYY", "yyyy/dd/MM");
		dateLocalizedFormats.put(availLocales.get("fr_CA"), formatMap);
	
	}
	
	public static Locale getLocale(String locale){
		// Matching is exact and case-sensitive, so "fr_ca" or null falls back to en_US.
		if(availLocales.containsKey(locale)){
			return availLocales.get(locale);
		}
		return availLocales.get("en_US");
	}
	
	public static Locale getLocale(Locale locale){
		// Uses Locale equality, so a locale with a variant, such as en_US_POSIX, is not a match
		// and yields en_US.
		if(availLocales.containsValue(locale)){
			return locale;
		}
		return availLocales.get("en_US");
	}
	
	public static String getDateFormat(Locale locale){
		return dateFormats.get(getLocale(locale));
	}
	
	public static String getDateLocalizedFormat(Locale locale, String format){
		// The name is upper-cased with the resolved locale, and a null name becomes empty, which
		// no map contains. So "mm/dd/yyyy" for fr_CA becomes "MM/DD/YYYY" and returns
		// "yyyy/dd/MM", while an unknown or null name throws RuntimeException.
		format = StringUtils.defaultString(StringUtils.upperCase(format, getLocale(locale)));
		HashMap<String, String> hashMap = dateLocalizedFormats.get(getLocale(locale));
		String string = null;
		if(hashMap.containsKey(format)){
			string = hashMap.get(format);
		} 
		if(null==string)
			throw new RuntimeException("bad date format");
		return string;
	}
	
	public static Locale defaultLocale(){
		return availLocales.get("en_US");
	}
	
	/**
	 * Returns the sort option name for the locale: WEST_EUROPEAN for fr_CA, and BINARY for any
	 * unsupported locale through the en_US fallback.
	 */
	public static String getNlsSort(Locale locale){
		return databaseOptions.get(getLocale(locale));
	}
	

	
}
