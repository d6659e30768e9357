package com.jaldefen.toolkit.utility;

import java.util.regex.Pattern;

/**
 * Checks the form of an e-mail address: local part, "@", and a domain of dot-separated labels.
 */
public class EmailValidator {

	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+'-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	public boolean validate(String address) {
		return address != null && EMAIL.matcher(address.trim()).matches();
	}

	private static final Pattern SMS = Pattern.compile("^\\+?[0-9]{6,15}$");

	/**
	 * Checks the form of a number to send SMS to: digits, with an optional leading "+".
	 */
	public boolean validateSms(String number) {
		return number != null && SMS.matcher(number.trim()).matches();
	}
}
