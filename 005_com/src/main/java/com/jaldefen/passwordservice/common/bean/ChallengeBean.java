package com.jaldefen.passwordservice.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A password-recovery question (challenge) with a user's answer: whether the answer was accepted
 * when the user proved his identity (responseStatus) and whether it fits the rules when the user
 * sets it (validateStatus).
 */
public class ChallengeBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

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
}
