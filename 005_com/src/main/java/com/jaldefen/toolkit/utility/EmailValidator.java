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
}
