/*
 * Records one user event as a plain JavaBean: id, application, operation and its code, target,
 * status, user id, event date and five generic attribute strings. Each accessor reads or writes
 * its field directly, and every field starts null.
 */
package com.norterix.ideasconnector.common.bean;

import com.jaldefen.pm.web.bean.AbstractBean;
import java.util.Date;

/**
 * An user event erc of the enterprise connectors, as the backend exchanges it.
 */
public class UserEventErcBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private Long id;

	private String application;

	/**
	 * The underscored names here, in user_id and in date_event are the JavaBeans property names as
	 * written. For example, getCod_operation gives the property cod_operation.
	 */
	private String cod_operation;

	private String operation;

	private String target;

	private String status;

	/**
	 * A String, while id is a Long. No conversion happens between them.
	 */
	private String user_id;

	/**
	 * The setter keeps the caller's Date object, so changing it afterwards changes this event's
	 * date.
	 */
	private Date date_event;

	/**
	 * attr1 to attr5 are five independent String slots with no fixed meaning in this class. Each
	 * is null until set.
	 */
	private String attr1;

	private String attr2;

	private String attr3;

	private String attr4;

	private String attr5;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String getCod_operation() {
		return cod_operation;
	}

	public void setCod_operation(String cod_operation) {
		this.cod_operation = cod_operation;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public Date getDate_event() {
		return date_event;
	}

	public void setDate_event(Date date_event) {
		this.date_event = date_event;
	}

	public String getAttr1() {
		return attr1;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	public String getAttr2() {
		return attr2;
	}

	public void setAttr2(String attr2) {
		this.attr2 = attr2;
	}

	public String getAttr3() {
		return attr3;
	}

	public void setAttr3(String attr3) {
		this.attr3 = attr3;
	}

	public String getAttr4() {
		return attr4;
	}

	public void setAttr4(String attr4) {
		this.attr4 = attr4;
	}

	public String getAttr5() {
		return attr5;
	}

	public void setAttr5(String attr5) {
		this.attr5 = attr5;
	}
}
