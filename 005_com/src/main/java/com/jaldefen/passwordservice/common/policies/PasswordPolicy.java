/*
 * validate counts the password's characters by class in one pass. It then applies each class rule
 * through check, then the special-character list and then the repeat limit. Each broken rule is
 * appended at most once, in a fixed order. Only minLenght, maxLenght, the four CharPolicy objects,
 * maxRepeatedChar and repeatedCharCaseSensitive affect validate; the other fields are
 * configuration carried through accessors. The CharPolicy getters return the held objects
 * themselves, so editing one changes this policy.
 */
package com.jaldefen.passwordservice.common.policies;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The password rules of an account configuration: length, the character classes allowed and how
 * many of each are required, how often a character may occur, and the checks the password service
 * makes itself (personal data, last passwords, custom rule flows). validate checks a password
 * against the rules that can be checked on the text alone and returns the rules it breaks.
 */
public class PasswordPolicy implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The rules a password can break.
	 */
	public enum State {
		/**
		 * Declaration order matters. PasswordPolicyUtil numbers the states from 15701 in this
		 * order (TOO_SHORT 15701, TOO_LONG 15702), so inserting or reordering values shifts every
		 * later error code.
		 */
		TOO_SHORT, TOO_LONG, LOWER_CASE_POLICY_NOT_ALLOWED, LOWER_CASE_POLICY_MIN_NUMBER, UPPER_CASE_POLICY_NOT_ALLOWED,
		UPPER_CASE_POLICY_MIN_NUMBER, NUMBER_POLICY_NOT_ALLOWED, NUMBER_POLICY_MIN_NUMBER, SPECIAL_CHARS_POLICY_NOT_ALLOWED,
		SPECIAL_CHARS_POLICY_TOO_SHORT, SPECIAL_CHARS_POLICY, MAX_REPEATED_CHAR_EXEEDED, PASSWORD_RULE, USER_PERSONAL_DATA,
		LAST_N_PASSWORD, DICTIONARY_EXACT, DICTIONARY_CONTAINS
	}

	/**
	 * The rule for one class of characters: whether it may be used and how many are required. For
	 * special characters, the characters allowed (all when the list is empty).
	 */
	public static class CharPolicy implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * A new CharPolicy allows its class and requires none of it.
		 */
		private boolean allowed = true;
		private int min;
		/**
		 * Consulted only for special characters and only when non-empty, comparing each char
		 * exactly. The setter turns null into an empty list.
		 */
		private List<Character> allowedCharList = new ArrayList<Character>();

		public boolean isAllowed() {
			return allowed;
		}

		public void setAllowed(boolean allowed) {
			this.allowed = allowed;
		}

		public int getMin() {
			return min;
		}

		public void setMin(int min) {
			this.min = min;
		}

		public List<Character> getAllowedCharList() {
			return allowedCharList;
		}

		public void setAllowedCharList(List<Character> allowedCharList) {
			this.allowedCharList = allowedCharList == null ? new ArrayList<Character>() : allowedCharList;
		}
	}

	private boolean enabledPasswordManagment;
	private int minLenght;
	private int maxLenght;
	private CharPolicy lowerCase = new CharPolicy();
	private CharPolicy upperCase = new CharPolicy();
	private CharPolicy number = new CharPolicy();
	private CharPolicy specialChar = new CharPolicy();
	private int maxRepeatedChar;
	private boolean repeatedCharCaseSensitive;
	/**
	 * An Integer starting at 0, unlike the other limits; validate does not read it.
	 */
	private Integer lastNPassword = 0;
	private boolean checkPersonalData;
	private boolean useExtendedASCII;
	private boolean checkCustomRule;
	/**
	 * Not read by validate. setCustomRuleMap stores the map as given, null included.
	 */
	private Map<String, String> customRuleMap = new HashMap<String, String>();
	private String label;
	private boolean adminPasswordPolicyCheckEnabled;
	private boolean checkPasswordBuild;

	/**
	 * The rules the password breaks; an empty list when it keeps them all. A maximum length or a
	 * maximum of repeated characters of 0 sets no limit. Repeated characters are counted over the
	 * whole password, ignoring case unless repeatedCharCaseSensitive.
	 */
	public List<State> validate(String password) {
		List<State> result = new ArrayList<State>();
		// A null password is checked as the empty string. It can then break TOO_SHORT and the
		// minimum rules, but never a not-allowed or repeat rule.
		String pwd = password == null ? "" : password;
		if (pwd.length() < minLenght) {
			result.add(State.TOO_SHORT);
		}
		// A negative maxLenght also disables the upper limit.
		if (maxLenght > 0 && pwd.length() > maxLenght) {
			result.add(State.TOO_LONG);
		}
		int lower = 0, upper = 0, digits = 0, special = 0;
		boolean specialNotInList = false;
		Map<Character, Integer> occurrences = new HashMap<Character, Integer>();
		// Each char falls into exactly one class, tested in this order. Anything that is not lower
		// case, upper case or a digit counts as special, including spaces and letters without
		// case.
		for (char c : pwd.toCharArray()) {
			if (Character.isLowerCase(c)) {
				lower++;
			} else if (Character.isUpperCase(c)) {
				upper++;
			} else if (Character.isDigit(c)) {
				digits++;
			} else {
				special++;
				// Any one special char outside a non-empty allowed list is enough to report the
				// rule.
				if (!specialChar.getAllowedCharList().isEmpty() && !specialChar.getAllowedCharList().contains(c)) {
					specialNotInList = true;
				}
			}
			// Lower-casing the key makes 'A' and 'a' share one count. For example, "aAa" gives a=3
			// ignoring case, but a=2 and A=1 when case-sensitive.
			char key = repeatedCharCaseSensitive ? c : Character.toLowerCase(c);
			Integer n = occurrences.get(key);
			occurrences.put(key, n == null ? 1 : n + 1);
		}
		// The order of these calls fixes the order of the states in the result.
		check(lowerCase, lower, State.LOWER_CASE_POLICY_NOT_ALLOWED, State.LOWER_CASE_POLICY_MIN_NUMBER, result);
		check(upperCase, upper, State.UPPER_CASE_POLICY_NOT_ALLOWED, State.UPPER_CASE_POLICY_MIN_NUMBER, result);
		check(number, digits, State.NUMBER_POLICY_NOT_ALLOWED, State.NUMBER_POLICY_MIN_NUMBER, result);
		check(specialChar, special, State.SPECIAL_CHARS_POLICY_NOT_ALLOWED, State.SPECIAL_CHARS_POLICY_TOO_SHORT, result);
		// Reported only when special characters are allowed at all. When they are forbidden,
		// SPECIAL_CHARS_POLICY_NOT_ALLOWED already covers them.
		if (specialChar.isAllowed() && specialNotInList) {
			result.add(State.SPECIAL_CHARS_POLICY);
		}
		// With maxRepeatedChar 2, "aaab" counts a=3, so the state is added. The break stops at the
		// first character over the limit, so the state appears only once.
		if (maxRepeatedChar > 0) {
			for (Integer n : occurrences.values()) {
				if (n > maxRepeatedChar) {
					result.add(State.MAX_REPEATED_CHAR_EXEEDED);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * A forbidden class fails on any occurrence and its minimum is ignored. An allowed class fails
	 * only below min; for example, min 2 with one digit adds NUMBER_POLICY_MIN_NUMBER.
	 */
	private static void check(CharPolicy policy, int count, State notAllowed, State tooFew, List<State> result) {
		if (!policy.isAllowed()) {
			if (count > 0) {
				result.add(notAllowed);
			}
		} else if (count < policy.getMin()) {
			result.add(tooFew);
		}
	}

	public boolean isEnabledPasswordManagment() {
		return enabledPasswordManagment;
	}

	public void setEnabledPasswordManagment(boolean enabledPasswordManagment) {
		this.enabledPasswordManagment = enabledPasswordManagment;
	}

	public int getMinLenght() {
		return minLenght;
	}

	public void setMinLenght(int minLenght) {
		this.minLenght = minLenght;
	}

	public int getMaxLenght() {
		return maxLenght;
	}

	public void setMaxLenght(int maxLenght) {
		this.maxLenght = maxLenght;
	}

	public CharPolicy getLowerCase() {
		return lowerCase;
	}

	public void setLowerCase(CharPolicy lowerCase) {
		this.lowerCase = lowerCase;
	}

	public CharPolicy getUpperCase() {
		return upperCase;
	}

	public void setUpperCase(CharPolicy upperCase) {
		this.upperCase = upperCase;
	}

	public CharPolicy getNumber() {
		return number;
	}

	public void setNumber(CharPolicy number) {
		this.number = number;
	}

	public CharPolicy getSpecialChar() {
		return specialChar;
	}

	public void setSpecialChar(CharPolicy specialChar) {
		this.specialChar = specialChar;
	}

	public int getMaxRepeatedChar() {
		return maxRepeatedChar;
	}

	public void setMaxRepeatedChar(int maxRepeatedChar) {
		this.maxRepeatedChar = maxRepeatedChar;
	}

	public boolean isRepeatedCharCaseSensitive() {
		return repeatedCharCaseSensitive;
	}

	public void setRepeatedCharCaseSensitive(boolean repeatedCharCaseSensitive) {
		this.repeatedCharCaseSensitive = repeatedCharCaseSensitive;
	}

	public Integer getLastNPassword() {
		return lastNPassword;
	}

	public void setLastNPassword(Integer lastNPassword) {
		this.lastNPassword = lastNPassword;
	}

	public boolean isCheckPersonalData() {
		return checkPersonalData;
	}

	public void setCheckPersonalData(boolean checkPersonalData) {
		this.checkPersonalData = checkPersonalData;
	}

	public boolean isUseExtendedASCII() {
		return useExtendedASCII;
	}

	public void setUseExtendedASCII(boolean useExtendedASCII) {
		this.useExtendedASCII = useExtendedASCII;
	}

	public boolean isCheckCustomRule() {
		return checkCustomRule;
	}

	public void setCheckCustomRule(boolean checkCustomRule) {
		this.checkCustomRule = checkCustomRule;
	}

	public Map<String, String> getCustomRuleMap() {
		return customRuleMap;
	}

	public void setCustomRuleMap(Map<String, String> customRuleMap) {
		this.customRuleMap = customRuleMap;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isAdminPasswordPolicyCheckEnabled() {
		return adminPasswordPolicyCheckEnabled;
	}

	public void setAdminPasswordPolicyCheckEnabled(boolean adminPasswordPolicyCheckEnabled) {
		this.adminPasswordPolicyCheckEnabled = adminPasswordPolicyCheckEnabled;
	}

	public boolean isCheckPasswordBuild() {
		return checkPasswordBuild;
	}

	public void setCheckPasswordBuild(boolean checkPasswordBuild) {
		this.checkPasswordBuild = checkPasswordBuild;
	}
}
