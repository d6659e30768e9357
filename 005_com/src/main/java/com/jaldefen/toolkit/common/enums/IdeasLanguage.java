/*
 * Maps language codes to supported languages; get normalizes the code to a Locale and matches full
 * language-and-country codes before bare language codes.
 */
package com.jaldefen.toolkit.common.enums;

import java.util.Locale;

/**
 * Enumerator for supported languages.
 */
public enum IdeasLanguage {
	UNUSED(1, "IL"),
	ENGLISH(2, "EN"),
	ITALIAN(3, "IT"), 
	GERMAN(4, "DE"),
	FRENCH(5, "FR"),
	SPANISH(6, "ES"),
	BRAZILIAN(7, "PT"),
	CHINESE(8, "ZH"),
	JAPANESE(9, "JA"),
	CHINESE_TR(10, "ZH_TW"),
	ARABIC(11, "AR"),
	CZECH(12, "CS"),
	DUTCH(13, "NL"),
	HEBREW(14, "IW"),
	UNGARIAN(15, "HU"),
	KOREAN(16, "KO"),
	POLISH(17, "PL"),
	RUSSIAN(18, "RU"),
	TURKISH(19, "TR"),
	NORWEGIAN(20, "NO");
	
	private long value;
	private String code;
	
	private IdeasLanguage(long value, String code) {
		this.value = value;
		this.code = code;
	}

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	public static IdeasLanguage get(String code) {
		if (code == null || code.equalsIgnoreCase("unused")) return UNUSED;
		// Underscores become hyphens so Locale.forLanguageTag can parse forms such as "zh_TW".
		code = code.replace('_', '-');
		Locale l = Locale.forLanguageTag(code);
		IdeasLanguage[] list = values();
		// Only a code with a region part gets an exact match against codes like "ZH_TW", e.g.
		// "zh-TW" gives zh_TW and returns CHINESE_TR.
		if (code.contains("-")) {
			for (int i = 0; i < list.length; i++)
				if (l.toString().equalsIgnoreCase(list[i].getCode())) return list[i];
		}
			
		// Otherwise the language alone decides, e.g. "pt-BR" matches BRAZILIAN through "pt";
		// unknown input returns UNUSED.
		for (int i = 0; i < list.length; i++) {
			if (list[i].getCode().contains("_")) {
				if (l.toString().equalsIgnoreCase(list[i].getCode())) return list[i];
			} else {
				if (l.getLanguage().equalsIgnoreCase(list[i].getCode())) return list[i];
			}
		}
		return UNUSED;		
	}
}
