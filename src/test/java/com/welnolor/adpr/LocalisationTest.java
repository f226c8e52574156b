/*
 * Each test passes a locale or key the helpers know and one they do not. The unknown one must fall
 * back to en_US, a less specific locale or a default, and only an unknown date format or a missing
 * bundle may throw.
 */
package com.welnolor.adpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.welnolor.adpr.exception.BadApplicationConfigurationException;
import com.welnolor.adpr.util.i18n.InternationalString;
import com.welnolor.adpr.util.i18n.LanguageEnum;
import com.welnolor.adpr.util.i18n.LocaleUtils;
import com.welnolor.adpr.util.i18n.MessageManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

/**
 * Localisation: locales, date formats, international strings and message bundles.
 */
public class LocalisationTest {

	/**
	 * de_DE is not supported, so it gets Locale.US and the US date pattern. For fr_CA the date
	 * part comes out as yyyy/dd/MM although the input puts the month first, and hh12:mi am becomes
	 * h:mm a. Upper-case tokens work too: HH12:MI AM prints 9:05 in the morning as "9:05 AM", with
	 * the hour unpadded.
	 */
	@Test
	public void localeUtilsFallBackToEnglishUs() {
		assertEquals(Locale.US, LocaleUtils.getLocale("de_DE"));
		assertEquals("MM/dd/yyyy", LocaleUtils.getDateFormat(Locale.GERMANY));
		assertEquals("WEST_EUROPEAN", LocaleUtils.getNlsSort(Locale.CANADA_FRENCH));
		assertEquals("yyyy/dd/MM h:mm a", LocaleUtils.getDateLocalizedFormat(Locale.CANADA_FRENCH, "mm/dd/yyyy hh12:mi am"));
		Date nineOhFive = new GregorianCalendar(2026, Calendar.DECEMBER, 11, 9, 5).getTime();
		assertEquals("9:05 AM", new SimpleDateFormat(LocaleUtils.getDateLocalizedFormat(Locale.US, "HH12:MI AM"), Locale.US).format(nineOhFive));
		try {
			LocaleUtils.getDateLocalizedFormat(Locale.US, "DD-MON");
			fail("unknown format accepted");
		} catch (RuntimeException expected) {
			assertEquals("bad date format", expected.getMessage());
		}
	}

	/**
	 * getLanguage ignores case, and unknown codes give ENG_US; getLangDesc describes the language
	 * in the language of the locale passed to it.
	 */
	@Test
	public void languageEnumDescribesLanguages() {
		assertEquals(LanguageEnum.FRENCH, LanguageEnum.getLanguage("FR_ca"));
		assertEquals(LanguageEnum.ENG_US, LanguageEnum.getLanguage("de_DE"));
		assertEquals("Espagnole (US)", LanguageEnum.SPANISH.getLangDesc("fr_CA"));
		assertEquals(Locale.CANADA, LanguageEnum.CANADA.getLocale());
	}

	/**
	 * Lookup drops the most specific part first: fr_CA_QC finds the fr_CA value, fr_FR finds fr,
	 * and xx_YY_ZZ the default. With nothing set the result is "", not null.
	 */
	@Test
	public void internationalStringFallsBackFromVariantToDefault() {
		assertEquals(new Locale("en", "US", "POSIX"), InternationalString.parseLocaleString("en_US_POSIX"));
		InternationalString string = new InternationalString();
		assertEquals("", string.getValue(Locale.US));
		string.setValue("default");
		string.setValue("français", Locale.FRENCH);
		string.setValue("québécois", Locale.CANADA_FRENCH);
		assertEquals("québécois", string.getValue(new Locale("fr", "CA", "QC")));
		assertEquals("français", string.getValue(Locale.FRANCE));
		assertEquals("default", string.getValue(new Locale("xx", "YY", "ZZ")));
	}

	/**
	 * The testmessages bundle must be on the test class path. Arguments fill the {0} placeholder,
	 * while getString without arguments returns the pattern untouched, here the English text for
	 * the unknown locale xx. A bundle that does not exist fails at creation with code 1.
	 */
	@Test
	public void messageManagerFormatsBundleMessages() {
		assertEquals("Bonjour Ana", MessageManager.factory("testmessages", "fr_CA").getString("greeting", "Ana"));
		assertEquals("Hello {0}", MessageManager.factory("testmessages", new Locale("xx")).getString("greeting"));
		try {
			MessageManager.factory("nosuchbundle", Locale.US);
			fail("missing bundle accepted");
		} catch (BadApplicationConfigurationException expected) {
			assertEquals(1, expected.getCode());
		}
	}
}
