/*
 * Describes one analysis request: its id, operation, class name, description and environment id
 * are given by the caller, and its count, state values and enqueue, start and end times are
 * exposed through getters.
 */
package com.jaldefen.rpd.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import java.util.Date;

/**
 * A request for a risk analysis run.
 */
public class RequestBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long id;
	/**
	 * Held as a String, not a number.
	 */
	private String count;
	private Date endTime;
	private Date enqueueTime;
	private Long operation;
	/**
	 * A primitive int, so getRunState returns 0 until a value is assigned, whereas state, a Long,
	 * reads null.
	 */
	private int runState;
	private Date startTime;
	private Long state;
	private String className;
	private String description;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCount() {
		return count;
	}

	public Date getEndTime() {
		return endTime;
	}

	public Date getEnqueueTime() {
		return enqueueTime;
	}

	public void setOperation(Long operation) {
		this.operation = operation;
	}

	public Long getOperation() {
		return operation;
	}

	public int getRunState() {
		return runState;
	}

	public Date getStartTime() {
		return startTime;
	}

	public Long getState() {
		return state;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	private Long environment_id;

	public void setEnvironment_id(Long environment_id) {
		this.environment_id = environment_id;
	}
}
