/*
 * Carries one internal event: operation and state codes, an entity1 type with its name,
 * description and code, a set of dates and a trace text; all fields are reference types and start
 * null.
 */
package com.jaldefen.profilemanager.common.bean.event;

import com.jaldefen.pm.web.bean.AbstractBean;
import java.util.Date;

/**
 * An event internal exchanged with the backend.
 */
public class EventInternalBean extends AbstractBean {

	/**
	 * Must stay the same for serialized beans of this class to keep deserializing.
	 */
	private static final long serialVersionUID = 1L;

	private Long operation;
	private Long state;
	private Long entity1Type;
	/**
	 * entity1Name, entity1Desc and entity1Code are typed Object, so a getter may return any class;
	 * callers must check with instanceof before casting, or a ClassCastException follows.
	 */
	private Object entity1Name;
	private Object entity1Desc;
	private Object entity1Code;
	private Date dateEvent;
	private Date dateProcess;
	private String trace;
	/**
	 * dataDal and dataAl are stored by reference and not checked against each other.
	 */
	private Date dataDal;
	private Date dataAl;

	public Long getOperation() {
		return operation;
	}

	public void setOperation(Long operation) {
		this.operation = operation;
	}

	public Long getState() {
		return state;
	}

	public void setState(Long state) {
		this.state = state;
	}

	public Long getEntity1Type() {
		return entity1Type;
	}

	public void setEntity1Type(Long entity1Type) {
		this.entity1Type = entity1Type;
	}

	public Object getEntity1Name() {
		return entity1Name;
	}

	public void setEntity1Name(Object entity1Name) {
		this.entity1Name = entity1Name;
	}

	public Object getEntity1Desc() {
		return entity1Desc;
	}

	public void setEntity1Desc(Object entity1Desc) {
		this.entity1Desc = entity1Desc;
	}

	public Object getEntity1Code() {
		return entity1Code;
	}

	public void setEntity1Code(Object entity1Code) {
		this.entity1Code = entity1Code;
	}

	public Date getDateEvent() {
		return dateEvent;
	}

	public void setDateEvent(Date dateEvent) {
		this.dateEvent = dateEvent;
	}

	public Date getDateProcess() {
		return dateProcess;
	}

	public void setDateProcess(Date dateProcess) {
		this.dateProcess = dateProcess;
	}

	public String getTrace() {
		return trace;
	}

	public void setTrace(String trace) {
		this.trace = trace;
	}

	public Date getDataDal() {
		return dataDal;
	}

	public void setDataDal(Date dataDal) {
		this.dataDal = dataDal;
	}

	public Date getDataAl() {
		return dataAl;
	}

	public void setDataAl(Date dataAl) {
		this.dataAl = dataAl;
	}
}
