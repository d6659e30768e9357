package com.ibm.igi;

/**
 * Makes text that comes from the data safe to put into HTML markup (cell bodies, title
 * attributes, tooltips).
 */
public class SecurityHandler {

	/**
	 * The text with the HTML special characters written as entities; null stays null.
	 */
	public static String normalizeStringForSecurity(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
