/*
 * Fluent builder for a work session response. Each with-method stores one value and returns the
 * same builder, so calls chain in any order. build() then copies every stored value into a new
 * response through its setters. Values left unset keep Java defaults: id 0, remote false, null
 * dates, status and strings. One builder can call build() many times, and each call makes a
 * separate response from the current values.
 */
package pl.dormezo.mpp.integration.model.workSession;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.dormezo.mpp.domain.mp.worksession.WorkSessionStatus;

public final class HyperonApiWorkSessionResponseBuilder {
	private int id;
	private Date startDate;
	private Date endDate;
	private WorkSessionStatus status;
	private String userName;
	private String description;
	private boolean remote;
	/**
	 * Starts as an empty list, so a response built without element responses gets an empty list
	 * rather than null. Passing null to withWorkSessionElementResponses replaces it, and null then
	 * reaches the response.
	 */
	private List<WorkSessionElementResponse> workSessionElementResponses = new ArrayList<>();

	/**
	 * The constructor is private, so instances come only from the static factory below.
	 */
	private HyperonApiWorkSessionResponseBuilder() {
	}

	public static HyperonApiWorkSessionResponseBuilder hyperonApiWorkSessionResponse() {
		return new HyperonApiWorkSessionResponseBuilder();
	}

	public HyperonApiWorkSessionResponseBuilder withId(int id) {
		this.id = id;
		return this;
	}

	public HyperonApiWorkSessionResponseBuilder withStartDate(Date startDate) {
		this.startDate = startDate;
		return this;
	}

	public HyperonApiWorkSessionResponseBuilder withEndDate(Date endDate) {
		this.endDate = endDate;
		return this;
	}

	public HyperonApiWorkSessionResponseBuilder withStatus(WorkSessionStatus status) {
		this.status = status;
		return this;
	}

	public HyperonApiWorkSessionResponseBuilder withUserName(String userName) {
		this.userName = userName;
		return this;
	}

	public HyperonApiWorkSessionResponseBuilder withDescription(String description) {
		this.description = description;
		return this;
	}

	public HyperonApiWorkSessionResponseBuilder withRemote(boolean remote) {
		this.remote = remote;
		return this;
	}

	public HyperonApiWorkSessionResponseBuilder withWorkSessionElementResponses(
			List<WorkSessionElementResponse> workSessionElementResponses) {
		this.workSessionElementResponses = workSessionElementResponses;
		return this;
	}

	/**
	 * All eight values go through the response setters, and the builder keeps its own state, so a
	 * later with-call affects only later builds.
	 */
	public HyperonApiWorkSessionResponse build() {
		HyperonApiWorkSessionResponse hyperonApiWorkSessionResponse = new HyperonApiWorkSessionResponse();
		hyperonApiWorkSessionResponse.setId(id);
		hyperonApiWorkSessionResponse.setStartDate(startDate);
		hyperonApiWorkSessionResponse.setEndDate(endDate);
		hyperonApiWorkSessionResponse.setStatus(status);
		hyperonApiWorkSessionResponse.setUserName(userName);
		hyperonApiWorkSessionResponse.setDescription(description);
		hyperonApiWorkSessionResponse.setRemote(remote);
		hyperonApiWorkSessionResponse.setWorkSessionElementResponses(workSessionElementResponses);
		return hyperonApiWorkSessionResponse;
	}
}
