/*
 * Wraps a map of challenge-response settings and reads three integer values from it. Each getter
 * looks up its key and returns 0 when the entry is missing or has zero length, -1 when
 * Integer.parseInt rejects the text, and the parsed number otherwise.
 */
package com.ibm.igi.norterix.desk.console.model;

import java.util.Map;

public class ChallengeResponseSettings
{
	public static final String COPYRIGHT =
		"Licensed Materials - Property of IBM\n" +
				"5725-T18\n" +
				"(C)Copyright IBM Corp. 2014-2016.\n" +
				"US Government Users Restricted Rights - Use, duplication or\n" +
				"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Instance fields whose text equals their names, and they serve as the lookup keys into
	 * crSettings.
	 */
	public final String PWDSERVICE_NUM_CR_RANDOM = "PWDSERVICE_NUM_CR_RANDOM";
	public final String PWDSERVICE_NUM_ATTEMPTS = "PWDSERVICE_NUM_ATTEMPTS";
	public final String PWDSERVICE_MIN_LENGTH_ANSWER = "PWDSERVICE_MIN_LENGTH_ANSWER";

	/**
	 * The constructor keeps the given map itself, so later changes to it show in the getters.
	 */
	private Map<String, String> crSettings = null;

	public ChallengeResponseSettings(Map<String, String> crSettings)
	{
		this.crSettings = crSettings;
	}

	/**
	 * For example, "3" gives 3, a missing key gives 0, and "abc" or " 3" gives -1 because parseInt
	 * does not trim spaces.
	 */
	public int getAuthNumberOfQuestions()
	{
		String value = crSettings.get(PWDSERVICE_NUM_CR_RANDOM);
		int num = 0;
		if (value != null && value.length() > 0)
			try
			{
				num = Integer.parseInt(value);
			}
			catch (Exception e)
			{
				num = -1;
			}

		return num;
	}

	/**
	 * Parses the same way as getAuthNumberOfQuestions, so callers must tell 0 (unset) from -1
	 * (unparseable).
	 */
	public int getMaxAttempts()
	{
		String value = crSettings.get(PWDSERVICE_NUM_ATTEMPTS);
		int num = 0;
		if (value != null && value.length() > 0)
			try
			{
				num = Integer.parseInt(value);
			}
			catch (Exception e)
			{
				num = -1;
			}

		return num;
	}

	/**
	 * Uses the same 0 and -1 rules as the other two getters.
	 */
	public int getMinimumAnswerLength()
	{
		String value = crSettings.get(PWDSERVICE_MIN_LENGTH_ANSWER);
		int num = 0;
		if (value != null && value.length() > 0)
			try
			{
				num = Integer.parseInt(value);
			}
			catch (Exception e)
			{
				num = -1;
			}

		return num;
	}
}
