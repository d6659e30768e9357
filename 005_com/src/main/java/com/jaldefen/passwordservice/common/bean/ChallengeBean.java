package com.jaldefen.passwordservice.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A password-recovery question (challenge) with a user's answer: whether the answer was accepted
 * when the user proved his identity (responseStatus) and whether it fits the rules when the user
 * sets it (validateStatus).
 */
public class ChallengeBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * The states a challenge question can be searched by, by the value kept in status; ALL matches any.
	 */
	public enum Status {
		INACTIVE(0L), ACTIVE(1L), ALL(null);

		private final Long value;

		private Status(Long value) {
			this.value = value;
		}

		public Long getValue() {
			return value;
		}
	}

	public enum ResponseStatus {
		VALID, INVALID
	}

	public enum ValidateStatus {
		VALID, TOO_SHORT, TOO_LONG, ALREADY_EXISTS
	}

	private Long id;
	private String challenge;
	private String answer;
	private boolean edited;
	private ResponseStatus responseStatus;
	private ValidateStatus validateStatus;
	private long remainingAttempts;
	private String locale;
	private Long status;
	private String localization_code;
	private boolean localizationMissing;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getChallenge() {
		return challenge;
	}

	public void setChallenge(String challenge) {
		this.challenge = challenge;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public boolean isEdited() {
		return edited;
	}

	public void setEdited(boolean edited) {
		this.edited = edited;
	}

	public ResponseStatus getResponseStatus() {
		return responseStatus;
	}

	public void setResponseStatus(ResponseStatus responseStatus) {
		this.responseStatus = responseStatus;
	}

	public ValidateStatus getValidateStatus() {
		return validateStatus;
	}

	public void setValidateStatus(ValidateStatus validateStatus) {
		this.validateStatus = validateStatus;
	}

	/**
	 * Attempts left to the user after this answer was checked.
	 */
	public long getRemainingAttempts() {
		return remainingAttempts;
	}

	public void setRemainingAttempts(long remainingAttempts) {
		this.remainingAttempts = remainingAttempts;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public String getLocalization_code() {
		return localization_code;
	}

	public void setLocalization_code(String localization_code) {
		this.localization_code = localization_code;
	}

	public boolean isLocalizationMissing() {
		return localizationMissing;
	}

	public void setLocalizationMissing(boolean localizationMissing) {
		this.localizationMissing = localizationMissing;
	}
}
