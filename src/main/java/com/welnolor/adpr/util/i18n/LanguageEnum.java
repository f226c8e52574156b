package com.welnolor.adpr.util.i18n;

import java.util.Locale;

/**
 * <p>Stores useful information regarding a language that can be reused across a system. </p>
 * 
 */
public enum LanguageEnum {
	
	ENG_US("en_US","English(US)","English (US)", "Inglés (US)", "Anglaise (US)", "en-us", 13), 
	SPANISH("es_US","Spanish (US)","Spanish (US)", "Español (US)", "Espagnole (US)", "es-us", 14), 
	FRENCH("fr_CA","French (CA)","French (CA)", "Francés (CA)", "Français (CA)", "fr-ca", 15),
	CANADA("en_CA","English (CA)","English (CA)", "Inglés (CA)", "Anglaise (CA)", "en-ca", 13);
	
	/** the language code specified for this language. */
	private String langCode;
	
	/** the named description of this language (not language specific). */
	private String usVersion;
	private String caVersion;
	private String spanishVersion;
	private String frenchVersion;
	
	/** The UI language code. */
	private String uilangCode;
	
	/** The cached instance of the corresponding Locale for this language. */
	private Locale locale;
	
	/**
	 * Id of the CMS resource property for this language.
	 */
	private int cmsResourcePropertyId;
	
	/**
	 * creates a language entry.
	 * @param langCode
	 * @param usVersion
	 * @param caVersion
	 * @param spanishVersion
	 * @param frenchVersion
	 * @param uilangCode
	 * @param cmsResourcePropertyId
	 */
	LanguageEnum(String langCode, String usVersion, String caVersion, String spanishVersion, String frenchVersion, String uilangCode, int cmsResourcePropertyId) {
		this.langCode = langCode;
		this.usVersion = usVersion;
		this.caVersion = caVersion;
		this.spanishVersion = spanishVersion;
		this.frenchVersion = frenchVersion;
		this.uilangCode = uilangCode;
		this.locale = org.apache.commons.lang.LocaleUtils.toLocale(langCode);
		this.cmsResourcePropertyId = cmsResourcePropertyId;
	}
	
	/** 
	 * gets the language enum that corresponds to the given value.
	 * @param langCode the code/key of the language.
	 * @return language with a key that corresponds to the given key, or ENG_US.
	 */
	public static LanguageEnum getLanguage(String langCode){
		for (LanguageEnum langEnum: LanguageEnum.values()){
			if(langCode.equalsIgnoreCase(langEnum.getLangCode()))
				return langEnum;	
		}
		return ENG_US;
	}
	
	/** returns the language code. */
	public String getLangCode() {
		return langCode;
	}
	
	public String getLangDesc(String langCode){
		if(langCode.equals(ENG_US.getLangCode()))
			return usVersion;
		else if(langCode.equals(SPANISH.getLangCode()))
			return spanishVersion;
		else if(langCode.equals(CANADA.getLangCode()))
			return caVersion;
		else if(langCode.equals(FRENCH.getLangCode()))
			return frenchVersion;
		else {
			return usVersion;
		}
	}
	
	public String getLangDesc() {
		return usVersion;
	}


	public String getUilangCode() {
		return uilangCode;
	}

	
	public Locale getLocale() {
		return locale;
	}

	public int getCmsResourcePropertyId() {
		return cmsResourcePropertyId;
	}



	
}
