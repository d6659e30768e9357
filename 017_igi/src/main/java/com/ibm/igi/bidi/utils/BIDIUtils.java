/*
 * Decides whether a language is written right to left. It matches the language code against a
 * fixed pattern for Arabic, Hebrew (both the "he" and "iw" codes) and Urdu, optionally followed by
 * a hyphenated suffix.
 */
package com.ibm.igi.bidi.utils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BIDIUtils {

  public static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n5725-T18\n(C)Copyright Northwind Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n";

  private static final String BIDI_LANGUAGE = "(ar|he|iw|ur)(-.*)?";
  private static Pattern lang_pattern = Pattern.compile(BIDI_LANGUAGE);

  public static boolean isRTLLocale(Locale locale) {
    String language = locale.getLanguage();
    return isRTLLocale(language);
  }

  public static boolean isRTLLocale(String language) {
    // matches() requires the whole string to fit, and the match is case-sensitive: "ar-EG" and
    // "iw" pass, "en" and "AR" do not.
    Matcher matcher = lang_pattern.matcher(language);
    return matcher.matches();
  }

  public static void main(String[] args) {
  }

}
