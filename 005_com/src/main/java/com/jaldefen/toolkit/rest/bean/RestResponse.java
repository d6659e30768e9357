package com.jaldefen.toolkit.rest.bean;

import java.io.Serializable;

/**
 * What a REST service answers: the result, where the call renews it the session token, and the
 * error code of an operation that did not succeed (0 when it did).
 */
public class RestResponse<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private T response;

	private String token;

	private int errorCode;

	private String errorMessage;

	public RestResponse() {
	}

	public RestResponse(T response, String token) {
		this.response = response;
		this.token = token;
	}

	public T getResponse() {
		return response;
	}

	public void setResponse(T response) {
		this.response = response;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
