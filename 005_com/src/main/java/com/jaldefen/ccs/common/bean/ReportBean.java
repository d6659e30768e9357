/*
 * Represents one scheduled operation on a SAP system: what it does (operation, description, type),
 * who asked for it (userid) and for which application. It also records its timing (enqueue, start,
 * end, deltaTime), its state and totals, and any error text. The two constants at the end name two
 * numeric values of state; other state values are not named here.
 */
package com.jaldefen.ccs.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import java.util.Date;

/**
 * A scheduled operation (report, download or analysis) on a SAP system.
 */
public class ReportBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	/**
	 * The times are mutable java.util.Date objects that the setters and getters pass by reference,
	 * so changing a returned Date changes the bean.
	 */
	private Date end_time;
	private Date enqueue_time;
	private String operation;
	private Date start_time;
	/**
	 * state holds values such as IN_ATTESA (0) or IN_ELEBORAZIONE (1) below. Being a boxed Long,
	 * it may also be null, which neither constant matches.
	 */
	private Long state;
	private Long type;
	private Long application_id;
	private String application_name;
	private String error;
	private Long id;
	private Long stop;
	private Long total;
	private String userid;

	public void setEnd_time(Date end_time) {
		this.end_time = end_time;
	}

	public Date getEnd_time() {
		return end_time;
	}

	public void setEnqueue_time(Date enqueue_time) {
		this.enqueue_time = enqueue_time;
	}

	public Date getEnqueue_time() {
		return enqueue_time;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getOperation() {
		return operation;
	}

	public void setStart_time(Date start_time) {
		this.start_time = start_time;
	}

	public Date getStart_time() {
		return start_time;
	}

	public void setState(Long state) {
		this.state = state;
	}

	public Long getState() {
		return state;
	}

	public void setType(Long type) {
		this.type = type;
	}

	public Long getType() {
		return type;
	}

	public void setApplication_id(Long application_id) {
		this.application_id = application_id;
	}

	public void setApplication_name(String application_name) {
		this.application_name = application_name;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setStop(Long stop) {
		this.stop = stop;
	}

	public void setTotal(Long total) {
		this.total = total;
	}

	public Long getTotal() {
		return total;
	}

	public String getError() {
		return error;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * deltaTime is typed Object, so callers must know what they stored, and no getter reads it
	 * back in this class.
	 */
	private Object deltaTime;
	private String description;

	public void setDeltaTime(Object deltaTime) {
		this.deltaTime = deltaTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	/** The state of an operation waiting to run. */
	public static final long IN_ATTESA = 0L;

	/** The state of an operation running. */
	public static final long IN_ELEBORAZIONE = 1L;
}
