/*
 * Supported languages, each with a numeric value, a language code and an optional country, turned
 * into a Locale or found by language code.
 */
package com.jaldefen.toolkit.common.enums;

import java.util.Locale;

/**
 * Enumerator for supported languages.
 */
public enum IAMSupportedLanguage {
	UNUSED(1, "IL", null),
	ENGLISH(2, "EN", null),
	ITALIAN(3, "IT", null), 
	GERMAN(4, "DE", null),
	FRENCH(5, "FR", null),
	SPANISH(6, "ES", null),
	PORTUGUESE(7, "PT", null),
	CHINESE(8, "ZH", null),
	JAPANESE(9, "JA", null),
	/**
	 * Shares "ZH" with CHINESE, so get("ZH") returns CHINESE, which comes first; only getLocale
	 * sets this entry apart, as zh_TW.
	 */
	CHINESE_TR(10, "ZH", "TW"),
	ARABIC(11, "AR", null),
	CZECH(12, "CS", null),
	DUTCH(13, "NL", null),
	HEBREW(14, "IW", null),
	UNGARIAN(15, "HU", null),
	KOREAN(16, "KO", null),
	POLISH(17, "PL", null),
	RUSSIAN(18, "RU", null),
	TURKISH(19, "TR", null),
	NORWEGIAN(20, "NO", null);
	
	private long value;
	private String language;
	private String country;
	
	private IAMSupportedLanguage(long value, String language, String country) {
		this.value = value;
		this.language = language;
		this.country = country;
	}

	public long getValue() {
		return value;
	}
	
	public Locale getLocale() {
		// A null country becomes "" because the Locale constructor rejects null; the language is
		// lower-cased, so ENGLISH gives "en".
		return new Locale(language, country == null ? "" : country);
	}

	public void setValue(long value) {
		this.value = value;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
	
	/**
	 * Returns the first entry in declaration order whose language code matches ignoring case, or
	 * UNUSED.
	 */
	public static IAMSupportedLanguage get(String language) {
		if (language == null) return UNUSED;
		IAMSupportedLanguage[] list = values();
		for (int i = 0; i < list.length; i++)
			if (language.equalsIgnoreCase(list[i].getLanguage())) return list[i];
		return UNUSED;		
	}
}
